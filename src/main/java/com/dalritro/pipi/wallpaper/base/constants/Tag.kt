/*
 * Logs debug messages under one fixed tag and tells whether that tag's debug level is loggable.
 */
package com.dalritro.pipi.wallpaper.base.constants

import android.util.Log
import unnamed.StringUtils

object Tag {
    private val TAG = StringUtils.decode("")

    fun log(msg: String) {
        Log.d(TAG, msg)
    }

    fun isDebug(): Boolean = Log.isLoggable(TAG, Log.DEBUG)
}
