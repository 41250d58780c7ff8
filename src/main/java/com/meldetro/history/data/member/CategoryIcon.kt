package com.meldetro.history.data.member

/**
 * {"path":""}
 */

data class CategoryIcon(val path: String)
