/*
 * Runs the startup check and routes the user to the first screen. The constructor encrypts an
 * empty JSONObject, hex-encodes it and enqueues the splash call. onPostExceute decrypts the reply
 * and parses it into Splash_Response. On status "1" it stores whether mobile verification is on.
 * After a 2000 ms delay on the main looper, it picks the next activity from the login flags in
 * Data_Secure and from the reply, finishing the splash activity on every route. Statuses "0", "2"
 * and "3" show the server message, and any exception shows a generic network message.
 */
package com.mirevex.premium.Api_Call

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.mirevex.premium.API_Network.IPO_Client
import com.mirevex.premium.API_Network.IPO_Network
import com.mirevex.premium.Activity.Google_login_Activity
import com.mirevex.premium.Activity.MainActivity
import com.mirevex.premium.Activity.MobileLogin_Activity
import com.mirevex.premium.Activity.Notification_Activity
import com.mirevex.premium.Responce.Splash_Response
import com.mirevex.premium.Responce.apicall.all_api_call
import com.mirevex.premium.SharedPreferences.Data_Secure
import com.mirevex.premium.Utils.AESCipher
import com.mirevex.premium.Utils.IPO_Url_Controller

import kotlin.text.Charsets

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

public class Splash_API {
    lateinit var JsonObject: JSONObject
    var context: Activity
    var aesCipher: AESCipher
    /**
     * Used for failure messages. Other checks in this class create their own IPO_Url_Controller on
     * the same context.
     */
    var IPO_Url_Controlle: IPO_Url_Controller
    constructor(
        splashActivity: Activity
    ){
        this.aesCipher= AESCipher()
        this.context = splashActivity
        this.IPO_Url_Controlle = IPO_Url_Controller(context)
        try {
            // No fields are added, so the encrypted payload is that of an empty JSON object.
            JsonObject = JSONObject()
            val network: IPO_Network = IPO_Client().My_IPO_Fun()
            val call: Call<all_api_call> = network.IPO_splash_Api(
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

            // A null body or a null decrypt result makes !! throw. The catch then shows the
            // generic message and no navigation happens.
            var body: all_api_call = response.body()!!
            var decryptData: ByteArray = aesCipher.decrypt(body.encrypt)!!
            var decodeData: String = String(decryptData, Charsets.UTF_8)
            var gs: Gson = GsonBuilder().create()
            val responce  : Splash_Response = gs.fromJson(decodeData, Splash_Response::class.java)
            if (responce.status.equals("1") ) {
                // A null or empty flag counts as off, and only the exact string "1" turns it on.
                // For example, "0" or "true" both store false.
                if (IPO_Url_Controller(context).isStringNullOrEmpty(responce.isMobileVerificationOn))
                {
                    Data_Secure(context).setMobileVerificationOn(false);
                }
                else if (responce.isMobileVerificationOn.equals("1"))
                {
                    Data_Secure(context).setMobileVerificationOn(true);
                }
                else
                {
                    Data_Secure(context).setMobileVerificationOn(false);
                }
                // Pick the next screen from the stored login state
                Handler(Looper.getMainLooper()).postDelayed({
                    // Not logged in: the Google login flag is checked first, then the OTP flag.
                    if (!Data_Secure(context).getUserLogin())
                    {
                        if (!Data_Secure(context).getGoogleLogin())
                        {
                            // putExtras copies the splash intent's extras onto the next intent.
                            // Every Google_login_Activity route carries them, while the
                            // MobileLogin, Notification and Main routes do not.
                            context.startActivity(Intent(context,Google_login_Activity::class.java).putExtras(context.intent))
                            context.finish()
                        }
                        else if (!Data_Secure(context).getVerifyOTP())
                        {
                            // Google login done but OTP not verified. This branch uses the reply's
                            // flag, not the value just stored. Only exactly "1" leads to
                            // MobileLogin_Activity, and null, empty or any other value returns to
                            // Google_login_Activity.
                            if (IPO_Url_Controller(context).isStringNullOrEmpty(responce.isMobileVerificationOn))
                            {
                                context.startActivity(Intent(context,Google_login_Activity::class.java).putExtras(context.intent))
                                context.finish()
                            }
                            else if (responce.isMobileVerificationOn.equals("1"))
                            {
                                context.startActivity(Intent(context,MobileLogin_Activity::class.java))
                                context.finish()
                            }
                            else
                            {
                                context.startActivity(Intent(context,Google_login_Activity::class.java).putExtras(context.intent))
                                context.finish()
                            }
                        }
                        else
                        {
                            // Google login and OTP are both done but the user login flag is still
                            // false, which also routes to Google_login_Activity.
                            context.startActivity(Intent(context,Google_login_Activity::class.java).putExtras(context.intent))
                            context.finish()
                        }
                    }
                    else
                    {
                        // Logged in: Notification_Activity is shown until the allow-notification
                        // flag is set, and MainActivity is shown after that.
                        if (!Data_Secure(context).getAllow_notification())
                        {
                            context.startActivity(Intent(context,Notification_Activity::class.java))
                            context.finish()

                        }
                        else
                        {
                            context.startActivity(Intent(context,MainActivity::class.java))
                            context.finish()
                        }
                    }
                }, 2000)



            }
            else
            {
                // A status outside "1", "0", "2" and "3" shows nothing and leaves the user on the
                // splash screen.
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
            // Covers a null body, a failed decrypt or unparsable JSON. In each of these cases the
            // splash screen stays and only the timeout text is shown.
            IPO_Url_Controlle?.onfailure("", "Oops! This service is taking too much time to respond. please chek your internet connection &amp; try again.")

        }
    }
}
