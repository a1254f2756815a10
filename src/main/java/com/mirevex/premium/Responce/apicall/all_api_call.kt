/*
 * Wraps a JSON reply whose only field is the string under encrypt.
 */
package com.mirevex.premium.Responce.apicall

import com.google.gson.annotations.SerializedName

data class all_api_call(
    @SerializedName("encrypt")
    var encrypt: String
)
