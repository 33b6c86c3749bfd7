/*
 * Reports how an operation ended, as either a typed result or a typed error.
 */
package unnamed

interface ActionCallback<T, E> {
    fun onSuccess(result: T)
    fun onFail(error: E)
}
