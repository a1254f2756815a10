/*
 * Fetches the home list of IPOs and sends one section of it to the screen chosen by type. The
 * constructor enqueues a request that has no body. onPostExceute decrypts the reply and parses it
 * into Main_Responce. When status is "1" or "2", it passes the waiting, apply or checkAllotment
 * list to a fragment, or the whole response to MainActivity's search. Transport failures show a
 * fixed message, while decrypt or parse errors are only logged.
 */
package com.mirevex.premium.Api_Call

import android.app.Activity
import android.util.Log

import com.google.gson.GsonBuilder
import com.mirevex.premium.API_Network.IPO_Client
import com.mirevex.premium.Activity.MainActivity
import com.mirevex.premium.Fragment.Fragment_CLOSED
import com.mirevex.premium.Fragment.Fragment_OPEN
import com.mirevex.premium.Fragment.Fragment_UPCOMING
import com.mirevex.premium.Responce.Home.Main_Responce
import com.mirevex.premium.Responce.apicall.all_api_call
import com.mirevex.premium.Utils.AESCipher
import com.mirevex.premium.Utils.IPO_Url_Controller

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * type must be "Waiting", "Apply", "CheckAllotment" or "All"; any other value makes the reply be
 * ignored.
 */
class IPO_API_CALL(mainActivity: Activity, type: String) {
    lateinit var JsonObject:JSONObject
    var mainActivity: Activity = mainActivity
    var type: String = type
    var aesCipher: AESCipher = AESCipher()
    var IPO_Url_Controller: IPO_Url_Controller = IPO_Url_Controller(this.mainActivity)
init {
    try {
        // Unlike the login and prediction calls, this request sends no encrypted body.
        IPO_Client().My_IPO_Fun().IPO_MAIN_Api()
            .enqueue(object : Callback<all_api_call>{
                override fun onResponse(
                    call: Call<all_api_call>,
                    response: Response<all_api_call>
                ) {
                    onPostExceute(response)
                }
                override fun onFailure(call: Call<all_api_call>, t: Throwable) {
                    // Only transport failures reach the user here.
                    IPO_Url_Controller.onfailure("","Oops! This service is taking too much time to respond. please chek your internet connection &amp; try again.")
                }
            })
    } catch (e: Exception) {

}
    }

    private fun onPostExceute(response: Response<all_api_call>) {
        try {
           var  responce: Main_Responce =  GsonBuilder().create().fromJson(String(aesCipher.decrypt(response.body()!!.encrypt)!!), Main_Responce::class.java)
             // Any other status is dropped with no message.
             if (responce.status.equals("1")||responce.status.equals("2")){
                 when(type){
                     "Waiting"->{
                         // Only null counts as no data; an empty but non-null list still goes to
                         // Set_IPO_DATA.
                         if (responce.waiting == null){
                             // Each branch creates a new fragment instance and calls it directly.
                             Fragment_UPCOMING().no_data()
                         }else
                             Fragment_UPCOMING().Set_IPO_DATA(responce,mainActivity,responce.waiting)
                     }
                     "Apply"->{
                         if (responce.apply == null){
                             Fragment_OPEN().no_data()
                         }else
                             Fragment_OPEN().Set_IPO_DATA(responce,mainActivity,responce.apply)

                     }
                     "CheckAllotment"->{
                         if (responce.checkAllotment == null){
                             Fragment_CLOSED().no_data()
                         }else
                             Fragment_CLOSED().Set_IPO_DATA(responce,mainActivity,responce.checkAllotment)
                     }
                     "All"->{
                         (mainActivity as MainActivity).Search_IPO_Data(mainActivity as MainActivity,responce)
                     }
                 }
             }
         } catch (e: Exception) {
             // Errors from decrypting, parsing or routing are logged only, so the user sees
             // nothing.
             Log.d("Page_Number--->>","sharedPreferences:  "+e.message)
         }
    }

}
