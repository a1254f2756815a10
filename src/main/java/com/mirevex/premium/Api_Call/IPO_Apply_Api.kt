/*
 * Loads the data for the apply screen. The constructor enqueues a request with no body, and
 * onPostExceute decrypts the reply and parses it into Apply_Responce. On status "1" or "2", the
 * moreApps list is handed to IPO_Url_Controller.Apply_IPO_Data along with the activity. Other
 * statuses are dropped silently.
 */
package com.mirevex.premium.Api_Call

import android.app.Activity
import android.util.Log

import com.google.gson.GsonBuilder
import com.mirevex.premium.API_Network.IPO_Client
import com.mirevex.premium.Responce.Apply_Responce.Apply_Responce
import com.mirevex.premium.Responce.apicall.all_api_call
import com.mirevex.premium.Utils.AESCipher
import com.mirevex.premium.Utils.IPO_Url_Controller

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is kept both for the controller and as the target passed to Apply_IPO_Data.
 */
class IPO_Apply_Api(ipoApplyActivity: Activity) {
    var ipoApplyActivity: Activity = ipoApplyActivity
    var aesCipher: AESCipher = AESCipher()
    var IPO_Url_Controller: IPO_Url_Controller = IPO_Url_Controller(this.ipoApplyActivity)
init {
    try {
        IPO_Client().My_IPO_Fun().IPO_APPLY_Api()
            .enqueue(object : Callback<all_api_call>{
                override fun onResponse(
                    call: Call<all_api_call>,
                    response: Response<all_api_call>
                ) {
                    onPostExceute(response)
                }
                override fun onFailure(call: Call<all_api_call>, t: Throwable) {
                    // Same fixed message for every transport failure.
                    IPO_Url_Controller.onfailure("","Oops! This service is taking too much time to respond. please chek your internet connection &amp; try again.")
                }
            })
    } catch (e: Exception) {

}
    }

    private fun onPostExceute(response: Response<all_api_call>) {
        try {
            // A null body or a null decrypt result throws and is logged and reported below.
            var  responce: Apply_Responce =  GsonBuilder().create().fromJson(String(aesCipher.decrypt(response.body()!!.encrypt)!!), Apply_Responce::class.java)
            // Statuses other than "1" and "2" produce neither data nor a message.
            if (responce.status.equals("1")||responce.status.equals("2")){
                IPO_Url_Controller.Apply_IPO_Data(ipoApplyActivity,responce.moreApps)
            }
         } catch (e: Exception) {
             // Unlike IPO_API_CALL, a bad reply here both shows the message and logs the exception
             // text.
             IPO_Url_Controller.onfailure("", "Oops! This service is taking too much time to respond. please chek your internet connection &amp; try again.")
             Log.d("Page_Number--->>","sharedPreferences:  "+e.message)
         }
    }

}
