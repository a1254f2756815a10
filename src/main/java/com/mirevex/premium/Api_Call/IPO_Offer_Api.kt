/*
 * Fetches the IPO offer list as soon as an instance is built. The constructor enqueues a request
 * that has no body, and the response callback hands off to onPostExceute. onPostExceute takes the
 * encrypted field of the all_api_call body and decrypts it with AESCipher. It then reads the bytes
 * as UTF-8 JSON and maps them to Offer_Responce with Gson. Only status "1" or "2" pushes the
 * iPOOffer data back into New_Offer_Activity, and a transport failure goes to
 * IPO_Url_Controller.onfailure with a fixed message.
 */
package com.mirevex.premium.Api_Call

import android.util.Log

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.mirevex.premium.API_Network.IPO_Client
import com.mirevex.premium.API_Network.IPO_Network
import com.mirevex.premium.Activity.New_Offer_Activity
import com.mirevex.premium.Responce.Offer_Responce.Offer_Responce
import com.mirevex.premium.Responce.apicall.all_api_call
import com.mirevex.premium.Utils.AESCipher
import com.mirevex.premium.Utils.IPO_Url_Controller

import kotlin.text.Charsets

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

public class IPO_Offer_Api {
    var newOfferActivity: New_Offer_Activity
    var aesCipher: AESCipher
    var IPO_Url_Controller: IPO_Url_Controller

    constructor(newOfferActivity: New_Offer_Activity){
        this.newOfferActivity = newOfferActivity
        this.aesCipher = AESCipher()
        // Built before the call is enqueued so the failure callback has a controller bound to the
        // same activity.
        this.IPO_Url_Controller = IPO_Url_Controller(this.newOfferActivity)
        try {
            val network: IPO_Network = IPO_Client().My_IPO_Fun()
            val call: Call<all_api_call> = network.IPO_Offer_Api()
            // enqueue returns at once and the constructor finishes before either callback runs, so
            // the caller gets no result from the constructor itself.
            call.enqueue(object : Callback<all_api_call> {
                override fun onResponse(
                    call: Call<all_api_call>,
                    response: Response<all_api_call>
                ) {
                    onPostExceute(response)
                }

                override fun onFailure(call: Call<all_api_call>, t: Throwable) {
                    IPO_Url_Controller?.onfailure(
                        "",
                        "Oops! This service is taking too much time to respond. please chek your internet connection &amp; try again."
                    )
                }
            })
        } catch (e: Exception) {
        }
    }

    private fun onPostExceute(response: Response<all_api_call>){
        try {

            // A null body, such as from a non-2xx reply, makes !! throw here, and so does a null
            // decrypt result on the next line. The catch only logs, so the activity gets no data
            // and no message in those cases.
            var body: all_api_call = response.body()!!
            var decryptData: ByteArray = aesCipher.decrypt(body.encrypt)!!
            var decodeData: String = String(decryptData, Charsets.UTF_8)
            var gs: Gson = GsonBuilder().create()
            val responce  : Offer_Responce = gs.fromJson(decodeData, Offer_Responce::class.java)
            // Any other status, including "0", is dropped without any update or message.
            if (responce.status.equals("1") || responce.status.equals("2"))
            {
                newOfferActivity.New_Offer_IPO_Data(newOfferActivity,responce.iPOOffer)
            }
        } catch (e: Exception) {
         Log.d("Page_Number--->>","sharedPreferences:  "+e.message )
        }
    }


}
