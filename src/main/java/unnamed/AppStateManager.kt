/*
 * A ready flag: state stays 0 until init sets it to 1, and isReady compares it with 1.
 */
package unnamed

object AppStateManager {
    private const val STATE_READY = 1
    private var state = 0

    fun init() {
        state = STATE_READY
    }

    fun isReady(): Boolean = state == STATE_READY

    fun getState(): Int = state
}
