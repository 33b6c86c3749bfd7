// Stand-in for the ad and billing SDK's process helper.
package com.polestar.core.base.utils.device

import android.app.ActivityManager
import android.content.Context
import android.os.Process

object AppUtils {
    fun getCurProcessName(context: Context): String? {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
    }
}
