/*
 * One entry of the moreApps list, filled by Gson from JSON, with every field typed as String.
 */
package com.mirevex.premium.Responce.Apply_Responce

import com.google.gson.annotations.SerializedName

data class MoreApp (
	@SerializedName("bgImage")
	var bgImage:String,
	@SerializedName("btnName")
	var btnName:String,
	@SerializedName("id")
	var id:String,
	@SerializedName("PackageName")
	var packageName:String,
	@SerializedName("title")
	var title:String,
	@SerializedName("url")
	var url:String,
	@SerializedName("screenNo")
	var screenNo:String,
	@SerializedName("appLink")
	var appLink:String
)
