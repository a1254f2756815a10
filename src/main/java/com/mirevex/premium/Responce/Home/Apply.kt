/*
 * Gson decodes one JSON entry into this class, binding each property to the key in its
 * SerializedName annotation rather than to the property's own name.
 */
package com.mirevex.premium.Responce.Home

import com.google.gson.annotations.SerializedName

/**
 * Dates, prices, lot size and id all arrive as Strings, so any arithmetic or date comparison must
 * parse them first; prediction_title and Mainboard keep the JSON spelling as property names, while
 * the other snake-case keys become camel case.
 */
data class Apply(
    @SerializedName("action_title")
    var actionTitle: String,
    @SerializedName("allotment_date")
    var allotmentDate: String,
    @SerializedName("close")
    var close: String,
    @SerializedName("company")
    var company: String,
    @SerializedName("entrydate")
    var entrydate: String,
    @SerializedName("icon")
    var icon: String,
    @SerializedName("id")
    var id: String,
    @SerializedName("prediction_title")
    var prediction_title: String,
    @SerializedName("ipo_type")
    var ipoType: String,
    @SerializedName("ipodetails")
    var ipodetails: String,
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
    @SerializedName("type")
    var type: String,
    @SerializedName("url")
    var url: String,
    @SerializedName("Mainboard")
    var Mainboard: String
)
