/*
 * Uploads an order through HttpHelper.post to the configured hosts.
 */
package unnamed

import org.json.JSONObject

class PayApi {
    fun uploadOrder(order: JSONObject, listener: HttpHelper.Listener) {
        HttpHelper.post(StringUtils.decode(""), order, listener)
    }
}
