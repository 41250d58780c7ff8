package com.common.util

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import java.io.File
import java.io.IOException

/**
 * Android Q and later: copies a file into the shared image collection (scoped storage), under
 * "<dir>/pic", where StorageSaveUtils' toast says it is.
 */
object AndroidQStorageSaveUtils {

    @RequiresApi(Build.VERSION_CODES.Q)
    fun saveImage2Public(context: Context, file: File, dir: String, name: String) {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.MIME_TYPE, if (name.endsWith(".png")) "image/png" else "image/jpeg")
            put(MediaStore.Images.Media.RELATIVE_PATH, "$dir/pic")
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: throw IOException("MediaStore refused $name")
        resolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
            ?: throw IOException("No stream for $uri")
    }
}
