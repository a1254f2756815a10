/*
 * Saves a user's prediction for one item and then reloads the predictions for it. The constructor
 * packs the item id, the stored user id, the PL value and typePl into a JSONObject. It encrypts
 * and hex-encodes that object and enqueues the save call. onPostExceute decrypts the reply and
 * parses it into Save_Prediction_Responce. On status "1" it calls Get_Prediction with the same
 * activity and id, then IPO_Url_Controller.done(). Any other status shows the server message, and
 * any exception shows a generic network message.
 */
package com.mirevex.premium.Api_Call

import android.app.Activity

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.mirevex.premium.API_Network.IPO_Client
import com.mirevex.premium.API_Network.IPO_Network
import com.mirevex.premium.Responce.Save_Prediction_Responce.Save_Prediction_Responce
import com.mirevex.premium.Responce.apicall.all_api_call
import com.mirevex.premium.SharedPreferences.Data_Secure
import com.mirevex.premium.Utils.AESCipher
import com.mirevex.premium.Utils.IPO_Url_Controller

import kotlin.text.Charsets

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

public class Save_Prediction {
    lateinit var JsonObject: JSONObject
    var context: Activity
    var aesCipher: AESCipher
    var IPO_Url_Controlle: IPO_Url_Controller
    /**
     * Stored so that onPostExceute, which runs later from the callback, can hand the same id to
     * Get_Prediction.
     */
    var id:String
    constructor(
        ipoDetailsActivity: Activity,
        id: String,
        typePl: String,
        PL: String
    ){
        this.id = id
        this.aesCipher= AESCipher()
        this.context = ipoDetailsActivity
        this.IPO_Url_Controlle = IPO_Url_Controller(context)
        try {
            JsonObject = JSONObject()
            // typePl and PL are passed through unchanged. No check is made on their content here.
            JsonObject.put("FDFHDFH", id )
            JsonObject.put("CVBCVBCV", Data_Secure(context).getUserId() )
            JsonObject.put("CXVBHCVBD", PL)
            JsonObject.put("BVNTYUIY", typePl)


            val network: IPO_Network = IPO_Client().My_IPO_Fun()
            // The request body is the JSON text encrypted by aesCipher and then hex-encoded by
            // bytesToHex.
            val call: Call<all_api_call> = network.IPO_Save_Prediction_Api(
                aesCipher.bytesToHex(aesCipher.encrypt(JsonObject.toString()))
            )
            call.enqueue(object : Callback<all_api_call> {
                override fun onResponse(
                    call: Call<all_api_call>,
                    response: Response<all_api_call>
                ) {
                    onPostExceute(response)
                }

                override fun onFailure(call: Call<all_api_call>, t: Throwable) {
                    IPO_Url_Controlle?.onfailure(
                        "",
                        "Oops! This service is taking too much time to respond. please chek your internet connection &amp; try again."
                    )
                }
            })
        } catch (e: Exception) {
        }
    }

    private fun onPostExceute(response: Response<all_api_call>) {
        try {

            // A null body or a null decrypt result makes !! throw, which lands in the catch below.
            var body: all_api_call = response.body()!!
            var decryptData: ByteArray = aesCipher.decrypt(body.encrypt)!!
            var decodeData: String = String(decryptData, Charsets.UTF_8)
            var gs: Gson = GsonBuilder().create()
            val responce  : Save_Prediction_Responce = gs.fromJson(decodeData, Save_Prediction_Responce::class.java)
            if (responce.status.equals("1") ) {
                // Get_Prediction(context, id) runs before done(), so the reload is started first
                // and the controller is told second.
                Get_Prediction(context,id)
                IPO_Url_Controlle.done()
            }
            else
            {
                // Any status other than "1" shows the server's message, and no reload happens.
                IPO_Url_Controlle?.onfailure("", responce.message)
            }

        } catch (e: Exception) {
            // Covers a null body, a failed decrypt or unparsable JSON, all of which show the
            // timeout text.
            IPO_Url_Controlle?.onfailure("", "Oops! This service is taking too much time to respond. please chek your internet connection &amp; try again.")

        }
    }
}
