package com.tools.qincome.http

import android.app.Application
import app.external.ConfigStore
import app.external.DeviceInfo
import app.http.ApiRequestCallback
import app.json.ACTION
import app.json.BASE_URL
import app.json.TokenInterceptor
import com.blankj.utilcode.util.EncryptUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.tools.qincome.App
import com.tools.qincome.model.SimpleResponse
import okhttp3.OkHttpClient

object HttpHelper {
    /** Shared with the API, which recomputes the sign of every request. */
    private const val SIGN_KEY = "7f3c9e21qincome"

    /** The "qincome.api" system property, when set, replaces BASE_URL (used for the API stand-in). */
    private val baseUrl: String
        get() = System.getProperty("qincome.api") ?: BASE_URL

    fun initNetwork(application: Application) {
        val client = OkHttpClient.Builder()
            .addInterceptor(TokenInterceptor())
            .build()
        OkGo.getInstance().init(application).setOkHttpClient(client)
    }

    fun <T> get(url: String, callback: AbsCallback<T>, tag: Any? = null, params: HttpParams = HttpParams()) {
        OkGo.get<T>(baseUrl + url).tag(tag).params(params).execute(callback)
    }

    fun <T> post(url: String, callback: AbsCallback<T>, tag: Any? = null, params: HttpParams = HttpParams()) {
        OkGo.post<T>(baseUrl + url).tag(tag).params(params).execute(callback)
    }

    fun <T> delete(url: String, callback: AbsCallback<T>, tag: Any? = null, params: HttpParams = HttpParams()) {
        OkGo.delete<T>(baseUrl + url).tag(tag).params(params).execute(callback)
    }

    /** Lists are asked for by page, 1-based. */
    fun buildPageParams(pageNum: Int = 1): HttpParams = HttpParams().apply {
        put("page", pageNum)
    }

    /** The device id is stored on first use, so the device keeps one id. */
    fun buildDeviceParams(): HttpParams = HttpParams().apply {
        put("device_id", DeviceInfo.resolveUniqueId(App.getContext()) { id ->
            ConfigStore.setUniqueDeviceId(id)
            id
        } ?: "")
        put("os", "android")
    }

    /**
     * Upper-case MD5 of the params other than sign, as "key=value" pairs sorted by key and joined
     * by "&", followed by the sign key.
     */
    fun createSignature(urlParamsMap: Map<String, List<String>>): String {
        val text = urlParamsMap.toSortedMap().filterKeys { it != "sign" }.entries
            .joinToString("&") { "${it.key}=${it.value.firstOrNull() ?: ""}" }
        return EncryptUtils.encryptMD5ToString(text + SIGN_KEY)
    }

    /** Reports an analytics event with the ids it concerns; 0 stands for none. */
    fun sendAction(
        event: String,
        taskId: Int = 0,
        merchantId: Int = 0,
        categoryId: Int = 0,
        tagId: Int = 0,
        bannerId: Int = 0,
        type: Int = 0
    ) {
        post(ACTION, object : ApiRequestCallback<SimpleResponse>() {
            override fun onSuccess(response: Response<SimpleResponse>?) {}
        }, params = buildDeviceParams().apply {
            put("event", event)
            put("task_id", taskId)
            put("merchant_id", merchantId)
            put("category_id", categoryId)
            put("tag_id", tagId)
            put("banner_id", bannerId)
            put("type", type)
        })
    }
}
