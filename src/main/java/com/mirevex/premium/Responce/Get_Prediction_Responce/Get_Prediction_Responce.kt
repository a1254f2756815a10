/*
 * Gson decodes a JSON reply into this class, matching each property to its SerializedName key, so
 * the capitalized percentage keys map to camel-case properties and every value stays a String.
 */
package com.mirevex.premium.Responce.Get_Prediction_Responce

import com.google.gson.annotations.SerializedName

data class Get_Prediction_Responce(
    @SerializedName("adFailUrl")
    var adFailUrl: String,
    @SerializedName("encrypt")
    var encrypt: String,
    @SerializedName("LosePercentage")
    var losePercentage: String,
    @SerializedName("message")
    var message: String,
    @SerializedName("ProfitPercentage")
    var profitPercentage: String,
    @SerializedName("status")
    var status: String
)
