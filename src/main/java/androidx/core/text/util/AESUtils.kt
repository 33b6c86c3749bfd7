/*
 * Encrypts text with AES into Base64 without line breaks, and signs a timestamp joined to text as
 * lowercase MD5 hex.
 */
package androidx.core.text.util

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import unnamed.StringUtils

object AESUtils {
    // The key text's digest makes a valid AES key of any text
    private val key = SecretKeySpec(digest("SHA-256", StringUtils.decode("")), "AES")

    fun encrypt(text: String): String {
        val cipher = Cipher.getInstance("AES")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return Base64.encodeToString(cipher.doFinal(text.toByteArray()), Base64.NO_WRAP)
    }

    /**
     * Each of MD5's 16 bytes becomes two hex digits, so a sign is always 32 characters; timestamp
     * 5 with text "a" digests the string "5a".
     */
    fun generateSign(timestamp: Long, text: String): String =
        digest("MD5", "$timestamp$text").joinToString("") { "%02x".format(it) }

    private fun digest(algorithm: String, text: String) = MessageDigest.getInstance(algorithm).digest(text.toByteArray())
}
