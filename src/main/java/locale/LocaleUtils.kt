package locale

import android.content.Context
import android.os.Build
import java.util.Locale

/**
 * Language of the app: Chinese ("zh") shows Chinese labels, lunar dates and Chinese server data;
 * every other language gets the English forms.
 */
object LocaleUtils {

    /** The first locale of the configuration, or the JVM default without a context. */
    @JvmStatic
    fun currentLocale(context: Context? = null): Locale {
        val configuration = context?.resources?.configuration ?: return Locale.getDefault()
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) configuration.locales[0]
        else @Suppress("DEPRECATION") configuration.locale
    }

    @JvmStatic
    fun isChinese(context: Context): Boolean = currentLocale(context).language == Locale.CHINESE.language

    /** "cn" for Chinese, otherwise the language code (for example "en"), as the server expects. */
    @JvmStatic
    fun getLanguage(context: Context): String = if (isChinese(context)) "cn" else currentLocale(context).language
}
