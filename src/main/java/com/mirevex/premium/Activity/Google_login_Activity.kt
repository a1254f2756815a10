/*
 * Login screen that signs the user in with a Google account through Firebase, then passes the
 * profile to Google_login_API. The user must tick the consent checkbox, whose state persists in
 * Data_Secure. A tap on the login button then starts three steps that don't wait for each other: a
 * background advertising ID lookup, the messaging token fetch with a check for a notification
 * launch, and the Google sign-in screen. onActivityResult turns the returned ID token into a
 * Firebase credential. firebaseAuthWithGoogle reads the user's profile and signs out of both
 * Firebase and Google.
 */
package com.mirevex.premium.Activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.messaging.FirebaseMessaging
import com.mirevex.premium.Api_Call.Google_login_API
import com.mirevex.premium.R
import com.mirevex.premium.SharedPreferences.Data_Secure
import com.mirevex.premium.Utils.IPO_Url_Controller
import java.io.IOException

class
Google_login_Activity : AppCompatActivity() {
    lateinit var google_login: LinearLayout
    lateinit var Login_checkbox: CheckBox
    lateinit var Login_privacy_policy: TextView
    lateinit var googleSignInClient: GoogleSignInClient
    private lateinit var auth: FirebaseAuth
    var loaderDailog: Dialog? = null

    companion object {

        // FragmentActivity takes only 16-bit request codes
        private val SIGN_IN = 9001
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // After the default handling, this finishes every activity below this one in the task as
        // well.
        finishAffinity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_google_login)
        val context: Context = this@Google_login_Activity
        IPO_Url_Controller(context).setLightTheme(this@Google_login_Activity)
        Login_checkbox = findViewById<CheckBox>(R.id.Login_checkbox)
        Login_privacy_policy = findViewById<TextView>(R.id.Login_privacy_policy)
        // OR-ing keeps any paint flags already set and adds only the underline.
        Login_privacy_policy.paintFlags = Login_privacy_policy.paintFlags or Paint.UNDERLINE_TEXT_FLAG // Start with underline
        Login_privacy_policy.setOnClickListener {
            context.startActivity(
                Intent(
                    context,
                    Webview_Activity::class.java
                ).putExtra("title", "Privacy Policy").putExtra(
                    "url",
                    "https://ipoapp.example/PrivacyPolicy.html"
                )
            )
        }
        //Prev Data Display
        Login_checkbox.isChecked = Data_Secure(context).getCheckBox()
        // Each click saves the new state, so the next launch restores it through the line above.
        Login_checkbox.setOnClickListener(View.OnClickListener { Data_Secure(context).setCheckBox(Login_checkbox.isChecked) })
        google_login = findViewById<LinearLayout>(R.id.google_login)
        auth = FirebaseAuth.getInstance()
        // Clears any Firebase user left from an earlier run, so each login starts with no current
        // user.
        auth.signOut()
        google_login.setOnClickListener {
            // The token and advertising ID are written to Data_Secure whenever their async work
            // finishes, which may be after the sign-in screen has opened.
            if (Login_checkbox.isChecked()) {
                getGaid()
                getTokenApi()
                signIn()
            } else {
                // Without consent, no network or sign-in work starts.
                IPO_Url_Controller(this).checkbox_not_checked(this)
            }
        }
    }

    // The token request finishes later on its listener. The notification check runs at once on the
    // calling thread.
    private fun getTokenApi() {
        //getToken
        val context: Context = this

        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { tokenTask: Task<String?> ->
            if (!tokenTask.isSuccessful) {
                // A failed token task leaves the stored token unchanged.
                return@OnCompleteListener
            }
            Data_Secure(context).setToken(tokenTask.result.toString())
        })
        //getToken

        //Check From Notification
        try {
            val intent:Intent = getIntent()
            if (intent.getExtras() != null) {
                if (intent.getExtras()!!.containsKey("bundle")) {
                    // Trimming drops characters up to and including space, so a bundle of only
                    // spaces counts as empty and records false.
                    val trimmedBundle = intent.getExtras()!!.getString("bundle")!!.trim { it <= ' ' }
                    if (trimmedBundle.length > 0) {
                        Data_Secure(this).setFromNotification(true)
                        // The stored value is the original extra, not the trimmed copy.
                        Data_Secure(this).putString(
                            Data_Secure(this).notificationData,
                            getIntent().getExtras()!!.getString("bundle")
                        )
                    } else {
                        Data_Secure(this).setFromNotification(false)
                    }
                } else {
                    Data_Secure(this).setFromNotification(false)
                }
            } else {
                Data_Secure(this).setFromNotification(false)
            }
        } catch (e: Exception) {
            // Any exception here, such as a null bundle string under the non-null assertion, falls
            // back to false, so every path writes the flag.
            e.printStackTrace()
            Data_Secure(this).setFromNotification(false)
        }

        //Check From Notification
    }

    // The lookup runs on a background thread, and onPostExecute saves its result on the main
    // thread.
    private fun getGaid(): String {
        val context: Context = this
        var gaid = ""
        @SuppressLint("StaticFieldLeak")
        val task = object : AsyncTask<Void?, Void?, String?>() {
            override fun doInBackground(vararg voids: Void?): String? {
                // If every lookup fails, adInfo stays null and the catch below leaves gaid at its
                // initial value.
                var adInfo: AdvertisingIdClient.Info? = null
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                } catch (e: GooglePlayServicesNotAvailableException) {
                    e.printStackTrace()
                    // Google Play services is not available.
                } catch (e: GooglePlayServicesRepairableException) {
                    e.printStackTrace()
                    // Encountered a recoverable error connecting to Google Play services.
                } catch (e: IOException) {
                    e.printStackTrace()
                    // Read error while fetching the advertising id.
                }
                try {
                    // A null info or null ID throws here and is caught, so the value saved is
                    // whatever gaid already held.
                    gaid = adInfo!!.id!!
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
                return gaid
            }

            override fun onPostExecute(advertId: String?) {
                Data_Secure(context).setGaid(advertId.toString())
            }
        }.execute()
        return gaid
    }

    private fun signIn() {
        // The loader shown here is dismissed in onActivityResult whether sign-in succeeds or not.
        loaderDailog = IPO_Url_Controller(this).LoaderDailog
        loaderDailog?.show()
        // Requesting an ID token with the web client ID is what lets firebaseAuthWithGoogle build
        // a Firebase credential. requestEmail adds the account's address.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(
            getString(R.string.default_web_client_id)
        ).requestEmail().build()

        googleSignInClient = GoogleSignIn.getClient(this, gso)
        startActivityForResult(googleSignInClient.signInIntent, SIGN_IN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This dismisses the loader for any request code, before the request code is checked.
        loaderDailog?.dismiss()
        if (requestCode == SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // A failed or cancelled sign-in is rethrown here as ApiException and handled below
                // by signing out of both Firebase and Google.
                val account = task.getResult(
                    ApiException::class.java
                )
                val token = account.idToken!!
                firebaseAuthWithGoogle(token)
            } catch (e: ApiException) {
                auth = FirebaseAuth.getInstance()
                auth.signOut()
                googleSignInClient.signOut()
            }
        }
    }

    private fun firebaseAuthWithGoogle(idToken: String) {

        // The access token is null because the Google credential needs only the ID token.
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        // Passing the activity ties the listener to its lifecycle, so the callback is dropped once
        // the activity stops.
        auth.signInWithCredential(credential).addOnCompleteListener(
            this
        ) { task ->
            if (task.isSuccessful) {
                auth = FirebaseAuth.getInstance()
                // The user is taken before the sign-out below, and its fields are read from this
                // object afterwards. A null email or photo URL becomes the text null through
                // toString.
                val user = FirebaseAuth.getInstance().getCurrentUser()
                auth.signOut()
                googleSignInClient.signOut()
                // a name without a space is taken whole as the first name
                val positionOfSpace = user!!.displayName!!.indexOf(" ")
                    .let { if (it < 0) user.displayName!!.length else it }
                //  ye firstname ko set karega
                val firstName = user.displayName!!.substring(0, positionOfSpace)
                //  ye last name ko set karega
                val lastName =
                    user.displayName!!.substring(positionOfSpace).trim { it <= ' ' }
                // ye email ko leke aayega
                val email = user.email.toString()
                // ye photoUrl ko leke aayega or jisse hmare reosource me photo jyada clear ayega
                val photoUrl = user.photoUrl.toString().trim { it <= ' ' }
                    .replace("s96-c", "s256-c")
                // For "Ada King Lovelace", firstName is "Ada" and lastName is "King Lovelace". A
                // one-word name gives an empty lastName. The photo URL's size part "s96-c" becomes
                // "s256-c".
                Google_login_API(this@Google_login_Activity, firstName, lastName, email, photoUrl)
            } else {
                // A failed Firebase sign-in only shows this toast, and the user can tap login
                // again.
                Toast.makeText(this@Google_login_Activity, "Authentication failed", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }
}
