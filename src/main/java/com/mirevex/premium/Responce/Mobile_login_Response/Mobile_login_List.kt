/*
 * Gson fills this class from a mobile login reply: message, status, token and otp as strings, plus
 * a nested UserDetails.
 */
package com.mirevex.premium.Responce.Mobile_login_Response

import com.google.gson.annotations.SerializedName
import com.mirevex.premium.Responce.Login_Responce.UserDetails

/**
 * UserDetails is imported from the Login_Responce package, so a change to it affects this reply
 * and the login reply alike.
 */
data class Mobile_login_List(

        @SerializedName("message")
        var message: String,
        @SerializedName("status")
        var status: String,
        @SerializedName("userDetails")
        var userDetails: UserDetails,
        @SerializedName("userToken")
        var userToken: String,
        @SerializedName("otp")
        var otp: String

)
