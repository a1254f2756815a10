/*
 * Checks IPO_Url_Controller on a plain Robolectric activity. With screenNo "1", ScreenNopass opens
 * the URL in Chrome, ignores a repeat within a second and, when offline, only shows a toast.
 * Apply_IPO_Data shows a dialog whose list holds each app once even when called twice. With
 * screenNo "4" and no store link, ScreenNopass opens the link passed last.
 */
package com.mirevex.premium.Utils

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.mirevex.premium.R
import com.mirevex.premium.Responce.Apply_Responce.MoreApp
import com.mirevex.premium.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class IPO_Url_ControllerTest {

    @Test
    fun screenNoOneOpensTheBrowserTakesOneTapASecondAndOfflineOnlyTellsSo() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val controller = IPO_Url_Controller(activity)
        val url = "https://learn.example/ipo-basics"
        // Advancing the main looper by a second clears any earlier tap from the one-second window
        // before each timed call.
        val second = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        second()
        controller.ScreenNopass(activity, "1", "", url, "", "", "", "")
        val browser = StandIn.nextStarted()
        assertEquals(url, browser.dataString)
        // The view intent is aimed at the Chrome package.
        assertEquals("com.android.chrome", browser.`package`)

        controller.ScreenNopass(activity, "1", "", url, "", "", "", "")
        assertNull("a second tap within 1 s is dropped", shadowOf(activity.application).nextStartedActivity)

        second()
        // A null active network makes the controller treat the device as offline.
        shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        controller.ScreenNopass(activity, "1", "", url, "", "", "", "")
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity.application).nextStartedActivity)
    }

    @Test
    fun everyApplySheetListsEachAppOnceAndScreenFourWithoutAStoreLinkOnlyOpensTheLink() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val controller = IPO_Url_Controller(activity)
        val apps = Gson().fromJson("""[{"PackageName":"com.example.one","title":"One","screenNo":"1","url":"https://one.example/"},
            {"PackageName":"com.example.two","title":"Two","screenNo":"1","url":"https://two.example/"}]""", Array<MoreApp>::class.java).toCollection(ArrayList())
        // Two calls give two dialogs, yet the latest list still has two items, not four.
        repeat(2) { controller.Apply_IPO_Data(activity, apps) }
        assertEquals(2, ShadowDialog.getShownDialogs().size)
        assertEquals(2, ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.Apply_Bottom_List_RecyclerView)!!.adapter!!.itemCount)

        // Advances a second before ScreenNopass, as the first test does before each timed call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The third argument is null and the last one holds the offer link, which is the one
        // opened.
        controller.ScreenNopass(activity, "4", "", null, "", "", "", "https://offers.example/deal")
        assertEquals("https://offers.example/deal", StandIn.nextStarted().dataString)
    }
}
