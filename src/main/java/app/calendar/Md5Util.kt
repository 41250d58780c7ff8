package app.calendar

import java.security.MessageDigest

object Md5Util {
    /** MD5 of the UTF-8 bytes as 32 lowercase hex digits; used as a stable id for events and sync data. */
    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it.toInt() and 0xff) }
}
