/*
 * Holds one parsed response payload that Gson fills from JSON, matching each property to the key
 * named in its @SerializedName annotation rather than to its Kotlin name, so keys such as
 * Check_Allotment map to checkAllotment. It gathers nested item lists, per-format lists of ad unit
 * IDs, app-update fields and plain status and message strings.
 */
package com.mirevex.premium.Responce.Home

import com.google.gson.annotations.SerializedName

/**
 * All 27 properties are non-null vars that callers may overwrite after parsing. Flags such as
 * isAppLovinAdShow and ForceAppUpdateOption arrive as String, so they are compared as text rather
 * than as Boolean. Each lovin…ID list can carry several IDs for one ad format.
 */
data class Main_Responce(
    @SerializedName("Apply")
    var apply: List<Apply>,
    @SerializedName("howToWork")
    var howToWork: List<HowToWork>,
    @SerializedName("BottomAds")
    var bottomAds: BottomAds,
    @SerializedName("Check_Allotment")
    var checkAllotment: List<CheckAllotment>,
    @SerializedName("DefaultAppluckID")
    var defaultAppluckID: String,
    @SerializedName("encrypt")
    var encrypt: String,
    @SerializedName("shareMessage")
    var shareMessage: String,
    @SerializedName("AppVersionInfo")
    var AppVersionInfo: String,
    @SerializedName("ForceAppUpdateOption")
    var ForceAppUpdateOption: String,
    @SerializedName("AppUrlLink")
    var AppUrlLink: String,
    @SerializedName("UpdateNotificationMessage")
    var UpdateNotificationMessage: String,
    @SerializedName("homeSlider")
    var homeSlider: List<HomeSlider>,
    @SerializedName("homeNotificationSlider")
    var homeNotificationSlider: List<HomeDataSlider>,
    @SerializedName("IncentiveAppluckID")
    var incentiveAppluckID: String,
    @SerializedName("InterAppluckID")
    var interAppluckID: String,
    @SerializedName("isAppLovinAdShow")
    var isAppLovinAdShow: String,
    @SerializedName("lovinAppOpenID")
    var lovinAppOpenID: List<String>,
    @SerializedName("lovinBannerID")
    var lovinBannerID: List<String>,
    @SerializedName("lovinInterstitialID")
    var lovinInterstitialID: List<String>,
    @SerializedName("lovinNativeID")
    var lovinNativeID: List<String>,
    @SerializedName("lovinRewardID")
    var lovinRewardID: List<String>,
    @SerializedName("lovinSmallNativeID")
    var lovinSmallNativeID: List<String>,
    @SerializedName("message")
    var message: String,
    @SerializedName("detailsUrl")
    var detailsUrl: String,
    @SerializedName("status")
    var status: String,
    @SerializedName("topAds")
    var topAds: TopAds,
    @SerializedName("Waiting")
    var waiting: List<Waiting>
)
