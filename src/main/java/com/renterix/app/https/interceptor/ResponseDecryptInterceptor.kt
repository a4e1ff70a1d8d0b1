/*
 * Decrypts successful responses after the rest of the chain returns. It reads the whole body and
 * tries to parse it as a sign/body EncryptionResult. It then recovers the AES key from sign with
 * an embedded RSA public key and decrypts body with it. On success, the body is replaced with the
 * trimmed plaintext under the same content type. Non-JSON or unencrypted bodies come back
 * untouched, but a failed decryption fails the call with an IOException.
 */
package com.renterix.app.https.interceptor

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.renterix.app.https.util.AESUtils
import com.renterix.app.https.util.EncodeUtils
import com.renterix.app.https.util.EncryptUtils
import com.renterix.app.util.LogUtil
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

class ResponseDecryptInterceptor : Interceptor {

    private val TAG = "ResponseDecryptInterceptor"

    var gson: Gson = Gson()

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val response = chain.proceed(request)

        // Non-2xx responses are returned without reading their body.
        if (response.isSuccessful) {

            val responseBody = response.body
            if (responseBody != null) {
                try {
                    //读取完整响应体
                    val source = responseBody.source()
                    // Buffers the entire body. Reading from a clone leaves the original buffer
                    // intact, so the untouched response is still readable when it is returned.
                    source.request(Long.MAX_VALUE)
                    val buffer = source.buffer()

                    //获取字符集
                    var charset = Charset.forName("UTF-8")
                    val contentType = responseBody.contentType()
                    if (contentType != null) {
                        charset = contentType.charset(charset)
                    }

                    val cloneBuffer = buffer.clone()
                    val jsonStr = cloneBuffer.readString(charset)

                    var result: RequestEncryptInterceptor.EncryptionResult? = null
                    try {
                        // Text that is not a JSON object throws and leaves result null. An object
                        // without sign or body parses with those fields null.
                        result = gson.fromJson(jsonStr, RequestEncryptInterceptor.EncryptionResult::class.java)
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                    }

                    if (result != null) {
                        val sign = result.sign
                        val body = result.body

                        var rd: String?
                        rd = decryptData(sign, body)
                        // Null means sign or body was missing, so the original response is kept.
                        if (rd != null) {
                            val newResponseBody = ResponseBody.create(contentType, rd.trim())
                            return response.newBuilder().body(newResponseBody).build()
                        }
                    }
                } catch (e: IOException) {
                    // Rethrowing keeps I/O and decryption failures as call failures. Other errors
                    // are only printed, and the original response is returned.
                    throw e
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                LogUtil.e(TAG, "responseBody is null")
            }
        }
        return response
    }

    /**
     * @param sign AES对称密钥 通过服务器端私钥加密，然后Base64转换得到的字符串
     * @param body 使用AES对称密钥加密的数据
     * @return 解密后的数据
     */
    private fun decryptData(sign: String?, body: String?): String? {

        var returnStr: String? = null
        // Without sign there is no key to recover, so the result is null.
        if (sign != null) {
            try {
                val key = EncodeUtils.base64Decode(sign)
                val publicKeyModulus =
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDosQIwMnO+mC9BUUIzDr0vPgRJ\n" +
                            "+KbURHLfWEW/eUpLFBSBTO6w95ukOs0TT3S6T6fsoYB7l1saFM69/jsFs+FWV4ST\n" +
                            "AwrzKNQNb3HKiZql0GreBAeXSFyIZEw54wSKdKlcyrgosaFLv4E/CTNWHHwFLvNZ\n" +
                            "jYfeZHZoSzNIpu9KhQIDAQAB"
                //通过公钥RSA解密得到AES密钥
                val publicKey = EncodeUtils.base64Decode(publicKeyModulus.toByteArray())
                // This reverses encryptionData: the RSA-decrypted bytes are the AES key, turned
                // back into a string with the platform default charset.
                val aesKey = EncryptUtils.decryptRSA(
                    key,
                    publicKey,
                    true,
                    "RSA/ECB/PKCS1Padding"
                )
                //得到AES密钥后，使用AES算法解密服务端返回的数据内容
                if (body != null) {
                    returnStr = AESUtils.decrypt(body, String(aesKey))
                }
            } catch (e: Exception) {
                // Any failure, including a malformed Base64 value or a wrong key, surfaces as an
                // IOException.
                throw IOException("Failed to decrypt response", e)
            }

        }
        return returnStr
    }
}
