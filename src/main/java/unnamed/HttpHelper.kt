/*
 * Posts a JSON body on a new thread and hands the parsed JSON reply, or an error wrapped in JSON,
 * to the listener on the main thread. Config and headers are read on the caller's thread, so
 * NetworkManager.init must come first. An IOException while connecting or writing to the primary
 * host resends the request once to the backup host.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread
import org.json.JSONObject

object HttpHelper {
    const val HEADERS = "X-Headers"

    interface Listener {
        fun onSuccess(result: JSONObject?)
        fun onFailure(error: JSONObject?)
    }

    fun post(path: String, body: JSONObject, listener: Listener?) {
        val config = NetworkManager.config
        val headers = HeaderManager.provider?.getHeaders()
        thread {
            val reply = runCatching {
                val conn = try {
                    send(config.primaryHost + path, body, headers)
                } catch (e: IOException) {
                    send(config.backupHost + path, body, headers)
                }
                // Reading sits outside the fallback, so an HTTP error status or a non-JSON reply
                // fails without trying the backup host.
                JSONObject(conn.inputStream.bufferedReader().use { it.readText() })
            }
            if (config.logEnabled) Tag.log("$path $reply")
            Handler(Looper.getMainLooper()).post {
                reply.onSuccess { listener?.onSuccess(it) }
                    .onFailure { listener?.onFailure(JSONObject().put(StringUtils.decode(""), it.toString())) }
            }
        }
    }

    private fun send(url: String, body: JSONObject, headers: JSONObject?): HttpURLConnection {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/json")
        headers?.let { conn.setRequestProperty(HEADERS, it.toString()) }
        conn.outputStream.use { it.write(body.toString().toByteArray()) }
        return conn
    }
}
