// Stand-in for the XPopup library's base popup: shows the popup's layout in a plain Dialog.
package com.lxj.xpopup.core

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout

/**
 * Each show() inflates the layout and reruns onCreate, unlike XPopup, which initializes once.
 */
abstract class BasePopupView(context: Context, private val layoutId: Int) : LinearLayout(context) {
    internal var dismissOnTouchOutside = true
    private var dialog: Dialog? = null

    init {
        orientation = VERTICAL
    }

    protected open fun onCreate() {}

    fun show(): BasePopupView {
        LayoutInflater.from(context).inflate(layoutId, this)
        onCreate()
        dialog = Dialog(context).apply {
            setContentView(this@BasePopupView)
            setCanceledOnTouchOutside(dismissOnTouchOutside)
            show()
        }
        return this
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
