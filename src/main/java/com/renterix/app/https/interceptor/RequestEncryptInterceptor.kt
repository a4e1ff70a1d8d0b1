/*
 * Encrypts outgoing requests sent to UriConstants.HOST, except for a fixed list of paths. Each
 * payload becomes a sign/body pair: the data is AES-encrypted with a random key, and that key is
 * RSA-encrypted. GET and DELETE requests get their query string replaced with sign and body
 * parameters. Other methods get their body replaced by the JSON of EncryptionResult, which is the
 * same shape ResponseDecryptInterceptor parses. Multipart bodies, excluded paths and any failure
 * while encrypting all send the original request unchanged.
 */
package com.renterix.app.https.interceptor

import com.google.gson.Gson
import com.renterix.app.https.constants.UriConstants
import com.renterix.app.https.util.AESUtils
import com.renterix.app.https.util.EncodeUtils
import com.renterix.app.https.util.EncryptUtils
import com.renterix.app.util.LogUtil
import java.io.IOException
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset
import java.util.Locale
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer

/**
 * 请求加密拦截器
 */
class RequestEncryptInterceptor : Interceptor {
    private val TAG = "RequestEncryptInterceptor"

    /**
     * Serialises EncryptionResult as an object with sign and body fields; EncryptionResult("", "")
     * becomes {"sign":"","body":""}.
     */
    var gson: Gson = Gson()

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        //获取原始请求
        var request = chain.request()

        var httpUrl: HttpUrl

        var rd = ""

        val oldBody: RequestBody?
        var newBody: RequestBody

        // 获取请求方式（小写）
        val method = request.method.lowercase(Locale.getDefault()).trim()

        //获取字符集
        var charset = Charset.forName("UTF-8")


        httpUrl = request.url
        //请求完整url
        val url = "${httpUrl.scheme}://${httpUrl.host}:${httpUrl.port}${httpUrl.encodedPath}".trim()
        // 域名url
        val urlHost = "${httpUrl.scheme}://${httpUrl.host}:${httpUrl.port}"
        //过滤接口
        if (!urlHost.trim().startsWith(UriConstants.HOST)) {
            return chain.proceed(request)
        }

        // Paths are matched exactly against the encoded path, so a trailing slash or different
        // casing does not match.
        when (httpUrl.encodedPath) {
            "/api/v1/user/login" -> {
                LogUtil.e(TAG, "\u63a5\u53e3\u8fc7\u6ee4")
                return chain.proceed(request)
            }

            "/api/v1/app/lastversion" -> {
                LogUtil.e(TAG, "\u63a5\u53e3\u8fc7\u6ee4")
                return chain.proceed(request)
            }

            "/api/v1/user/smslogin" -> {
                LogUtil.e(TAG, "\u63a5\u53e3\u8fc7\u6ee4")
                return chain.proceed(request)
            }

            "/api/v1/user/wechatlogin" -> {
                LogUtil.e(TAG, "\u63a5\u53e3\u8fc7\u6ee4")
                return chain.proceed(request)
            }

            "/api/v1/user/qqlogin" -> {
                LogUtil.e(TAG, "\u63a5\u53e3\u8fc7\u6ee4")
                return chain.proceed(request)
            }

            "/api/v1/activity/eventrecord" -> {
                LogUtil.e(TAG, "\u63a5\u53e3\u8fc7\u6ee4")
                return chain.proceed(request)
            }
            else -> {}
        }



