/*
 * Sends an OTP verification request and moves the user on to the next screen based on the server's
 * reply. The constructor builds a JSON payload from the OTP, stored values from Data_Secure and
 * the device model. It encrypts the payload with AESCipher, hex-encodes it and enqueues it through
 * Retrofit. The reply goes to onPostExceute, which decrypts and parses it; on success it stores
 * login state and opens the next activity.
 */
package com.mirevex.premium.Api_Call

import android.app.Activity
import android.content.Intent
import android.os.Build

import com.google.gson.GsonBuilder
import com.mirevex.premium.API_Network.IPO_Client
import com.mirevex.premium.Activity.MainActivity
import com.mirevex.premium.Activity.Notification_Activity
import com.mirevex.premium.Responce.Mobile_login_Response.Mobile_login_List
import com.mirevex.premium.Responce.apicall.all_api_call
import com.mirevex.premium.SharedPreferences.Data_Secure
import com.mirevex.premium.Utils.AESCipher
import com.mirevex.premium.Utils.IPO_Url_Controller

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Creating an instance starts the request at once; no other method has to be called.
 */
class VerificationAsync(otpActivity: Activity, otp: String) {
    lateinit var JsonObject: JSONObject
    var aesCipher: AESCipher = AESCipher()
    var context: Activity = otpActivity
    /**
     * Shows failure messages in both the network callback and the reply handler.
     */
    var IPO_Url_Controlle: IPO_Url_Controller = IPO_Url_Controller(context)

    init {
        // An exception while building the payload or enqueuing the call is caught below with an
        // empty block, so no message is shown in that case.
        try {
            JsonObject = JSONObject()
            JsonObject.put("BVNVBMFT", otp)
            JsonObject.put("SY7JS89SRE", Data_Secure(context).getToken())
            JsonObject.put("NMRTYERER", Data_Secure(context).getGaid())
            JsonObject.put("VBNVBERT", Data_Secure(context).getUserId())
            JsonObject.put("CVCGDRET", Data_Secure(context).getAppVersion())
            JsonObject.put("ERTJKH", Build.MODEL)

            //API-Network And API-Client Connection
            val IPO_AndroidApi = IPO_Client().My_IPO_Fun()
            //API Url Call & Pass Value
            val call: Call<all_api_call> = IPO_AndroidApi.IPO_verifyOTP_Api(
                aesCipher.bytesToHex(
                    aesCipher.encrypt(
                        JsonObject.toString()
                    )
                )
            )
            //API Url Calling Action
            call.enqueue(object : Callback<all_api_call> {
                // Retrofit calls this for any HTTP reply, including error codes; for those, body()
                // is null and onPostExceute falls into its catch.
                override fun onResponse(
                    call: Call<all_api_call>,
                    response: Response<all_api_call>
                ) {
                    //when get responce than access
                    onPostExceute(response)
                }

                // Reached for network errors such as a timeout or no connection.
                override fun onFailure(call: Call<all_api_call>, t: Throwable) {
                    //request failed, show a connection message
                    IPO_Url_Controlle.onfailure(
                        "",
                        "Oops! This service is taking too much time to respond. please chek your internet connection &amp; try again."
                    )
                }

            })
        } catch (exception: Exception) {

        }

    }

    private fun onPostExceute(response: Response<all_api_call>) {

        try {
            // A null body or null decrypt result throws here and ends in the catch below, which
            // shows the failure message.
            var decryptedJson: String =
                String(aesCipher.decrypt(response.body()!!.encrypt)!!)
            var json_Responce: Mobile_login_List =
                GsonBuilder().create().fromJson(decryptedJson, Mobile_login_List::class.java)

            if (json_Responce.status.equals("1")) {
                // The flags are written before startActivity, so the next screen already sees the
                // user as verified and logged in.
                Data_Secure(context).setVerifyOTP(true)
                Data_Secure(context).setUserLogin(true)
                Data_Secure(context).setUserId(json_Responce.userDetails.userId)
                Data_Secure(context).setUserMobileNumber(json_Responce.userDetails.mobileNumber)

                //if allow then go to home
                if (Data_Secure(context).getAllow_notification()) {
                    // finish() removes the OTP screen from the back stack, so pressing back does
                    // not return to it.
                    context.startActivity(Intent(context, MainActivity::class.java))
                    context.finish()
                } else {
                    context.startActivity(Intent(context, Notification_Activity::class.java))
                    context.finish()
                }


            } else {

                // Statuses "0", "2" and "3" each show the server's message; any other status other
                // than "1" shows nothing.
                if (json_Responce.status.equals("0")) {
                    IPO_Url_Controlle.onfailure("", json_Responce.message)
                }
                if (json_Responce.status.equals("2")) {
                    IPO_Url_Controlle.onfailure("", json_Responce.message)
                }
                if (json_Responce.status.equals("3")) {
                    IPO_Url_Controlle.onfailure("", json_Responce.message)
                }
            }
        } catch (exception: Exception) {
            // Decrypt, parse or null-body errors show the same text as a network failure.
            IPO_Url_Controlle.onfailure("", "Oops! This service is taking too much time to respond. please chek your internet connection &amp; try again.")

        }
    }
}
