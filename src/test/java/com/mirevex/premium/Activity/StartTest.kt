/*
 * Launches the splash against the backend held by StandIn and checks both outcomes of its start
 * call: a new user is sent to Google login with the version stored, or a refusal shows the
 * server's own message in a dialog.
 */
package com.mirevex.premium.Activity

import com.mirevex.premium.R
import com.mirevex.premium.SharedPreferences.Data_Secure
import com.mirevex.premium.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * Builds the splash through its full lifecycle, which starts its call to the backend.
     */
    private fun launch() = Robolectric.buildActivity(splesh_Activity::class.java).setup().get()

    @Test
    fun launcherStartsTheAppAndSendsANewUserToGoogleLogin() {
        StandIn.backend
        val splash = launch()

        assertEquals("1.0.2", Data_Secure(splash).getAppVersion())
        assertTrue(StandIn.texts(splash).contains(splash.getString(R.string.app_name)))
        assertTrue(StandIn.startsActivity(Google_login_Activity::class.java))
    }

    @Test
    fun serverRefusalShowsItsMessageInTheFailureDialog() {
        // Status 0 makes the backend refuse; only the status is put back afterwards.
        StandIn.backend.splashStatus = "0"
        StandIn.backend.splashMessage = "Service paused for maintenance"
        try {
            launch()
            StandIn.waitFor("the failure dialog") { ShadowDialog.getLatestDialog() != null }
            val texts = StandIn.texts(ShadowDialog.getLatestDialog().window!!.decorView)
            assertTrue(texts.toString(), texts.contains("Service paused for maintenance"))
        } finally {
            StandIn.backend.splashStatus = "1"
        }
    }
}
