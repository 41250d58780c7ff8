package com.common.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.RawRes
import java.math.RoundingMode

/**
 * Shared helpers: unit conversion, screen metrics, app version, raw config files.
 */
object Utils {

    @JvmStatic
    fun dip2px(context: Context, dipValue: Float): Int =
        (dipValue * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun sp2px(context: Context, spValue: Float): Int =
        (spValue * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** Height of the status bar in pixels, 0 when the system does not say. */
    @JvmStatic
    fun getStatusHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /** The whole text of a raw resource (UTF-8). */
    @JvmStatic
    fun readConfigJson(context: Context, @RawRes id: Int): String =
        context.resources.openRawResource(id).bufferedReader(Charsets.UTF_8).use { it.readText() }

    @JvmStatic
    fun resourceIdToUri(context: Context, resourceId: Int): Uri =
        Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.packageName + "/" + resourceId)

    @JvmStatic
    fun closeKeyboard(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** At most [decimals] decimal places, rounded half up, trailing zeros dropped: 12.34f, 1 -> "12.3". */
    @JvmStatic
    fun formatNumber(value: Float, decimals: Int): String =
        value.toBigDecimal().setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
}
