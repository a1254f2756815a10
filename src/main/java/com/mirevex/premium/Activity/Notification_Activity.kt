/*
 * Asks the user to turn on notifications before MainActivity opens. Skip, Allow and the permission
 * result all end the same way: they store the choice through Data_Secure, start MainActivity and
 * call finishAffinity. On API 33 and above, Allow first checks the POST_NOTIFICATIONS permission.
 * If it is already granted, the app goes straight on. Otherwise the system dialog is shown and the
 * outcome is handled in onRequestPermissionsResult.
 */
package com.mirevex.premium.Activity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.mirevex.premium.R
import com.mirevex.premium.SharedPreferences.Data_Secure
import com.mirevex.premium.Utils.IPO_Url_Controller

class Notification_Activity : AppCompatActivity(){

    lateinit var Allow :LinearLayout
    lateinit var skip_allow:LinearLayout
    /**
     * onRequestPermissionsResult compares against this code, so the request and the check must
     * keep the same value.
     */
    private val notificationPermissionCode = 101


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)


        IPO_Url_Controller(this).setLightTheme(this)


        Allow = findViewById(R.id.Allow)
        skip_allow = findViewById(R.id.skip_allow)


        skip_allow.setOnClickListener{

            Data_Secure(this).setAllow_notification(false)
            startActivity(Intent(this,MainActivity::class.java))

            // finishAffinity closes this activity and those below it in the task, so pressing back
            // in MainActivity does not return to this screen.
            finishAffinity()


        }

        Allow.setOnClickListener {
            // POST_NOTIFICATIONS is a runtime permission only from API 33; older versions allow
            // notifications without asking.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {

                requestNotificationPermission()

            } else {
                Data_Secure(this).setAllow_notification(true)
                startActivity(Intent(this,MainActivity::class.java))
                finishAffinity()
            }


        }

    }


    private fun requestNotificationPermission() {
        // If the permission is already granted, no dialog is shown and the choice is stored as
        // allowed.
        if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS")
            != PackageManager.PERMISSION_GRANTED
        ) {
            // The result does not come back here. It arrives later in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(
                this,
                arrayOf("android.permission.POST_NOTIFICATIONS"),
                notificationPermissionCode
            )
        }else{
            Data_Secure(this).setAllow_notification(true)
            startActivity(Intent(this,MainActivity::class.java))

            finishAffinity()
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == notificationPermissionCode) {
            // An empty grantResults array, as when the request is interrupted, counts as denied
            // and stores false.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Data_Secure(this).setAllow_notification(true)
                startActivity(Intent(this,MainActivity::class.java))

                finishAffinity()

            }else{
                Data_Secure(this).setAllow_notification(false)
                startActivity(Intent(this,MainActivity::class.java))

                finishAffinity()
            }
        }
    }

    /**
     * Pressing back closes the whole task instead of skipping forward, so nothing is stored and
     * MainActivity is not started.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finishAffinity()
    }

}
