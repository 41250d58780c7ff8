package com.meldetro.history.data.member

import f5.b

data class SendMessage(
    @b("client_id")
    val androidId: String,
    val action: String,
) {
    /**
     * Null until assigned; outside the constructor, so equals and copy ignore it.
     */
    var codes: List<String>? = null
}
