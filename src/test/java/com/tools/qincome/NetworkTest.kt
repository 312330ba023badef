/*
 * Tests HttpHelper requests, ApiResponseConvert and the error handling of ApiRequestCallback.
 * answer() wraps a JSON string in a 200 OkHttp response, so convert() runs the converter with no
 * network. failure() returns the message of the exception the converter throws for a response
 * code. Done turns a lambda into a callback that keeps the base error handling. The request tests
 * go through the fake server and read its recorded calls.
 */
package com.tools.qincome

import android.app.Activity
import android.app.ProgressDialog
import app.external.ConfigStore
import app.external.LoginStore
import app.http.ApiRequestCallback
import app.http.ApiResponseConvert
import app.http.ProgressRequestCallback
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.exception.HttpException
import com.lzy.okgo.exception.StorageException
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.tools.qincome.http.HttpHelper
import com.tools.qincome.model.LoginModel
import com.tools.qincome.model.LzyResponse
import com.tools.qincome.model.SimpleResponse
import com.tools.qincome.ui.activity.LoginActivity
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Type
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/** The network rules. */
@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    @get:Rule
    val app = AppRule()

    /**
     * OkHttp's response builder requires a request, so one is attached; nothing is sent.
     */
    private fun answer(json: String) = okhttp3.Response.Builder()
        .request(Request.Builder().url("http://127.0.0.1/").build()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
        .body(ResponseBody.create(MediaType.parse("application/json"), json)).build()

    private fun <T> convert(type: Type, json: String): T = ApiResponseConvert<T>(type).convertResponse(answer(json))

    /**
     * Null when conversion succeeds; for codes with no message of their own, the status "x" ends
     * up in the text, as with 418.
     */
    private fun failure(code: Int): String? = runCatching {
        convert<LzyResponse<String>>(object : TypeToken<LzyResponse<String>>() {}.type, """{"code":$code,"status":"x"}""")
    }.exceptionOrNull()?.message

    /**
     * Only onSuccess is overridden, so onError keeps ApiRequestCallback's own toast handling.
     */
    private class Done<T>(val done: (Response<T>?) -> Unit) : ApiRequestCallback<T>() {
        override fun onSuccess(response: Response<T>?) = done(response)
    }

    @Test
    fun requestsCarryTheTokenChannelTimestampAndSign() {
        app.login()
        ConfigStore.channelId = 7
        var body: LzyResponse<Boolean>? = null
        HttpHelper.post("copy", object : ApiRequestCallback<LzyResponse<Boolean>>() {
            override fun onSuccess(response: Response<LzyResponse<Boolean>>?) {
                body = response!!.body()
            }
        })
        app.waitUntil { body != null }
        assertEquals(true, body!!.data)
        val call = app.api.calls.last()
        assertEquals(LoginStore.getToken(), call.authorization)
        assertEquals("7", call.channelId)
        // The timestamp is in seconds, so times 1000 it must not pass the current millisecond
        // time.
        assertTrue(call.params["timestamp"]!!.toLong() * 1000 <= System.currentTimeMillis())
        // The sign parameter is 32 characters long.
        assertEquals(32, call.params["sign"]!!.length)
    }

    @Test
    fun responseCodesGiveTheDataTheLoginScreenOrAMessage() {
        val ok = convert<LzyResponse<List<String>>>(object : TypeToken<LzyResponse<List<String>>>() {}.type, """{"code":200,"data":["a"]}""")
        assertEquals(listOf("a"), ok.data)
        // Codes 400 and 402 open LoginActivity as well as failing; 410 and 500 only give a
        // message, and the null start afterwards confirms it.
        assertEquals("token不正确", failure(400))
        assertEquals(LoginActivity::class.java.name, app.nextStarted()!!.component!!.className)
        assertEquals("未登录或登录状态失效", failure(402))
        assertEquals(LoginActivity::class.java.name, app.nextStarted()!!.component!!.className)
        assertEquals("验证码错误请重新获取", failure(410))
        assertEquals("服务器错误", failure(500))
        assertNull(app.nextStarted())
        assertEquals("错误代码：418，错误信息：x", failure(418))

        // With a Void data type, a failing code does not throw; the code and status come back in
        // the body.
        val void = convert<LzyResponse<*>>(object : TypeToken<LzyResponse<Void>>() {}.type, """{"code":500,"status":"busy"}""")
        assertEquals(listOf(500, "busy"), listOf(void.code, void.status))
        // Other target types: String keeps the raw body, the JSON types are parsed, and
        // SimpleResponse is filled from fields.
        assertEquals("{\"a\":1}", convert<String>(String::class.java, """{"a":1}"""))
        assertEquals(1, convert<JSONObject>(JSONObject::class.java, """{"a":1}""").getInt("a"))
        assertEquals(2, convert<JSONArray>(JSONArray::class.java, """[1,2]""").length())
        assertEquals(3, convert<SimpleResponse>(SimpleResponse::class.java, """{"code":3}""").code)
    }

    @Test
    fun failuresShowTheirMessages() {
        // One callback is reused; each failure type maps to its own toast.
        val callback = Done<String> {}
        mapOf(
            UnknownHostException() to "网络连接失败，请连接网络！",
            SocketTimeoutException() to "网络请求超时！",
            HttpException("网络错误，错误码：500") to "网络错误，错误码：500",
            StorageException("no sd") to "sd卡不存在或者没有权限！",
            IllegalStateException("签名验证失败") to "签名验证失败"
        ).forEach { (failure, message) ->
            callback.onError(Response.error(failure))
            assertEquals(message, app.toast())
        }
    }

    @Test
    fun aTokenInAResponseHeaderIsStoredAndTheProgressDialogCoversTheRequest() {
        // Requests an SMS code first so the fake server has one for this number.
        HttpHelper.get("loginSms", Done<SimpleResponse> {}, params = HttpParams().apply { put("mobile", "13700000000") })
        app.waitUntil { app.api.smsCode("13700000000") != null }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var sent: String? = null
        // ProgressRequestCallback shows a ProgressDialog on the activity while the request runs
        // and hides it when the answer arrives.
        HttpHelper.post("login", object : ProgressRequestCallback<LzyResponse<LoginModel>>(activity) {
            override fun onSuccess(response: Response<LzyResponse<LoginModel>>?) {
                sent = response?.body()?.data?.token
            }
        }, params = HttpParams().apply {
            put("mobile", "13700000000")
            put("code", app.api.smsCode("13700000000"))
        })
        val progress = app.latestDialog() as ProgressDialog
        assertTrue(progress.isShowing)
        app.waitUntil { sent != null }
        assertFalse(progress.isShowing)
        assertEquals(app.api.calls.last().endpoint, "login")
        // The token returned for the login equals the one now stored in LoginStore.
        assertEquals(sent, LoginStore.getToken())
    }
}
