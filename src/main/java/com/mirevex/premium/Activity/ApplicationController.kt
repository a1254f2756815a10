/*
 * Application subclass that runs once when the process starts. It stores itself as the shared
 * context, then reads this package's version name. It uses that name to subscribe to a Firebase
 * Messaging topic and to save the version through Data_Secure.
 */
package com.mirevex.premium.Activity

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.mirevex.premium.SharedPreferences.Data_Secure

class
ApplicationController : Application() {

    val context: Context
        get() = Companion.context

    override fun onCreate() {
        super.onCreate()
        // This must be set before anything reads context, because the lateinit field throws until
        // it is assigned.
        Companion.context = this
        try {

            val pInfo = packageManager.getPackageInfo(packageName, 0)
            // Returns the app that FirebaseInitProvider made, or makes it where no provider ran.
            FirebaseApp.initializeApp(this)
            // A version name of 2.1 gives the topic globalV2.1.
            FirebaseMessaging.getInstance().subscribeToTopic("globalV" + pInfo.versionName)
            Data_Secure(context).setAppVersion(pInfo.versionName.toString())
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    companion object {
        lateinit var context: Context
    }

}
