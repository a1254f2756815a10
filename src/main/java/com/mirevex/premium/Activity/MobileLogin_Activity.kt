/*
 * Collects a mobile number on a portrait-only screen. After trimming, a number of exactly ten
 * digits goes to Mobile_login_API with type 1, and anything else shows an inline message. The
 * views are looked up once in onCreate and shared by the click listeners.
 */
package com.mirevex.premium.Activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import com.mirevex.premium.Api_Call.Mobile_login_API
import com.mirevex.premium.R
import com.mirevex.premium.Utils.IPO_Url_Controller

class MobileLogin_Activity : AppCompatActivity() {

    /**
     * These are lateinit, so they must not be read before onCreate has assigned them; the
     * listeners only run after that.
     */
    lateinit var etMobileno: EditText
    lateinit var continueBtn: AppCompatButton
    lateinit var invalidmsg: TextView
    lateinit var ivback: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        setContentView(R.layout.activity_mobile_login)
        IPO_Url_Controller(this).appThemeStatusBar(this@MobileLogin_Activity)

        etMobileno = findViewById<EditText>(R.id.etMobileno)
        continueBtn = findViewById<AppCompatButton>(R.id.ContinueBtn)
        invalidmsg = findViewById<TextView>(R.id.invalidmsg)
        ivback = findViewById<ImageView>(R.id.ivback)

        invalidmsg.setVisibility(View.GONE)
        etMobileno.requestFocus()

        // for back press
        ivback.setOnClickListener(View.OnClickListener {
            finish()
        })

        // set on Continue btn
        continueBtn.setOnClickListener(View.OnClickListener {
            // The trim drops spaces and control characters at both ends, so " 9876543210 " passes,
            // but "98765 43210" keeps its inner space and is rejected.
            val number = etMobileno.text.toString().trim { it <= ' ' }
            // Only exactly ten digits are sent. Anything else shows the message and sends nothing.
            if (number.matches("[0-9]{10}".toRegex())) {
                invalidmsg.setVisibility(View.GONE)
                // Type 1 opens OTP_Activity with the OTP once the server accepts the number.
                Mobile_login_API(this@MobileLogin_Activity, number, 1)
            } else {
                invalidmsg.setText("Please enter a valid 10-digit mobile number")
                invalidmsg.setVisibility(View.VISIBLE)
            }
        })
    }

    /**
     * The back arrow only finishes this screen, while system back also closes every activity below
     * it in the task.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finishAffinity()
    }
}
