/*
 * Holds one home-screen slider entry decoded by Gson, which matches each JSON key to a property
 * through its @SerializedName annotation rather than the Kotlin name. Every value, including the
 * dates, the isActive flag and sliderIndex, arrives as a String, so callers must parse them.
 */
package com.mirevex.premium.Responce.Home

import com.google.gson.annotations.SerializedName

/**
 * Gson builds this class without running its constructor, so a key missing from the JSON leaves
 * that property null despite its non-null type. Annotated keys, spelling included, must match the
 * payload exactly.
 */
data class HomeSlider(
    @SerializedName("bgColor") var bgColor: String,
    @SerializedName("btnColor") var btnColor: String,
    @SerializedName("btnName") var btnName: String,
    @SerializedName("btnTextColor") var btnTextColor: String,
    @SerializedName("endDate") var endDate: String,
    @SerializedName("entryDate") var entryDate: String,
    @SerializedName("gameId") var gameId: String,
    @SerializedName("id") var id: String,
    @SerializedName("image") var image: String,
    @SerializedName("sponserLabel") var sponserLabel: String,
    @SerializedName("sponserLabelBG") var sponserLabelBG: String,
    @SerializedName("isActive") var isActive: String,
    @SerializedName("jsonImage") var jsonImage: String,
    @SerializedName("lable") var lable: String,
    @SerializedName("lableColor") var lableColor: String,
    @SerializedName("offerId") var offerId: String,
    @SerializedName("screenNo") var screenNo: String,
    @SerializedName("sliderIndex") var sliderIndex: String,
    @SerializedName("startDate") var startDate: String,
    @SerializedName("taskId") var taskId: String,
    @SerializedName("title") var title: String,
    @SerializedName("url") var url: String,
    @SerializedName("appLink") var appLink: String,
    @SerializedName("description") var description: String,
    @SerializedName("logo") var logo: String

)
