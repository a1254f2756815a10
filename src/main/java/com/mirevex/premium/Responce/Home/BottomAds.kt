/*
 * Gson fills these three String properties from the JSON keys image, screenNo and url.
 */
package com.mirevex.premium.Responce.Home

import com.google.gson.annotations.SerializedName

data class BottomAds(
    @SerializedName("image")
    var image: String,
    @SerializedName("screenNo")
    var screenNo: String,
    @SerializedName("url")
    var url: String
)
