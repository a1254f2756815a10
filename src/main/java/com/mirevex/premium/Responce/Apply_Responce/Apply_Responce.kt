/*
 * Gson fills this model from a JSON reply. Status, message, encrypt and the interstitial flag all
 * stay Strings, and moreApps holds a nested list of MoreApp entries.
 */
package com.mirevex.premium.Responce.Apply_Responce

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class Apply_Responce (
	@SerializedName("adFailUrl")
	var adFailUrl:String,
	@SerializedName("encrypt")
	var encrypt:String,
	@SerializedName("isShowInterstitial")
	var isShowInterstitial:String,
	@SerializedName("message")
	var message:String,
	@SerializedName("moreApps")
	var moreApps:ArrayList<MoreApp>,
	@SerializedName("status")
	var status:String
)
