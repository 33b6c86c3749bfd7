/*
 * Reports events: buildParams puts seven strings into a JSON object, and track adds the event name
 * and posts the object without a listener.
 */
package unnamed

import org.json.JSONObject

object EventReporter {
    fun track(event: String, params: JSONObject) {
        // put returns the same object, so the caller's params are changed as well as sent.
        HttpHelper.post(StringUtils.decode(""), params.put(StringUtils.decode(""), event), null)
    }

    fun buildParams(
        activityType: String,
        actionName: String,
        elementName: String,
        contentName: String,
        execId: String,
        payType: String,
        fromPage: String
    ): JSONObject = JSONObject()
        .put(StringUtils.decode(""), activityType)
        .put(StringUtils.decode(""), actionName)
        .put(StringUtils.decode(""), elementName)
        .put(StringUtils.decode(""), contentName)
        .put(StringUtils.decode(""), execId)
        .put(StringUtils.decode(""), payType)
        .put(StringUtils.decode(""), fromPage)
}
