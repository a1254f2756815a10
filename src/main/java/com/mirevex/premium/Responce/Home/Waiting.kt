package com.mirevex.premium.Responce.Home

import com.google.gson.annotations.SerializedName

/**
 * An upcoming IPO. The JSON keys are the same as Apply's, including the capitalised "Mainboard",
 * which binds to the lower-case mainboard property. Numbers such as price and lot size arrive as
 * Strings and need parsing.
 */
data class Waiting(
    @SerializedName("allotment_date")
    var allotmentDate: String,
    @SerializedName("close")
    var close: String,
    @SerializedName("company")
    var company: String,
    @SerializedName("icon")
    var icon: String,
    @SerializedName("id")
    var id: String,
    @SerializedName("prediction_title")
    var prediction_title: String,
    @SerializedName("listing_date")
    var listingDate: String,
    @SerializedName("lot_size")
    var lotSize: String,
    @SerializedName("open")
    var open: String,
    @SerializedName("premium")
    var premium: String,
    @SerializedName("price")
    var price: String,
    @SerializedName("Mainboard")
    var mainboard: String
)
