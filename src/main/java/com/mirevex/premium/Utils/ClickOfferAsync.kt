/*
 * Sends a request through IPO_Client for the given link as soon as it is constructed, but only
 * when link and packageName are both non-empty. On a response, onPostExceute reads the body's
 * encrypt field as hex, decrypts it with AESCipher and decodes the result as UTF-8. Exceptions in
 * both steps are swallowed, and a failed call does nothing.
 */
package com.mirevex.premium.Utils

import android.app.Activity
import com.google.gson.GsonBuilder
import com.mirevex.premium.API_Network.IPO_Client
import com.mirevex.premium.Responce.apicall.all_api_call
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ClickOfferAsync(activity: Activity, link: String, packageName: String) {
    var aesCipher: AESCipher
    var context: Activity
    var IPO_Url_Controlle: IPO_Url_Controller
    /**
     * Assigned only when both constructor strings are non-empty; reading it otherwise throws.
     */
    lateinit var JsonObject :JSONObject
    init {
        aesCipher = AESCipher()
        context = activity
        IPO_Url_Controlle = IPO_Url_Controller(context)
try {
    if (link.length != 0 && packageName.length != 0) {

        JsonObject = JSONObject()

        try {

            IPO_Client().My_IPO_Fun().IPO_Call_LINK(link).enqueue(object :
                Callback<all_api_call> {

                override fun onResponse(call: Call<all_api_call>, response: Response<all_api_call>) {
                    onPostExceute(response)
                }

                override fun onFailure(call: Call<all_api_call>, t: Throwable) {
                }


            })

        } catch (e: Exception) {


        }

    }
}catch (e: Exception) {


}


    }

    private fun onPostExceute(response: Response<all_api_call>) {

        try {
            val body = response.body()

            var decryptedJson =
                aesCipher.decrypt(body!!.encrypt).toString(Charsets.UTF_8)


            val gson = GsonBuilder()

                .create()

        }catch (e : Exception){
        }




    }
}
