/*
 * Popup telling the buyer a payment failed and naming the product. Each button dismisses it first
 * and only then reports the choice through the callback, so the popup is gone before the caller
 * reacts.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.lxj.xpopup.core.BasePopupView
import unnamed.SimpleCallback

/** Calls back 1 to pay again, 0 to give up. */
class PayFailedDialog(
    context: Context,
    private val callback: SimpleCallback<Int>,
    private val productBean: VipProductBean,
    helper: EventHelper?
) : BasePopupView(context, R.layout.dialog_pay_failed) {

    /**
     * Runs once the layout is inflated, so these lookups find their views.
     */
    override fun onCreate() {
        findViewById<TextView>(R.id.tvGoodsName).text = productBean.showGoodsName
        findViewById<View>(R.id.btnRetry).setOnClickListener { dismiss(); callback.call(1) }
        findViewById<View>(R.id.btnCancel).setOnClickListener { dismiss(); callback.call(0) }
    }
}
