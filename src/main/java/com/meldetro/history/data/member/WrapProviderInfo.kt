/*
 * Pairs an integer type code with an untyped payload that callers must cast.
 */
package com.meldetro.history.data.member

class WrapProviderInfo(
    val type: Int,
    val data: Any
)
