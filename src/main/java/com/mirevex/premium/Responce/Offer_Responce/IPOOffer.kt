/*
 * Gson parses each element of the IPOOffer array in an offer reply into one of these objects,
 * using the JSON keys named in the annotations.
 */
package com.mirevex.premium.Responce.Offer_Responce

import com.google.gson.annotations.SerializedName

/**
 * Every property is typed String, including screenNo, so a caller that needs a number must convert
 * it.
 */
data class IPOOffer(
    @SerializedName("description") var description: String,
    @SerializedName("icon") var icon: String,
    @SerializedName("name") var name: String,
    @SerializedName("url") var url: String,
    @SerializedName("bgImage") var bgImage: String,
    @SerializedName("screenNo") var screenNo: String,
    @SerializedName("appLink") var appLink: String,
    @SerializedName("sponserLabel") var sponserLabel: String,
    @SerializedName("sponserLabelBG") var sponserLabelBG: String
)
