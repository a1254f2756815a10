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

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherStartsTheAppAndSendsANewUserToGoogleLogin() {
        StandIn.backend
        val splash = Robolectric.buildActivity(splesh_Activity::class.java).setup().get()

        assertEquals("1.0.2", Data_Secure(splash).getAppVersion())
        assertTrue(StandIn.texts(splash).contains(splash.getString(R.string.app_name)))
        assertEquals("1", Data_Secure(splash).getCounttodayOpen())
        assertTrue(StandIn.startsActivity(Google_login_Activity::class.java))
    }
}
