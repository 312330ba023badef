/*
 * After each request completes, copies a non-empty Authorization response header into LoginStore
 * and returns the response unchanged.
 */
package app.json

import android.text.TextUtils
import app.external.LoginStore
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 从响应头中取出 Authorization 并保存
 */
class TokenInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        // Yields null when the header is absent, which isEmpty rejects.
        val token = response.headers()["Authorization"]
        if (!TextUtils.isEmpty(token)) {
            LoginStore.saveToken(token)
        }
        return response
    }
}
