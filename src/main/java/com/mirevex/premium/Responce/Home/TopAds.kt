/*
 * Gson fills one ad's image and url strings from keys of the same names.
 */
package com.mirevex.premium.Responce.Home

import com.google.gson.annotations.SerializedName

data class TopAds(
    @SerializedName("image")
    var image: String,
    @SerializedName("url")
    var url: String
)
