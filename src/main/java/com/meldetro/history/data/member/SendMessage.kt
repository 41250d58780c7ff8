/*
 * A message whose androidId is written as client_id; codes stays null unless set.
 */
package com.meldetro.history.data.member

import com.google.gson.annotations.SerializedName

data class SendMessage(
    @SerializedName("client_id")
    val androidId: String,
    val action: String,
) {
    var codes: List<String>? = null
}
