/*
 * Holds the context and config passed to init. Every getter except getDeviceId reads these
 * lateinit fields, so each of them throws if called before init.
 */
package unnamed

import android.content.Context
import com.pipi.wallpaper.base.DeviceInformation

object NetworkManager {
    private lateinit var context: Context
    lateinit var config: NetworkConfig
        private set

    fun init(context: Context, config: NetworkConfig) {
        this.context = context
        this.config = config
    }

    fun getProductId(): String = config.productId

    fun getChannel(): String = config.channel

    fun getContext(): Context = context

    fun getDeviceId(): String = DeviceInformation.getDeviceId()
}
