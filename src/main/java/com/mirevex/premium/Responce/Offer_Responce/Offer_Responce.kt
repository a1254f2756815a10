/*
 * Gson target for an offer reply: top-level status, message and flags, plus the IPOOffer array
 * parsed into a list of IPOOffer entries.
 */
package com.mirevex.premium.Responce.Offer_Responce

import com.google.gson.annotations.SerializedName

/**
 * The list property is named iPOOffer, while its JSON key stays "IPOOffer"; the annotation links
 * the two.
 */
data class Offer_Responce(

    @SerializedName("adFailUrl")
    var adFailUrl: String,
    @SerializedName("encrypt")
    var encrypt: String,
    @SerializedName("IPOOffer")
    var iPOOffer: List<IPOOffer>,
    @SerializedName("isShowInterstitial")
    var isShowInterstitial: String,
    @SerializedName("message")
    var message: String,
    @SerializedName("status")
    var status: String
)
