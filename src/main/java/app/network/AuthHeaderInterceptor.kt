/*
 * Adds "lan" and "token" headers to every request that passes through this OkHttp interceptor.
 */
package app.network

import android.content.Context
import android.content.SharedPreferences
import locale.LocaleUtils
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.koin.core.context.GlobalContext

/**
 * Desc: 统一处理网络请求header数据
 */

class AuthHeaderInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val context: Context = GlobalContext.get().get()
        val sharedPreferences: SharedPreferences = context.getSharedPreferences("_user", Context.MODE_PRIVATE)
        // Read on each request, so a newly saved token is used at once. A missing token is still
        // sent as an empty header.
        val token: String = sharedPreferences.getString("_token", "") ?: ""

        // This gives "cn" for a Chinese locale, otherwise the locale's language code.
        val lan = when {
            LocaleUtils.isChinese(context) -> "cn"
            else -> LocaleUtils.currentLocale().language
        }

        val builder = request.newBuilder()
            .addHeader("lan", lan)
            .addHeader("token", token)

        return chain.proceed(builder.build())
    }

}
