/*
 * One-method callback; the payment dialogs send their button choice through it.
 */
package unnamed

interface SimpleCallback<T> {
    fun call(value: T)
}
