/*
 * Splash screen that sets up OneSignal push messaging, applies the light theme, updates the stored
 * app-open counters and then constructs Splash_API. The counters are a stored date, an opens-today
 * count and a total count, all kept as strings in Data_Secure and read and written through a new
 * Data_Secure instance on each call.
 */
package com.mirevex.premium.Activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.mirevex.premium.Api_Call.Splash_API
import com.mirevex.premium.R
import com.mirevex.premium.SharedPreferences.Data_Secure
import com.mirevex.premium.Utils.IPO_Url_Controller
import com.onesignal.OneSignal

class splesh_Activity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splesh)


        // Verbose logs go to logcat while on-screen alerts stay off.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE)

        OneSignal.initWithContext(this)
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID")


        IPO_Url_Controller(this).setLightTheme(this)
        // An empty stored date means no open was recorded yet. The same date updates today's
        // count. A new date resets today's count to "1" and adds one to the total.
        if (Data_Secure(this).getCountappOpenDate().length != 0) {
            if (Data_Secure(this).getCountappOpenDate() == IPO_Url_Controller(this).CurrentDate()) {
                Data_Secure(this).setCounttodayOpen((Data_Secure(this).getCounttodayOpen().toInt() + 1).toString())
            } else {
                Data_Secure(this).setCountappOpenDate(IPO_Url_Controller(this).CurrentDate())
                Data_Secure(this).setCounttodayOpen("1")
                // toIntOrNull with a 0 fallback lets an empty or non-numeric total start again at
                // 0. For example, a total of "4" on a new date becomes "5", with today reset to
                // "1".
                Data_Secure(this).setCounttotalOpen(((Data_Secure(this).getCounttotalOpen().toIntOrNull() ?: 0) + 1).toString())
            }
        } else {
            Data_Secure(this).setCountappOpenDate(IPO_Url_Controller(this).CurrentDate())
            Data_Secure(this).setCounttodayOpen("1")
            Data_Secure(this).setCounttotalOpen(((Data_Secure(this).getCounttotalOpen().toIntOrNull() ?: 0) + 1).toString())
        }



        // Splash_API is constructed only after the theme and counters have been set.
        Splash_API(this)
    }
}
