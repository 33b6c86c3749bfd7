/*
 * Gathers device identifiers and system facts, mostly by calling utilcode's DeviceUtils and
 * PhoneUtils. Only the brand is read straight from Build, and the OAID is always empty.
 */
package com.pipi.wallpaper.base

import android.os.Build
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.PhoneUtils

object DeviceInformation {
    fun getDeviceId(): String = DeviceUtils.getUniqueDeviceId()

    fun getOsVersion(): String = DeviceUtils.getSDKVersionName()

    fun getModel(): String = DeviceUtils.getModel()

    fun getBrand(): String = Build.BRAND

    fun getImei(): String = PhoneUtils.getIMEI()

    // The OAID's vendor service is not in this build
    fun getOaid(): String = ""

    fun getAndroidId(): String = DeviceUtils.getAndroidID()
}
