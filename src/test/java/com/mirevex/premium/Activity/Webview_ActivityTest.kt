/*
 * Opens the web view screen with a title and a URL, as the details screen does. It checks that the
 * page loads with the swipe spinner on, that progress turns the spinner off and on, and that a
 * pull reloads the first URL rather than a link followed since. With no active network, the screen
 * shows a toast, stops the spinner and loads nothing.
 */
package com.mirevex.premium.Activity

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class Webview_ActivityTest {

    private val url = "https://registrar.example/allotment/302"

    /** As the details screen's Allotment button opens it. */
    private fun open() = Robolectric.buildActivity(Webview_Activity::class.java,
        Intent(RuntimeEnvironment.getApplication(), Webview_Activity::class.java).putExtra("title", "Check Allotment").putExtra("url", url)).setup().get()

    @Test
    fun showsTheTitleLoadsThePageAndLoadsItAgainOnPull() {
        val page = open()
        // The shadow records the last loaded URL and exposes the clients the screen installed.
        val web = shadowOf(page.webView)
        assertEquals("Check Allotment", page.TitleWebview.text.toString())
        assertEquals(url, web.lastLoadedUrl)
        // The spinner is on while loading; progress 100 turns it off.
        assertTrue(page.swipeRefresh.isRefreshing)
        web.webChromeClient.onProgressChanged(page.webView, 100)
        assertFalse(page.swipeRefresh.isRefreshing)

        // A link followed in the page, then the user's pull, which SwipeRefreshLayout hands to the screen's listener.
        web.webViewClient.shouldOverrideUrlLoading(page.webView, "https://registrar.example/")
        assertEquals("https://registrar.example/", web.lastLoadedUrl)
        // The listener field is private, so reflection reaches it to play the pull.
        val pulled = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (pulled.get(page.swipeRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertEquals(url, web.lastLoadedUrl)
        // Progress below 100 turns the spinner back on.
        web.webChromeClient.onProgressChanged(page.webView, 30)
        assertTrue(page.swipeRefresh.isRefreshing)
    }

    @Test
    fun offlineShowsTheToastAndStopsTheSpinner() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, the screen's connectivity check fails before any load.
        shadowOf(cm).setActiveNetworkInfo(null)
        val page = open()
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
        assertFalse(page.swipeRefresh.isRefreshing)
        assertNull(shadowOf(page.webView).lastLoadedUrl)
    }
}
