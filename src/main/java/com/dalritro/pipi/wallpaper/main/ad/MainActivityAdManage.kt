/*
 * Singleton with an init call whose body does no work.
 */
package com.dalritro.pipi.wallpaper.main.ad

object MainActivityAdManage {
    fun init() {}
}
