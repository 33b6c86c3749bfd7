/*
 * decode hands back its argument unchanged, so every call yields the text passed in.
 */
package unnamed

object StringUtils {
    fun decode(text: String): String = text
}