        // GET and DELETE carry their data in the query; every other method has its body replaced.
        if (method != "get" && method != "delete") {
            // 取出请求体
            oldBody = request.body
            // 请求体不为空
            if (oldBody != null) {
                // 获取内容格式
                val contentType = oldBody.contentType()

                if (contentType != null) {
                    // A charset declared in the content type overrides the UTF-8 default used to
                    // read the body.
                    charset = contentType.charset(charset)
                    val type = contentType.type.lowercase(Locale.getDefault())
                    // 过滤文件上传
                    if (type == "multipart") {
                        return chain.proceed(request)
                    }
                }

                try {
                    val buffer = Buffer()
                    oldBody.writeTo(buffer)
                    // The whole body is copied into a buffer and read as text; it is trimmed
                    // before encryption.
                    rd = buffer.readString(charset).trim()
                    // 解码
                    if (contentType?.subtype == "x-www-form-urlencoded") {
                        // Form bodies are percent-decoded first, so a=1&b=x%20y is encrypted as
                        // the raw text a=1&b=x y.
                        rd = URLDecoder.decode(rd, "utf-8")
                    }

                    // 解码后为空时按无数据处理
                    val clientData = if (rd.isNotEmpty()) rd else null

                    LogUtil.e(TAG, "requestBody!=null rd=$clientData")

                    // The new body keeps the original content type, but its content is now the
                    // sign/body JSON.
                    rd = encryptionPOST(clientData)
                    LogUtil.e(TAG, "requestBody!=null encryptData=$rd")

                    // 生成新的请求体
                    newBody = RequestBody.create(contentType, rd)
                    // 重新赋值
                    request = when (method) {
                        "post" -> request.newBuilder().post(newBody).build()
                        // put请求
                        "put" -> request.newBuilder().put(newBody).build()
                        else -> request.newBuilder().method(request.method, newBody).build()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // On any failure, the unencrypted original request is sent.
                    return chain.proceed(request)
                }
            } else {
                try {
                    // A POST or PUT with no body still gets {"sign":"","body":""} as a JSON body.
                    // Other methods without a body go out unchanged.
                    rd = encryptionPOST(null)
                    LogUtil.e(TAG, "requestBody==null encryptData=$rd")

                    // 生成新的请求体为空
                    newBody = rd.toRequestBody("application/json; charset=utf-8".toMediaType())
                    // 重新赋值
                    request = when (method) {
                        "post" -> request.newBuilder().post(newBody).build()
                        // put请求
                        "put" -> request.newBuilder().put(newBody).build()
                        else -> request.newBuilder().build()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    return chain.proceed(request)
                }
            }

        } else {
            try {
                //获取请求url
                rd = encryptionGET(httpUrl.encodedQuery)
                rd = "$url?$rd"
                LogUtil.e(TAG, "newUrl=$rd")
                //生成新的request
                request = request.newBuilder().url(rd).build()
            } catch (e: Exception) {
                e.printStackTrace()
                return chain.proceed(request)
            }

        }

        return chain.proceed(request)
    }

    /**
     * 客户端数据加密过程
     *
     * @param clientData
     * 客户端待加密数据
     * @return 签名和加密后的数据内容
     */
    private fun encryptionData(clientData: String): EncryptionResult {

        var result: EncryptionResult
        //随机生成AES密钥
        var aesKey = AESUtils.getRandomKey(16) // 原始随机AES数据密钥
        //使用AES算法，对客户端数据进行对称加密，得到加密后的数据内容
        var clientAesEncryptData = AESUtils.encrypt(clientData, aesKey)

        //获取私钥
        val privateKey = "YOUR_RSA_PRIVATE_KEY"


        // sign is Base64 of the RSA/PKCS1 encryption of the 16-character AES key's bytes; the RSA
        // key is read from a Base64 string. The receiver must reverse this to recover the key
        // before it can read body.
        val aesKeyBase64 = EncodeUtils.base64Encode2String(
            EncryptUtils.encryptRSA(
                aesKey.toByteArray(),
                EncodeUtils.base64Decode(privateKey.toByteArray()),
                false,
                "RSA/ECB/PKCS1Padding"
            )
        )


        // Trims surrounding whitespace from both encoded values.
        result = EncryptionResult(aesKeyBase64.trim(), clientAesEncryptData.trim())
        return result
    }

    private fun encryptionGET(clientData: String?): String {
        val stb = StringBuffer()
        if (clientData != null) {
            val (sign, body) = encryptionData(clientData)
            // Base64 may contain +, / and =, so both values are URL-encoded to survive as query
            // parameters.
            stb.append("sign=${URLEncoder.encode(sign, "utf-8")}")
            stb.append("&body=${URLEncoder.encode(body, "utf-8")}")
        } else {
            // 当clientData为null时，sign和body均为空
            stb.append("sign=")
            stb.append("&body=")
        }

        return stb.toString()
    }

    /**
     * A null payload produces empty sign and body without calling encryptionData.
     */
    private fun encryptionPOST(clientData: String?): String {
        var encryptionResult: EncryptionResult = if (clientData == null) {
            // 当clientData为null时，sign和body均为空
            EncryptionResult("", "")
        } else {
            encryptionData(clientData)
        }
        return gson.toJson(encryptionResult).toString()
    }


    /**
     * The fields are nullable vars so Gson can leave missing JSON fields null when
     * ResponseDecryptInterceptor parses a response.
     */
    data class EncryptionResult(var sign: String?, var body: String?)

}
