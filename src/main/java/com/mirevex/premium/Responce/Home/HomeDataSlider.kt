/*
 * Maps one JSON entry to Kotlin through Gson, pairing each property with the key named in its
 * annotation.
 */
package com.mirevex.premium.Responce.Home

import com.google.gson.annotations.SerializedName

/**
 * All eight fields are Strings, so screenNo arrives as text and must be converted before any
 * numeric use.
 */
data class HomeDataSlider(
    @SerializedName("screenNo")
    var screenNo: String,
    @SerializedName("title")
    var title: String,
    @SerializedName("description")
    var description: String,
    @SerializedName("logo")
    var logo: String,
    @SerializedName("url")
    var url: String,
    @SerializedName("appLink")
    var appLink: String,
    @SerializedName("sponserLabel")
    var sponserLabel: String,
    @SerializedName("sponserLabelBG")
    var sponserLabelBG: String
)
