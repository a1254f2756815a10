/*
 * Requests a prediction for one item id and shows it on the details screen. The constructor builds
 * a JSON body from the id and the stored user id, encrypts it with AESCipher, hex-encodes it and
 * enqueues the call, so creating an instance is what sends the request. The Retrofit callback
 * hands the reply to onPostExceute, which decrypts and parses it with Gson. The result then goes
 * either to the hosting IPO_Details_Activity or, as a message, to IPO_Url_Controller.
 */
package com.mirevex.premium.Api_Call

import android.app.Activity

import com.google.gson.GsonBuilder
import com.mirevex.premium.API_Network.IPO_Client
import com.mirevex.premium.Activity.IPO_Details_Activity
import com.mirevex.premium.Responce.Get_Prediction_Responce.Get_Prediction_Responce
import com.mirevex.premium.Responce.apicall.all_api_call
import com.mirevex.premium.SharedPreferences.Data_Secure
import com.mirevex.premium.Utils.AESCipher
import com.mirevex.premium.Utils.IPO_Url_Controller

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Get_Prediction(ipoDetailsActivity: Activity, id: String) {
    lateinit var  JsonObject:JSONObject
    var aesCipher: AESCipher = AESCipher()
    var  context: Activity = ipoDetailsActivity
    /**
     * Every error path, both transport failures and bad replies, reports through this controller.
     */
    var  IPO_Url_Controlle: IPO_Url_Controller = IPO_Url_Controller(context)

    init {
        try {
            JsonObject= JSONObject()
            JsonObject.put("FDFHDFH", id)
            JsonObject.put("CVBCVBCV", Data_Secure(context).getUserId())

            // The request runs asynchronously, so the constructor returns before any reply arrives
            // and onPostExceute runs later from the callback.
            IPO_Client().My_IPO_Fun().IPO_GET_Prediction_Api(aesCipher.bytesToHex(aesCipher.encrypt(JsonObject.toString()))).enqueue(object : Callback<all_api_call> {
                override fun onResponse(
                    call: Call<all_api_call>,
                    response: Response<all_api_call>) {
                    onPostExceute(response)
                }
                override fun onFailure(call: Call<all_api_call>, t: Throwable) {
                    // The Throwable is not inspected, so every transport failure shows the same
                    // fixed message.
                    IPO_Url_Controlle.onfailure("", "Oops! This service is taking too much time to respond. please chek your internet connection &amp; try again.")
                }
            })
        } catch (e: Exception) {

        }
    }
    private fun onPostExceute(response: Response<all_api_call>) {
        try {
            // A null body or a null decrypt result throws here and is caught below, which shows the
            // failure message instead of a result.
            var  responce: Get_Prediction_Responce =  GsonBuilder().create().fromJson(String(aesCipher.decrypt(response.body()!!.encrypt)!!), Get_Prediction_Responce::class.java)

            // Statuses "0", "1" and "2" all count as a result to show; any other value, for
            // example "3", shows the server's message instead.
            if(!responce.status.equals("1") && !responce.status.equals("2") && !responce.status.equals("0")){
                IPO_Url_Controlle.onfailure("", responce.message)
            }else {
                (context as IPO_Details_Activity).setprofit_loss(responce)
            }
        } catch (e: Exception) {
            // This also catches a ClassCastException when context is not an IPO_Details_Activity,
            // so a wrong host shows the network message.
            IPO_Url_Controlle.onfailure("", "Oops! This service is taking too much time to respond. please chek your internet connection &amp; try again.")

        }
    }

}
