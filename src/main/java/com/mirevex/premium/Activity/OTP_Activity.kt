/*
 * Verifies a 4-digit one-time password for the stored mobile number, either typed into the OTP
 * view or read from an SMS through the SMS User Consent flow. onCreate reads the expected code
 * from the intent, registers smsListener with MySMSBroadcastReceiver and starts a 60-second
 * countdown; after it ends, the resend link calls Mobile_login_API. Each onResume starts a consent
 * request, the receiver's consent intent is launched for a result, and onActivityResult fills the
 * view and, on a match, submits the code through VerificationAsync. The timer field is shared by
 * settimer, cancelTimer, setResendData and onDestroy.
 */
package com.mirevex.premium.Activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.tasks.Task
import com.mirevex.premium.Api_Call.Mobile_login_API
import com.mirevex.premium.Api_Call.VerificationAsync
import com.mirevex.premium.R
import com.mirevex.premium.SharedPreferences.Data_Secure
import com.mirevex.premium.Utils.IPO_Url_Controller
import com.mirevex.premium.Utils.MySMSBroadcastReceiver
import `in`.aabhasjindal.otptextview.OTPListener
import `in`.aabhasjindal.otptextview.OtpTextView
import java.util.regex.Matcher
import java.util.regex.Pattern

class OTP_Activity : AppCompatActivity() {

    /**
     * Request code that onActivityResult checks to pick out the consent screen's result.
     */
    private val SMS_CONSENT_REQUEST = 2
    private lateinit var task: Task<Void>
    var timer: CountDownTimer? = null
    /**
     * Becomes empty when the intent carries no "OTP_RESPONSE" extra.
     */
    var generatedOTP: String = ""
    /**
     * Stays null until an SMS result has been processed.
     */
    var isMatched: Boolean? = null
    lateinit var receivedOTP: String

    lateinit var otpView: OtpTextView
    lateinit var continueBtn: AppCompatButton
    lateinit var relSuccess: RelativeLayout
    lateinit var otpTimerTxt: TextView
    lateinit var resendotpTxt: TextView
    lateinit var semiHeaderPhno: TextView
    lateinit var ivback: ImageView
    lateinit var strphno: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        setContentView(R.layout.activity_otp)
        IPO_Url_Controller(this).appThemeStatusBar(this@OTP_Activity)

        otpView = findViewById<OtpTextView>(R.id.otpView)
        continueBtn = findViewById<AppCompatButton>(R.id.ContinueBtn)
        relSuccess = findViewById<RelativeLayout>(R.id.relSuccess)
        otpTimerTxt = findViewById<TextView>(R.id.otpTimerTxt)
        resendotpTxt = findViewById<TextView>(R.id.resendotpTxt)
        semiHeaderPhno = findViewById<TextView>(R.id.semiHeaderPhno)
        ivback = findViewById<ImageView>(R.id.ivback)

        generatedOTP = intent.getStringExtra("OTP_RESPONSE") ?: ""

        // Registered before the first onResume, so a consent intent delivered after the request in
        // onResume reaches smsListener.
        MySMSBroadcastReceiver.bindListener(smsListener)

        otpView.requestFocus()
        settimer()
        // Only onOTPComplete enables the button, so a partial code cannot be submitted.
        continueBtn.isEnabled = false

        // for back press
        ivback.setOnClickListener(View.OnClickListener {
            finish()
        })

        resendotpTxt.setPaintFlags(resendotpTxt.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        resendotpTxt.setText("Timer")
        // set mobile number in title
        strphno = Data_Secure(this).getUserMobileNumber()
        // Throws if the stored number has fewer than four characters; for example, "9876543210"
        // gives "3210".
        val lastFourDigits = strphno.substring(strphno.length - 4)
        semiHeaderPhno.setText("Enter the 4-digit OTP sent to your mobile number +91-XXXXXX$lastFourDigits")

        otpView.setOtpListener(object : OTPListener {
            override fun onInteractionListener() {}
            override fun onOTPComplete(otp: String) {
                continueBtn.isEnabled = !IPO_Url_Controller(this@OTP_Activity).isStringNullOrEmpty(otpView.getOTP())
            }
        })

        // set on Continue btn
        continueBtn.setOnClickListener(View.OnClickListener {
            // firebase log event
            IPO_Url_Controller(this@OTP_Activity).logFirebaseEvent(this@OTP_Activity, "FeatureUsabilityItemId", "FeatureUsabilityEvent", "OTPVerifyBtnClick", "OTP Verification api call")
            // Submits whatever the view holds; typed codes are not compared with generatedOTP.
            VerificationAsync(this@OTP_Activity, otpView.getOTP())
        })

    }

