/*
 * Gson maps a login reply's JSON onto this class, with each property bound to the key named in its
 * annotation and userDetails parsed as a nested UserDetails object.
 */
package com.mirevex.premium.Responce.Login_Responce

import com.google.gson.annotations.SerializedName

/**
 * Property names can be renamed safely, but each SerializedName string must keep matching the
 * server's key.
 */
data class Login_Responce(

        @SerializedName("encrypt")
        var encrypt: String,

        @SerializedName("message")
        var message: String,
        @SerializedName("status")
        var status: String,
        @SerializedName("userDetails")
        var userDetails:UserDetails,
        @SerializedName("userToken")
        var userToken:String

)
