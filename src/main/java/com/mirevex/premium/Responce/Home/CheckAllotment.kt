/*
 * Carries one JSON record through Gson: each @SerializedName string fixes the JSON key its
 * property is read from and written to, so a Kotlin property can be renamed freely while the
 * annotation strings must keep matching the JSON keys exactly.
 */
package com.mirevex.premium.Responce.Home

import com.google.gson.annotations.SerializedName

/**
 * Every value here, including the dates, price, lot size and id, is held as a raw String, so
 * callers must parse a value before any arithmetic or date comparison; the var fields also let
 * callers overwrite values after parsing.
 */
data class CheckAllotment(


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
    var Mainboard: String,

    @SerializedName("prediction_title")
    var prediction_title: String,

    @SerializedName("logo")
    var logo: String,

    @SerializedName("title")
    var title: String,

    @SerializedName("description")
    var description: String


)
