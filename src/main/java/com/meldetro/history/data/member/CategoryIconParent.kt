/*
 * Payload of the category icon endpoint: a list of icons.
 */
package com.meldetro.history.data.member

data class CategoryIconParent(val category: List<CategoryIcon>)