    // 60 sec timer
    private fun settimer() {
        // A new countdown starts only when none is held, so repeated calls do not run two timers.
        if (timer == null) {
            // Runs 60000 ms in total and calls onTick about once every 1000 ms.
            timer = object : CountDownTimer(60000, 1000) {
                override fun onFinish() {
                    // Nulls the field so a later settimer call from setResendData can start a
                    // fresh countdown.
                    cancelTimer()
                    resendotpTxt.setText("Resend OTP")
                    otpTimerTxt.setEnabled(true)
                    otpTimerTxt.setVisibility(View.GONE)
                    // This listener is attached only after the first countdown ends, so the resend
                    // text does nothing before then.
                    resendotpTxt.setOnClickListener(View.OnClickListener {
                        // firebase log event
                        IPO_Url_Controller(this@OTP_Activity).logFirebaseEvent(this@OTP_Activity, "FeatureUsabilityItemId", "FeatureUsabilityEvent", "ResendOTPClick", "Resend OTP api call")
                        Mobile_login_API(this@OTP_Activity, Data_Secure(this@OTP_Activity).getUserMobileNumber(), 0)
                    })
                }

                @SuppressLint("DefaultLocale", "SetTextI18n")
                override fun onTick(millisUntilFinished: Long) {
                    // Each tick restores the countdown layout and hides the success panel.
                    otpTimerTxt.setEnabled(false)
                    otpTimerTxt.setVisibility(View.VISIBLE)
                    resendotpTxt.setText("Timer")
                    relSuccess.setVisibility(View.GONE)
                    continueBtn.setVisibility(View.VISIBLE)
                    // For example, 45000 ms left gives 45 and the text "0:45s".
                    otpTimerTxt.setText(String.format("0:%02ds", (millisUntilFinished / 1000).toInt() % 60))
                }
            }.start()
        }
    }

    // cancel timer
    private fun cancelTimer() {
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelTimer()
    }

    /**
     * Shows the success panel for 2 seconds, then restores the button and restarts the countdown,
     * provided the timer field is null.
     */
    fun setResendData() {
        relSuccess.setVisibility(View.VISIBLE)
        continueBtn.setVisibility(View.GONE)

        Handler().postDelayed({
            relSuccess.setVisibility(View.GONE)
            continueBtn.setVisibility(View.VISIBLE)
            settimer()
        }, 2000)
    }

    // for auto fetch otp
    override fun onResume() {
        super.onResume()
        // A new request starts on every resume; the null argument means no sender filter is set.
        task = SmsRetriever.getClient(this).startSmsUserConsent(null)
    }

    // for auto fetch otp
    var smsListener: SmsListener = object : SmsListener {
        override fun onConsentReceived(consentIntent: Intent) {
            try {
                // Hides the button while the consent screen is shown for a result.
                continueBtn.setVisibility(View.GONE)
                startActivityForResult(consentIntent, SMS_CONSENT_REQUEST)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }

        override fun onConsentTimeout() {}
    }

    interface SmsListener {
        fun onConsentReceived(intent: Intent)
        fun onConsentTimeout()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SMS_CONSENT_REQUEST) {
            if (resultCode == RESULT_OK) {
                try {
                    // A null data intent makes this throw, and the outer catch logs it.
                    val message = data!!.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                    // A null message makes the extraction throw, so the outer catch ends
                    // processing.
                    receivedOTP = getOtpFromMessage(message)!!
                    // An exact, case-sensitive comparison with the code taken from the launching
                    // intent.
                    isMatched = receivedOTP.equals(generatedOTP, ignoreCase = false)
                    otpView.setOTP(receivedOTP)
                    try {
                        val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        // currentFocus can be null; the empty catch lets the flow go on.
                        imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
                    } catch (exception: Exception) {
                    }
                    if (isMatched == true) {
                        // The one-second delay lets the filled code show before it is submitted.
                        Handler().postDelayed(
                            {
                                // Cancels without nulling the field, so a later settimer call will
                                // not start a new countdown.
                                timer?.cancel()
                                try {
                                    val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                    imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
                                } catch (exception: Exception) {
                                }
                                VerificationAsync(this@OTP_Activity, receivedOTP)
                            }, 1000
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // Shown when the user declines consent; the code can still be typed by hand.
                IPO_Url_Controller(this@OTP_Activity).setInfoMessage(this@OTP_Activity, "Please allow SMS read permission or enter OTP manually")
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Also finishes the activities below this one in the task.
        finishAffinity()
    }

    // for auto fetch otp
    private fun getOtpFromMessage(message: String?): String? {
        // The empty alternative or start anchor lets this match the first run of four digits
        // anywhere; "Code 4821 is valid" gives "4821".
        val otpPattern: Pattern = Pattern.compile("(|^)\\d{4}")
        val matcher: Matcher = otpPattern.matcher(message)
        var otp = ""
        if (matcher.find()) {
            otp = matcher.group(0)!!
        } else {
            // With no 4-digit run, every digit is kept, so "12-3" gives "123".
            otp = message!!.replace("[^0-9]".toRegex(), "")
        }
        return otp
    }
}
