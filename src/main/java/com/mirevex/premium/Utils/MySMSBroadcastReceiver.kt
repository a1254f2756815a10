/*
 * Forwards SMS Retriever user-consent broadcasts to one listener kept in the companion object.
 * Because the listener is static, a single bound OTP_Activity.SmsListener serves every receiver
 * instance until unbindListener clears it, and broadcasts arriving while none is bound are
 * ignored.
 */
package com.mirevex.premium.Utils

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.mirevex.premium.Activity.OTP_Activity

class MySMSBroadcastReceiver : BroadcastReceiver() {
    /**
     * Handles the SMS Retriever broadcast and passes the consent intent or the timeout
     * on to the bound listener.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            if (mListener != null) {
                // Only SMS_RETRIEVED_ACTION is handled; status codes other than SUCCESS and
                // TIMEOUT, or a missing status, fall through the when with no effect.
                if (SmsRetriever.SMS_RETRIEVED_ACTION == intent?.action) {
                    // intent is non-null here because its action matched a non-null constant.
                    val extras = intent!!.extras
                    val status = extras?.getParcelable<Status>(SmsRetriever.EXTRA_STATUS)
                    when (status?.statusCode) {
                        CommonStatusCodes.SUCCESS -> {
                            val consentIntent = extras?.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                            try {
                                mListener?.onConsentReceived(consentIntent!!)
                                (context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                            } catch (e: ActivityNotFoundException) {
                                e.printStackTrace()
                            }

                        }
                        CommonStatusCodes.TIMEOUT -> mListener?.onConsentTimeout()
                    }
                }
            }
        } catch (e: Exception) {
            // Any other exception, such as a missing consent intent reaching the !!, is printed
            // and dropped.
            e.printStackTrace()
        }
    }

    companion object {
        private var mListener: OTP_Activity.SmsListener? = null
        /**
         * Replaces any earlier listener; the reference is held until unbindListener runs.
         */
        fun bindListener(listener: OTP_Activity.SmsListener) {
            mListener = listener
        }

        fun unbindListener() {
            mListener = null
        }
    }
}
