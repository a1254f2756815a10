/*
 * A single Robolectric test of New_Offer_Activity. A tap on MainActivity's offer icon starts it;
 * the test builds it from that Intent and waits for three offer cards. Taps on the cards route by
 * screenNo: 4 opens an app link and records the click with StandIn.backend, and 3 opens a custom
 * tab.
 */
package com.mirevex.premium.Activity

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import com.mirevex.premium.R
import com.mirevex.premium.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class New_Offer_ActivityTest {

    @Test
    @Config(qualifiers = "h1000dp") // all three cards on screen
    fun offerIconListsTheOffersAndATapRoutesByScreenNo() {
        // The value is discarded; only the read of StandIn.backend is needed, before MainActivity
        // is built.
        StandIn.backend
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.new_offer_image.performClick()
        // The activity is built from the Intent the icon tap started, so it gets the same extras.
        val offers = Robolectric.buildActivity(New_Offer_Activity::class.java, StandIn.nextStarted()).setup().get()
        val list = offers.offer_RecyclerView
        StandIn.waitFor("the offers") { list.childCount == 3 }
        assertEquals(listOf("Free demat account", "IPO basics course", "Zero brokerage week"),
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title)!!.text.toString() })

        // The fake clock starts near 0; ScreenNopass takes a tap only 1 s after its last one (0).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        list.getChildAt(0).performClick() // screenNo 4: the app link, and the click is recorded
        val link = StandIn.nextStarted()
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.example.brokerone", link.dataString)
        // The click may be recorded after the link has started, so the backend's list is polled.
        StandIn.waitFor("the recorded click") { StandIn.backend.offerClicks.lastOrNull() == "offer-demat" }

        list.getChildAt(2).performClick() // screenNo 3: a custom tab
        val tab = StandIn.nextStarted()
        assertEquals("https://brokertwo.example/offer", tab.dataString)
        // EXTRA_SESSION is added by CustomTabsIntent, which marks this as a custom-tab launch.
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION))
    }
}
