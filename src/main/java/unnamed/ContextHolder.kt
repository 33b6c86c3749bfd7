/*
 * Base for singletons that keep a context; reading context before init throws.
 */
package unnamed

import android.content.Context

/** Keeps the context that init hands it. */
open class ContextHolder {
    lateinit var context: Context

    fun init(context: Context) {
        this.context = context
    }
}
