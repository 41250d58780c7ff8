/*
 * Serializable name and content pair; as a data class it compares by both values.
 */
package com.widget.container.data.member

import java.io.Serializable

data class NodeInfo(
    val name: String,
    val content: String,
) : Serializable
