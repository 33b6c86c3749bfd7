/*
 * Bootstraps the app process: onCreate writes a startup log line, turns on debug logging when Tag
 * reports a debug build, stores the application reference and then hands off to a setup step that
 * only the main process runs. That setup configures the network layer first, then initializes the
 * screen, ad, state, shield and other helper singletons, registers a lifecycle observer and
 * installs a provider for common request headers. The headers provider reads AppStateManager and
 * NetworkManager each time it is called, so both are initialized before the provider is
 * registered.
 */
package com.dalritro.pipi.wallpaper

import android.app.Application
import androidx.core.text.util.AESUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.polestar.core.base.utils.device.AppUtils
import com.polestar.core.base.utils.log.LogUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import org.json.JSONObject
import unnamed.ActivityLifecycleObserver
import unnamed.AppInfoUtils
import unnamed.AppStateManager
import unnamed.ConfigManager
import unnamed.HeaderManager
import unnamed.NetworkConfig
import unnamed.NetworkManager
import unnamed.PetHelper
import unnamed.ReportHelper
import unnamed.ScreenManager
import unnamed.ShieldManager
import unnamed.StringUtils

class MainApplication : Application() {

    companion object {
        /**
         * Assigned only inside the main-process branch, so it stays null in every other process,
         * while application below is set in every process.
         */
        var instance: MainApplication? = null

        lateinit var application: MainApplication
    }

    override fun onCreate() {
        super.onCreate()
        Tag.log(StringUtils.decode("") + System.currentTimeMillis())
        if (Tag.isDebug()) {
            LogUtils.setDebug(true)
        }
        // Must be assigned before initOnMainProcess, because initNetwork passes it to
        // NetworkManager.init, and reading an unset lateinit throws
        // UninitializedPropertyAccessException.
        application = this
        initOnMainProcess()
    }

    private fun initOnMainProcess() {
        // Only the main process runs the full initialization
        if (AppUtils.getCurProcessName(this) != packageName) {
            return
        }

        // Runs first because the headers provider registered later reads product id, channel,
        // device id and context from NetworkManager.
        initNetwork()

        ScreenManager.init(this)
        MainActivityAdManage.init()
        AppStateManager.init()
        ShieldManager.init()
        // Set only after the screen, ad, state and shield init calls, so instance is still null
        // while those four run.
        instance = this
        registerActivityLifecycleCallbacks(ActivityLifecycleObserver)

        registerHeadersProvider()
        DownloadHelper.init(this)
        ChargeManager.init(this)
        ConfigManager.init(this)
        ReportHelper.init(this)
        PetHelper.init(this)
        afterInit()
    }

    private fun initNetwork() {
        val cfg = NetworkConfig.Builder()
            .setMode(1)
            .setLogEnabled(false)
            .setPrimaryHost(StringUtils.decode(""))
            .setBackupHost(StringUtils.decode(""))
            .setChannel("")
            .setProductId(StringUtils.decode(""))
            .setVersionName("")
            .build()
        NetworkManager.init(application, cfg)
    }

    private fun registerHeadersProvider() {
        setCommonHeadersProvider()
    }

    private fun setCommonHeadersProvider() {
        // Common request headers, only supplied once the app state is ready
        HeaderManager.setHeadersProvider(object : HeaderManager.HeadersProvider {
            override fun getHeaders(): JSONObject? {
                // Returns null until AppStateManager reports ready. After that, each call builds a
                // fresh object with a new timestamp.
                if (!AppStateManager.isReady()) return null
                val ts = System.currentTimeMillis()
                val jo = JSONObject().apply {
                    put(StringUtils.decode(""), NetworkManager.getProductId())
                    put(StringUtils.decode(""), NetworkManager.getProductId())
                    put(StringUtils.decode(""), AESUtils.encrypt(DeviceInformation.getDeviceId()))
                    put(StringUtils.decode(""), ts)
                    // The signature is generated from the same ts put on the line above. Reading
                    // the clock a second time could make the timestamp header and the signature
                    // disagree.
                    put(StringUtils.decode(""), AESUtils.generateSign(ts, StringUtils.decode("")))
                    put(StringUtils.decode(""), StringUtils.decode(""))
                    put(StringUtils.decode(""), StringUtils.decode(""))
                    put(StringUtils.decode(""), AppInfoUtils.getVersionName(NetworkManager.getContext()))
                    put(StringUtils.decode(""), AppInfoUtils.getVersionCode(NetworkManager.getContext()))
                    // The version code goes in twice, once as a number and once as a String.
                    put(StringUtils.decode(""), AppInfoUtils.getVersionCode(NetworkManager.getContext()).toString())
                    put(StringUtils.decode(""), AppInfoUtils.getVersionName(NetworkManager.getContext()))
                    put(StringUtils.decode(""), DeviceInformation.getOsVersion())
                    put(StringUtils.decode(""), DeviceInformation.getOsVersion())
                    put(StringUtils.decode(""), DeviceInformation.getModel())
                    put(StringUtils.decode(""), DeviceInformation.getBrand())
                    put(StringUtils.decode(""), AppInfoUtils.getSdkVersion())
                    put(StringUtils.decode(""), StringUtils.decode(""))
                    put(StringUtils.decode(""), NetworkManager.getChannel())
                    put(StringUtils.decode(""), NetworkManager.getDeviceId())
                    put(StringUtils.decode(""), NetworkManager.getDeviceId())
                    put(StringUtils.decode(""), DeviceInformation.getModel())
                    put(StringUtils.decode(""), DeviceInformation.getImei())
                    put(StringUtils.decode(""), DeviceInformation.getOaid())
                    put(StringUtils.decode(""), DeviceInformation.getAndroidId())
                    put(StringUtils.decode(""), AppStateManager.getState())
                }
                return jo
            }
        })
    }

    private fun afterInit() {}
}
