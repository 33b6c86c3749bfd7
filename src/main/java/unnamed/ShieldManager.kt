/*
 * Singleton with an init call whose body does no work.
 */
package unnamed

object ShieldManager {
    fun init() {}
}
