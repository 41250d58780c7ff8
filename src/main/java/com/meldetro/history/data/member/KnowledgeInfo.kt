/*
 * Plain holder for one knowledge item's text, source, date and styling.
 */
package com.meldetro.history.data.member

data class KnowledgeInfo(
    val bgUrl: String,
    val color: String,
    val content: String,
    val date: String,
    val desc: String,
    val id: Int,
    val source: String,
)
