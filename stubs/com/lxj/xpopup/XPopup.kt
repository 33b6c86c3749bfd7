// Stand-in for the XPopup library's builder.
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BasePopupView

/**
 * Builder passes only outside-touch dismissal to popups.
 */
object XPopup {
    class Builder(context: Context) {
        private var dismissOnTouchOutside = true

        fun dismissOnTouchOutside(dismiss: Boolean) = apply { dismissOnTouchOutside = dismiss }

        fun asCustom(popup: BasePopupView): BasePopupView =
            popup.apply { dismissOnTouchOutside = this@Builder.dismissOnTouchOutside }
    }
}
