/*
 * Writes bitmaps as JPEG files and returns the absolute path of each file. All three savePic
 * overloads create the directory, replace any existing <name>.jpg, compress into it and return the
 * path even if writing threw. The overloads taking a Context then call notifyPicFile. On Android Q
 * and later it hands the file to AndroidQStorageSaveUtils for DCIM. Before Q it inserts a
 * MediaStore row and broadcasts a scan. Toasts are posted to the main looper, so callers may run
 * on a worker thread.
 */
package com.common.util

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.widget.Toast
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object StorageSaveUtils {
    /**
     * Public DCIM/pic folder used as the write target before Android Q. The message in
     * toastSavedName names the same folder.
     */
    private val sharePicPath: String =
        Environment.getExternalStorageDirectory().toString() + "/DCIM/pic"

    /**
     * Matches by substring, not extension: "a.mp4" gives video/mp4, "x.jpg.mp4" gives image/jpeg,
     * and anything else falls back to image/jpeg.
     */
    private fun getVideoType(path: String): String {
        return if (path.contains("jpg") || path.contains("jpeg")) {
            "image/jpeg"
        } else if (path.contains("mp4")) {
            "video/mp4"
        } else {
            "image/jpeg"
        }
    }


    //刷新相册
    private fun notifyPicFile(context: Context, filePath: String, name: String, isToast: Boolean) {
        val handler = Handler(Looper.getMainLooper())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                // The written file is passed with "DCIM" and the name. The toast is posted only if
                // this call does not throw.
                AndroidQStorageSaveUtils.saveImage2Public(
                    context,
                    File(filePath),
                    "DCIM",
                    name
                )
                if (isToast) handler.post { toastSavedName(context, name) }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else {
            // 刷新相册。
            val values = ContentValues()
            // Raw column names for the data path and MIME type point the new media row at the file
            // already on disk.
            values.put("_data", filePath)
            values.put("mime_type", getVideoType(filePath))
            context.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )
            context.sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(
                        "file://$filePath"
                    )
                )
            )
            if (isToast) handler.post { toastSavedPath(context, filePath) }
        }
    }

    @JvmStatic
    fun toastSavedName(context: Context, name: String) {
        Toast.makeText(context, "保存成功:DCIM/pic/$name", Toast.LENGTH_SHORT)
            .show()
    }

    @JvmStatic
    fun toastSavedPath(context: Context, path: String) {
        Toast.makeText(context, "保存成功:$path", Toast.LENGTH_SHORT)
            .show()
    }


    /**
     * @param absPath 绝对路径
     */
    @JvmStatic
    fun savePic(bitmap: Bitmap, absPath: String, name: String, percent: Int = 80): String {
        val file = File(absPath)
        if (!file.exists()) {
            file.mkdirs()
        }

        // ".jpg" is always appended, so name should come without an extension. Any existing file
        // of that name is deleted first.
        val file1 = File(absPath, "$name.jpg")

        if (file1.exists()) {
            file1.delete()
        }
        try {
            val fileOutputStream = FileOutputStream(file1)
            // percent is the JPEG quality passed to compress. The default of 80 differs from the
            // fixed 70 in the other overloads.
            bitmap.compress(Bitmap.CompressFormat.JPEG, percent, fileOutputStream)
            try {
                fileOutputStream.flush()
                fileOutputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        // Returned even when opening or compressing threw, so the file may be missing or partial.
        return file1.getAbsolutePath()
    }

    /**
     * @param absPath 绝对路径
     */
    @JvmStatic
    fun savePic(
        context: Context,
        bitmap: Bitmap,
        absPath: String,
        name: String,
        isToast: Boolean
    ): String {
        val file = File(absPath)
        if (!file.exists()) {
            file.mkdirs()
        }

        val file1 = File(absPath, "$name.jpg")

        if (file1.exists()) {
            file1.delete()
        }
        try {
            val fileOutputStream = FileOutputStream(file1)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream)
            try {
                fileOutputStream.flush()
                fileOutputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val path = file1.absolutePath
            // The gallery is notified only after the stream is closed. This step is skipped if
            // opening or compressing threw.
            notifyPicFile(context, path, name, isToast)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        return file1.getAbsolutePath()
    }

    /**
     * 生成jpg图保存到相册/DCIM/pic
     */
    @JvmStatic
    fun savePic(context: Context, bitmap: Bitmap, name: String, isToast: Boolean): String {
        // On Q and later the JPEG is written to the app cache directory first and then published
        // by notifyPicFile. Before Q it goes straight to sharePicPath.
        val filePath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context.cacheDir.absolutePath
        } else {
            sharePicPath
        }
        val file = File(filePath)
        if (!file.exists()) {
            file.mkdirs()
        }

        val file1 = File(filePath, "$name.jpg")

        if (file1.exists()) {
            file1.delete()
        }
        try {
            val fileOutputStream = FileOutputStream(file1)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream)
            try {
                fileOutputStream.flush()
                fileOutputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val path = file1.absolutePath
            notifyPicFile(context, path, name, isToast)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        // On Q and later this is the cache-directory path, not the published copy.
        return file1.absolutePath
    }
}
