// Stand-in for the ad and billing SDK's log switch.
package com.polestar.core.base.utils.log

object LogUtils {
    fun setDebug(debug: Boolean) {}
}
