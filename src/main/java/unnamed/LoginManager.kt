/*
 * Keeps the latest user info from the server. refresh replaces it only when the post succeeds, on
 * the main thread, and a failure keeps the old value.
 */
package unnamed

import org.json.JSONObject

object LoginManager {
    var userInfo: JSONObject? = null
        private set

    // Asks the server for the user's current info and keeps the answer
    fun refresh() {
        HttpHelper.post(StringUtils.decode(""), JSONObject(), object : HttpHelper.Listener {
            override fun onSuccess(result: JSONObject?) {
                userInfo = result
            }

            override fun onFailure(error: JSONObject?) {}
        })
    }
}
