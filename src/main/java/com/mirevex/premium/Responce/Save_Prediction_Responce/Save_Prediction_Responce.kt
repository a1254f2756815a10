/*
 * Holds a JSON reply mapped by Gson through the serialized names: an encrypted payload, message,
 * status and URL.
 */
package com.mirevex.premium.Responce.Save_Prediction_Responce

import com.google.gson.annotations.SerializedName

data class Save_Prediction_Responce(

    @SerializedName("adFailUrl")
    var adFailUrl: String,

    @SerializedName("encrypt")
    var encrypt: String,

    @SerializedName("message")
    var message: String,

    @SerializedName("status")
    var status: String

)
