/*
 * Sends a Google sign-in to the server and stores the user profile that comes back. The
 * constructor packs the names, email and image it is given into JSON, together with values read
 * from Data_Secure (token, advertising id, app version, open counts) and from Build (model, OS
 * release). It then encrypts and hex-encodes the JSON and enqueues the login call. onPostExceute
 * decrypts and parses the reply. On status "1" it writes the user details back to Data_Secure and
 * may move on to MobileLogin_Activity; on other statuses it reports the server's message.
 */
package com.mirevex.premium.Api_Call

import android.app.Activity
import android.content.Intent
import android.os.Build

import com.google.gson.GsonBuilder
import com.mirevex.premium.API_Network.IPO_Client
import com.mirevex.premium.Activity.Google_login_Activity
import com.mirevex.premium.Activity.MobileLogin_Activity
import com.mirevex.premium.Responce.Login_Responce.Login_Responce
import com.mirevex.premium.Responce.apicall.all_api_call
import com.mirevex.premium.SharedPreferences.Data_Secure
import com.mirevex.premium.Utils.AESCipher
import com.mirevex.premium.Utils.IPO_Url_Controller

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity parameter is typed as Google_login_Activity but is stored only as a plain Activity.
 */
class Google_login_API(
    googleLoginActivity: Google_login_Activity,
    firstName: String,
    lastName: String,
    gmail: String,
    profileImage: String
) {
    lateinit var JsonObject: JSONObject
    /**
     * The init block reads these copies back through this.
     */
    var firstName: String = firstName
    var lastName    :String = lastName
    var gmail    :String = gmail
    var profileImage    :String = profileImage
    var aesCipher: AESCipher = AESCipher()
    var  context: Activity = googleLoginActivity
    var  IPO_Url_Controlle: IPO_Url_Controller = IPO_Url_Controller(context)

    init {
        try {
            JsonObject= JSONObject()
            JsonObject.put("FS6GSHYAS", this.gmail)
            JsonObject.put("GT56YS8H", this.firstName)
            JsonObject.put("S6HS9SA", this.profileImage)
            JsonObject.put("J8SSG4FA", this.lastName)
            // A new Data_Secure is created for each read, but every one is built from the same
            // context.
            JsonObject.put("SY7JS89SRE", Data_Secure(context).getToken())
            JsonObject.put("SYT6SHS", Data_Secure(context).getGaid())
            JsonObject.put("SY7DSHD", Data_Secure(context).getGaid())
            JsonObject.put("DBVGTDNJU", Data_Secure(context).getAppVersion())
            // Model and OS release come from the device at call time, not from stored preferences.
            JsonObject.put("SSGDS6HDS", android.os.Build.MODEL)
            JsonObject.put("DGFS5HSA", Data_Secure(context).getCounttodayOpen())
            JsonObject.put("SGSS6HDHYS", Data_Secure(context).getCounttotalOpen())
            JsonObject.put("O8D554G", Build.VERSION.RELEASE)
            // Order matters: JSON to string, then encrypt, then bytesToHex, and only then enqueue.
            // The reply arrives later on the callback.
            IPO_Client().My_IPO_Fun().IPO_Loign_Api(aesCipher.bytesToHex(aesCipher.encrypt(JsonObject.toString()))).enqueue(object : Callback<all_api_call>{
                override fun onResponse(
                    call: Call<all_api_call>,
                    response: Response<all_api_call>) {
                    onPostExceute(response)
                }
                override fun onFailure(call: Call<all_api_call>, t: Throwable) {
                    // The same fixed message is shown for any transport failure.
                    IPO_Url_Controlle.onfailure("", "Oops! This service is taking too much time to respond. please chek your internet connection &amp; try again.")
                }
            })
        } catch (e: Exception) {

        }
    }

    private fun onPostExceute(response: Response<all_api_call>) {
        try {
            var  responce: Login_Responce =  GsonBuilder().create().fromJson(String(aesCipher.decrypt(response.body()!!.encrypt)!!), Login_Responce::class.java)
            // Only status "1" is treated as signed in; only then are the stored user fields
            // written.
            if (responce.status.equals("1")){
                Data_Secure(context).setGoogleLogin(true)
                // The display name joins the two name fields with one space, so "Ann" and "Lee"
                // are stored as "Ann Lee".
                Data_Secure(context).setUserName(""+ responce.userDetails.firstName+" "+responce.userDetails.lastName)
                Data_Secure(context).setUserImage(responce.userDetails.profileImage)
                Data_Secure(context).setUserGmail(responce.userDetails.emailId)
                Data_Secure(context).setUserId(responce.userDetails.userId)
                // The whole userDetails object is also saved as a Gson JSON string, alongside the
                // single fields above.
                Data_Secure(context).setUserDetails(GsonBuilder().create().toJson(responce.userDetails))
                // When mobile verification is off, no navigation happens here and the current
                // screen stays open with the new data stored.
                if(Data_Secure(context).isMobileVerificationOn()) {
                    context.startActivity(Intent(context, MobileLogin_Activity::class.java))
                    // Finishing the login activity means back navigation from the mobile login
                    // does not return to it.
                    context.finish()
                }
            }else{
                // Statuses "0", "2" and "3" each show the server's message; any other status that
                // is not "1" shows nothing.
                if (responce.status.equals("0")){
                    IPO_Url_Controlle.onfailure("",responce.message)
                }
                if (responce.status.equals("2")){
                    IPO_Url_Controlle.onfailure("",responce.message)
                }
                if (responce.status.equals("3")){
                    IPO_Url_Controlle.onfailure("",responce.message)
                }
            }
        } catch (e: Exception) {
            // A null body, a null decrypt result or a parse error ends here with the fixed
            // message.
            IPO_Url_Controlle.onfailure("", "Oops! This service is taking too much time to respond. please chek your internet connection &amp; try again.")

        }
    }

}
