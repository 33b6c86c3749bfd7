/*
 * Network settings built by a Builder whose setters each change one shared instance and return the
 * builder for chaining. build returns that same instance, so setters called afterwards still
 * change a config already handed out; hosts that are never set stay empty strings.
 */
package unnamed

class NetworkConfig private constructor() {
    var mode = 0
    var logEnabled = false
    var primaryHost = ""
    var backupHost = ""
    var channel = ""
    var productId = ""
    var versionName = ""

    class Builder {
        private val config = NetworkConfig()

        fun setMode(mode: Int) = apply { config.mode = mode }
        fun setLogEnabled(enabled: Boolean) = apply { config.logEnabled = enabled }
        fun setPrimaryHost(host: String) = apply { config.primaryHost = host }
        fun setBackupHost(host: String) = apply { config.backupHost = host }
        fun setChannel(channel: String) = apply { config.channel = channel }
        fun setProductId(productId: String) = apply { config.productId = productId }
        fun setVersionName(versionName: String) = apply { config.versionName = versionName }
        fun build(): NetworkConfig = config
    }
}
