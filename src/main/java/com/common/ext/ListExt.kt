package com.common.ext

// Returns the list typed as List<T>, or null if any element is not a T
inline fun <reified T> List<*>.asSame(): List<T>? {
    val list = mutableListOf<T>()
    forEach { item ->
        if (item is T) {
            list.add(item)
        } else {
            // Stops at the first mismatch; an empty list gives an empty list.
            return null
        }
    }
    return if (list.size == size) {
        list
    } else {
        null
    }
}

/**
 * Non-list input gives null.
 */
inline fun <reified T> obj2List(any: Any): List<T>? {
    return if (any is List<*>) {
        any.asSame()
    } else {
        null
    }
}
