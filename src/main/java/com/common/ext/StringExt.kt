/*
 * Lowercase and uppercase conversion using the device's default locale.
 */
package com.common.ext

import java.util.Locale

fun String.toLowerCase(): String {
    return lowercase(Locale.getDefault())
}

fun String.toUppercase(): String {
    return uppercase(Locale.getDefault())
}
