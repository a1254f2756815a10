package com.mirevex.premium.Utils

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import com.mirevex.premium.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class IPO_Url_ControllerTest {

    @Test
    fun screenNoOneOpensTheBrowserTakesOneTapASecondAndOfflineOnlyTellsSo() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val controller = IPO_Url_Controller(activity)
        val url = "https://learn.example/ipo-basics"
        val second = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        second()
        controller.ScreenNopass(activity, "1", "", url, "", "", "", "")
        val browser = StandIn.nextStarted()
        assertEquals(url, browser.dataString)
        assertEquals("com.android.chrome", browser.`package`)

        controller.ScreenNopass(activity, "1", "", url, "", "", "", "")
        assertNull("a second tap within 1 s is dropped", shadowOf(activity.application).nextStartedActivity)

        second()
        shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        controller.ScreenNopass(activity, "1", "", url, "", "", "", "")
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity.application).nextStartedActivity)
    }
}
