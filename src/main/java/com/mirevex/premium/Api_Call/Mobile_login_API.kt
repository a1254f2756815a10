/*
 * Sends a phone number with device details and stored session values to the mobile OTP endpoint,
 * then acts on the reply. The constructor fills a JSONObject from phno, the OS release, the device
 * model and Data_Secure values. It encrypts the string form with AESCipher, hex-encodes it and
 * enqueues the call. onPostExceute decrypts the reply and parses it into Mobile_login_List. On
 * status "1" it stores the user id and mobile number, then either opens OTP_Activity or calls
 * setResendData on the current one, depending on type. Other statuses and any error go through
 * IPO_Url_Controller.onfailure.
 */
package com.mirevex.premium.Api_Call

import android.app.Activity
import android.content.Intent

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.mirevex.premium.API_Network.IPO_Client
import com.mirevex.premium.API_Network.IPO_Network
import com.mirevex.premium.Activity.OTP_Activity
import com.mirevex.premium.Responce.Mobile_login_Response.Mobile_login_List
import com.mirevex.premium.Responce.apicall.all_api_call
import com.mirevex.premium.SharedPreferences.Data_Secure
import com.mirevex.premium.Utils.AESCipher
import com.mirevex.premium.Utils.IPO_Url_Controller

import kotlin.text.Charsets

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

public class Mobile_login_API {
    lateinit var JsonObject: JSONObject
    var context: Activity
    var aesCipher: AESCipher
    var IPO_Url_Controlle: IPO_Url_Controller
    /**
     * Chooses the success path. A value of 1 starts OTP_Activity, and any other value treats
     * context as an already open OTP_Activity.
     */
    var type:Int
    constructor(
        activity: Activity,
        phno: String,
        type: Int
    ){
        this.type = type
        this.aesCipher= AESCipher()
        this.context = activity
        this.IPO_Url_Controlle = IPO_Url_Controller(context)
        try {
            JsonObject = JSONObject()
            JsonObject.put("VBCGHFGHFBN", phno)
            // Every Data_Secure value is read at the moment the request is built, so it reflects
            // whatever was stored before this call.
            JsonObject.put("CVCGDRET", Data_Secure(context).getAppVersion())
            JsonObject.put("BNGHJTYU", android.os.Build.VERSION.RELEASE)
            JsonObject.put("ERTJKH", android.os.Build.MODEL)
            JsonObject.put("NMGHBJBVN", Data_Secure(context).getUserId())
            // The same getGaid value is sent under two different keys.
            JsonObject.put("ERUIIPOM", Data_Secure(context).getGaid())
            JsonObject.put("NMRTYERER", Data_Secure(context).getGaid())
            JsonObject.put("WEWETTFGH", Data_Secure(context).getCounttodayOpen())
            JsonObject.put("JKLIOPUYU", Data_Secure(context).getCounttotalOpen())
            JsonObject.put("SY7JS89SRE", Data_Secure(context).getToken())

            val network: IPO_Network = IPO_Client().My_IPO_Fun()
            // The body is the JSON text encrypted by aesCipher and then turned into a hex string
            // by bytesToHex.
            val call: Call<all_api_call> = network.IPO_mobileotp_Api(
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

            var body: all_api_call = response.body()!!
            var decryptData: ByteArray = aesCipher.decrypt(body.encrypt)!!
            var decodeData: String = String(decryptData, Charsets.UTF_8)
            var gs: Gson = GsonBuilder().create()
            val responce  : Mobile_login_List = gs.fromJson(decodeData, Mobile_login_List::class.java)
            if (responce.status.equals("1") ) {

                // Both values are written to Data_Secure before any screen change on the type 1 or
                // resend path.
                Data_Secure(context).setUserId(responce.userDetails.userId)
                Data_Secure(context).setUserMobileNumber(responce.userDetails.mobileNumber)
                // For example, with type 1 the otp from the reply travels as the OTP_RESPONSE
                // extra. With any other type, if context is not an OTP_Activity the cast throws
                // and the catch below shows the generic message.
                if (type == 1)
                {
                    val intent = Intent(context, OTP_Activity::class.java)
                    intent.putExtra("OTP_RESPONSE", responce.otp)
                    context.startActivity(intent);
                }
                else
                {
                    (context as OTP_Activity).setResendData()
                }

            }
            else{
                // Statuses "0", "2" and "3" all show the server's message. Any other status that
                // is not "1" shows nothing.
                if (responce.status.equals("0")) {
                    IPO_Url_Controlle?.onfailure("", responce.message)
                }
                if (responce.status.equals("2")) {
                    IPO_Url_Controlle?.onfailure("", responce.message)
                }
                if (responce.status.equals("3")) {
                    IPO_Url_Controlle?.onfailure("", responce.message)
                }
            }

        } catch (e: Exception) {
            // Reached on a null body, a failed decrypt, unparsable JSON or a failed cast, so the
            // timeout text also appears for errors that are not network problems.
            IPO_Url_Controlle?.onfailure("", "Oops! This service is taking too much time to respond. please chek your internet connection &amp; try again.")

        }
    }


}
