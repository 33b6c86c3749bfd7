/*
 * Runs the in-app purchase flow and a one-time countdown as a single process-wide object. startPay
 * orders the first discount's goods id, or the displayed id if there is no discount, through
 * SceneAdSdk.innerBuy. On success it tracks an event, uploads the order, schedules a delayed login
 * refresh on the main thread and shows a success dialog. On failure it shows a retry dialog or a
 * toast. setCallback stores the listener for countdown ticks and, only while a SharedPreferences
 * flag is unset, sets that flag and starts a 30-minute timer.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.polestar.core.adcore.core.SceneAdSdk
import com.polestar.core.base.services.function.FunctionInnerBuy
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.elment.PayFailedDialog
import com.dalritro.pipi.wallpaper.detail.elment.PaySuccessfulDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import unnamed.ActionCallback
import unnamed.ActivityLifecycleObserver
import unnamed.EventReporter
import unnamed.HttpHelper
import unnamed.LoginManager
import unnamed.PayApi
import unnamed.SimpleCallback
import unnamed.StringUtils

object PayManager {

    /**
     * Only one Timer is kept; startCountdown cancels the previous one before replacing it.
     */
    private var countdownTimer: Timer? = null
    /**
     * Remaining seconds, decremented once per tick on the Timer thread; the task stops once it
     * reaches 0.
     */
    var countdownSeconds = 0
    /**
     * Each setCallback replaces it, so ticks go only to the most recent listener.
     */
    private var resultCallback: ResultCallback? = null

    /**
     * Bound to the main looper, so LoginManager.refresh runs on the main thread whatever thread
     * posts. Any message triggers the refresh.
     */
    private val postLoginHandler: Handler by lazy {
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                LoginManager.refresh()
            }
        }
    }

    fun setCallback(callback: ResultCallback) {
        resultCallback = callback
        if (shouldShowPolicy()) {
            // 30 minutes gives 1800 seconds. This only happens while the shown flag is unset.
            countdownSeconds = TimeUnit.MINUTES.toSeconds(30).toInt()
            startCountdown()
        }
    }

    fun startPay(
        activity: Context,
        productBean: VipProductBean,
        callback: ActionCallback<Int, Int>? = null,
        isBigButton: Boolean = true,
        payType: Int = 0,
        helper: EventHelper?
    ) {
        // Falls back to the decoded default when helper is null or its eventName is empty.
        // subScene below follows the same rule for activityType.
        val scene = if (TextUtils.isEmpty(helper?.eventName ?: "")) {
            StringUtils.decode("")
        } else {
            helper?.eventName?:""
        }
        val subScene = if (TextUtils.isEmpty(helper?.activityType ?: "")) {
            StringUtils.decode("")
        } else {
            helper?.activityType?:""
        }
        ActivityLifecycleObserver.onPayStart()
        val orderConfig = FunctionInnerBuy.OrderConfig()
        // The commodity id comes from getGoodsId, matching the goods id that reportOrder uploads,
        // and the quantity is fixed at 1.
        orderConfig.commodityID = getGoodsId(productBean)
        orderConfig.commodityNum = 1
        // The first lambda handles a completed order, which exposes orderId. The second handles a
        // failure, which exposes message.
        SceneAdSdk.innerBuy().orderWithCommodity(orderConfig, {
            Tag.log(StringUtils.decode("") + it.orderId)
            EventReporter.track(
                scene, EventReporter.buildParams(
                    activityType = subScene,
                    actionName = StringUtils.decode(""),
                    elementName = StringUtils.decode(""),
                    contentName = productBean.showGoodsName ?: "",
                    execId = helper?.bean?.execId ?: "",
                    payType = when (payType) {
                        // payType 0 and 1 map to two labels; any other value sends an empty
                        // string.
                        0 -> StringUtils.decode("")
                        1 -> StringUtils.decode("")
                        else -> ""
                    },
                    fromPage = helper?.fromPage ?: ""
                )
            )
            reportOrder(productBean)
            // The login refresh runs 1000 ms later unless cancelPendingMessages removes it first.
            postLoginHandler.sendEmptyMessageDelayed(4096, 1000)

            XPopup.Builder(activity)
                .dismissOnTouchOutside(false)
                .asCustom(PaySuccessfulDialog(activity, object : SimpleCallback<Int> {
                    override fun call(incomingType: Int) {
                        // onSuccess(0) fires only when the success dialog calls back, not at the
                        // moment the order completes.
                        callback?.onSuccess(0)
                    }
                }, payType, productBean, helper))
                .show()
        }, {
            if (isBigButton) {
                XPopup.Builder(activity)
                    .dismissOnTouchOutside(false)
                    .asCustom(PayFailedDialog(activity, object : SimpleCallback<Int> {
                        override fun call(incomingType: Int) {
                            when (incomingType) {
                                // The retry passes isBigButton false, so a second failure shows a
                                // toast and calls onFail(3) instead of opening another dialog.
                                // This limits the flow to one retry.
                                1 -> startPay(activity, productBean, callback, false, payType, helper)
                                // Type 0 reports onFail(4); other types do nothing.
                                0 -> callback?.onFail(4)
                            }
                        }
                    }, productBean, helper))
                    .show()
            } else {
                ToastUtils.showShort(StringUtils.decode("") + it.message)
                callback?.onFail(3)
            }
        })
    }

    interface ResultCallback {
        fun onResult(success: String, error: String)
    }

    private fun startCountdown() {
        // The flag is written when the countdown starts, so later setCallback calls skip it even
        // if the countdown never finishes.
        markPolicyShown()
        countdownTimer?.cancel()
        countdownTimer = Timer()
        // Delay 0 and period 1000 ms, so the first tick fires at once: 1800 becomes 1799 and
        // reports "29" and "59".
        countdownTimer?.schedule(object : TimerTask() {
            // Ticks once a second and reports the remaining minutes and seconds
            override fun run() {
                if (countdownSeconds <= 0) {
                    // Cancels only this TimerTask, leaving the Timer object in countdownTimer.
                    cancel()
                    return
                }
                countdownSeconds--
                resultCallback?.onResult(formatMinutes(countdownSeconds), formatSeconds(countdownSeconds))
            }
        }, 0, 1000)
    }

    /**
     * Splits seconds into minutes and seconds joined by a colon. For example, 125 gives 2 and 5,
     * and each part below 10 gets the decoded prefix.
     */
    private fun formatDuration(seconds: Int): String {
        val minutes = seconds / 60
        val minutesStr = if (minutes < 10) StringUtils.decode("") + minutes else minutes.toString()
        val second = seconds % 60
        val secondStr = if (second < 10) StringUtils.decode("") + second else second.toString()
        return "$minutesStr:$secondStr"
    }

    /**
     * True when the flag is missing or false, which starts the countdown.
     */
    private fun shouldShowPolicy(): Boolean = !SPUtils.getInstance().getBoolean(StringUtils.decode(""), false)

    private fun markPolicyShown() = SPUtils.getInstance().put(StringUtils.decode(""), true)

    /**
     * Passing null removes every pending message and callback, including the delayed login
     * refresh.
     */
    fun cancelPendingMessages() = postLoginHandler.removeCallbacksAndMessages(null)

    /**
     * Uploads the amount plus the goods id and discount id of the first discount entry; both stay
     * empty strings when there is no discount. The upload result is ignored.
     */
    private fun reportOrder(productBean: VipProductBean) {
        val amount = productBean.showAmount
        val discountList = productBean.discountList
        var goodsId = ""
        var activityId = ""
        if (discountList != null && discountList.size > 0) {
            val vipRealBean = discountList[0]
            goodsId = vipRealBean.actualGoodsId
            activityId = vipRealBean.discountId.toString()
        }
        val jsonObject = JSONObject()
        jsonObject.put(StringUtils.decode(""), amount)
        jsonObject.put(StringUtils.decode(""), goodsId)
        jsonObject.put(StringUtils.decode(""), activityId)
        PayApi().uploadOrder(jsonObject, object : HttpHelper.Listener {
            override fun onSuccess(result: JSONObject?) {}
            override fun onFailure(error: JSONObject?) {}
        })
    }

    /**
     * The first discount's actualGoodsId takes precedence over showGoodsId, which keeps the
     * ordered id equal to the uploaded one.
     */
    private fun getGoodsId(productBean: VipProductBean): String {
        val discountList = productBean.discountList
        if (discountList != null && discountList.size > 0) {
            return discountList[0].actualGoodsId
        }
        return productBean.showGoodsId
    }

    private fun formatMinutes(seconds: Int): String {
        // For example, 1799 seconds gives 29 minutes, so no prefix is added.
        val minutes = seconds / 60
        return if (minutes < 10) StringUtils.decode("") + minutes else minutes.toString()
    }

    private fun formatSeconds(seconds: Int): String {
        // For example, 1799 gives 59. A value such as 5 gets the prefix.
        val remaining = seconds % 60
        return if (remaining < 10) StringUtils.decode("") + remaining else remaining.toString()
    }
}
