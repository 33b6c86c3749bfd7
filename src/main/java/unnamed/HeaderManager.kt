/*
 * Holds the one headers provider that HttpHelper asks on each post; setting a new one replaces the
 * old.
 */
package unnamed

import org.json.JSONObject

object HeaderManager {
    interface HeadersProvider {
        fun getHeaders(): JSONObject?
    }

    var provider: HeadersProvider? = null
        private set

    fun setHeadersProvider(provider: HeadersProvider) {
        this.provider = provider
    }
}
