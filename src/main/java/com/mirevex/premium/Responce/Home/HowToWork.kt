/*
 * Gson model pairing an icon value with a url, both Strings.
 */
package com.mirevex.premium.Responce.Home

import com.google.gson.annotations.SerializedName

data class HowToWork(
    @SerializedName("icon") var icon: String,
    @SerializedName("url") var url: String
)
