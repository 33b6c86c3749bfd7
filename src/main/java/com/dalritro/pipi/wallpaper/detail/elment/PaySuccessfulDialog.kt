/*
 * Popup confirming a payment and naming the product; its one button dismisses it and then calls
 * back 0, the only value it sends.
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

class PaySuccessfulDialog(
    context: Context,
    private val callback: SimpleCallback<Int>,
    payType: Int,
    private val productBean: VipProductBean,
    helper: EventHelper?
) : BasePopupView(context, R.layout.dialog_pay_successful) {

    override fun onCreate() {
        // A null showGoodsName leaves the name blank, since a TextView shows null text as empty.
        findViewById<TextView>(R.id.tvGoodsName).text = productBean.showGoodsName
        findViewById<View>(R.id.btnOk).setOnClickListener { dismiss(); callback.call(0) }
    }
}
