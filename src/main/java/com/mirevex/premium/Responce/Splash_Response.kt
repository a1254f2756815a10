/*
 * Gson target for a three-field JSON reply, where the verification flag stays a String rather than
 * a Boolean.
 */
package com.mirevex.premium.Responce

import com.google.gson.annotations.SerializedName

data class Splash_Response (
	@SerializedName("message") var message:String,
	@SerializedName("status") var status:String,
	@SerializedName("isMobileVerificationOn") var isMobileVerificationOn:String

)
