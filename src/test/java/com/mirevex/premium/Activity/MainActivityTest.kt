/*
 * Robolectric tests of MainActivity's home screen, plus top-level helpers that the package's tests
 * can share. signedInHomeController writes the login state into Data_Secure, advances the clock
 * and builds MainActivity. Unless told otherwise, it then waits until the answer has filled the
 * screen; signedInHome returns only the activity. tab switches tabs, idle runs queued main-looper
 * work for 100 ms, and companies picks company names out of a view's texts. Tests that change
 * StandIn.backend's switches set them back in a finally block, so later tests see the default
 * answers.
 */
package com.mirevex.premium.Activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.mirevex.premium.Fragment.Fragment_OPEN
import com.mirevex.premium.Fragment.Fragment_UPCOMING
import com.mirevex.premium.R
import com.mirevex.premium.Responce.Home.Main_Responce
import com.mirevex.premium.SharedPreferences.Data_Secure
import com.mirevex.premium.StandIn
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration
import java.util.Timer
import java.util.TimerTask

/**
 * Finds a view by id with the type chosen at the call site; !! makes a missing view fail the test
 * at once.
 */
fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!
fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!

/** Home with the state the sign-in chain leaves (Google login, OTP verified), or a skipped login. */
fun signedInHome(skipped: Boolean = false, notifications: Boolean = true): MainActivity = signedInHomeController(skipped, notifications).get()

/**
 * answered = false skips the final wait, so a test can look at the screen before the answer
 * arrives.
 */
fun signedInHomeController(skipped: Boolean = false, notifications: Boolean = true, answered: Boolean = true): ActivityController<MainActivity> {
    StandIn.backend
    Data_Secure(RuntimeEnvironment.getApplication()).apply {
        // A skipped login writes only the skip flag; otherwise the whole signed-in state is
        // written.
        if (skipped) setSkip_Login(true) else {
            setGoogleLogin(true); setUserName("Asha Rao"); setUserGmail("asha@mail.example"); setUserId("1")
            setVerifyOTP(true); setUserLogin(true)
        }
        setAllow_notification(notifications)
    }
    ShadowSystemClock.advanceBy(Duration.ofSeconds(2)) // taps are debounced by uptime, as on a device that is up
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val home = controller.get()
    // Home counts as ready only once the facebook_icon view has a click listener and the open list
    // is on screen.
    if (answered) StandIn.waitFor("home") { home.v<View>(R.id.facebook_icon).hasOnClickListeners() && home.v<View>(R.id.OPEN_RecyclerView).isShown }
    return controller
}

/** Selects a tab as a tap does and returns its list once shown. */
fun tab(home: MainActivity, index: Int, list: Int): RecyclerView {
    home.v<TabLayout>(R.id.IPO_tabLayout).getTabAt(index)!!.select()
    // The list is looked up as nullable and polled, since the tab's page may not exist yet; ==
    // true turns null into false. It must be shown and have at least one row.
    StandIn.waitFor("tab $index") { home.findViewById<RecyclerView?>(list)?.let { it.isShown && it.childCount > 0 } == true }
    return home.v(list)
}

/**
 * Runs the main-looper tasks due within the next 100 ms, such as work posted by a search query.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

/**
 * Keeps only texts ending in " Ltd", so the other texts in the rows are left out.
 */
fun companies(view: View) = StandIn.texts(view).filter { it.endsWith(" Ltd") }

/**
 * The very tall screen lets every row of each list be laid out, since childCount and the collected
 * texts cover only laid-out views.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h3000dp")
class MainActivityTest {

    @Test
    fun homeShowsTheThreeListsTheSlidersAndTheHowToWorkLinks() {
        val home = signedInHome()

        assertEquals(listOf("Saffron Foods SME Ltd", "Northwind Solar Energy Ltd", "Bluepeak Logistics Ltd"), companies(home.v(R.id.OPEN_RecyclerView)))
        // There are two slider pages, and the indicator has one child per page.
        assertEquals(2, home.v<ViewPager2>(R.id.viewPager).adapter!!.itemCount)
        assertEquals(2, home.v<ViewGroup>(R.id.indicator).childCount)
        assertTrue(ShadowDialog.getShownDialogs().isEmpty()) // the server's version is the app's
        val strip = home.v<RecyclerView>(R.id.dataSliderRecycler)
        assertTrue(StandIn.texts(strip).containsAll(listOf("Harbourline Finance allotment is out", "Kestrel Aerospace opens soon")))
        strip.findViewHolderForAdapterPosition(0)!!.itemView.performClick() // screenNo 2: in-app page
        StandIn.nextStarted().let {
            assertEquals(Webview_Activity::class.java.name, it.component!!.className)
            assertEquals("https://registrar.example/allotment/301", it.getStringExtra("url"))
        }
        home.v<View>(R.id.youtube_icon).performClick()
        assertEquals(Uri.parse("https://social.example/youtube/ipo-guide"), StandIn.nextStarted().data)

        assertEquals(listOf("Kestrel Aerospace Components Ltd", "Greenleaf Agro SME Ltd"), companies(tab(home, 1, R.id.UPCOMING_RecyclerView)))
        assertEquals(listOf("Cobalt Textiles SME Ltd", "Harbourline Finance Ltd", "Meridian Hospitals Ltd"), companies(tab(home, 2, R.id.CLOSED_RecyclerView)))
    }

    @Test
    fun aSecondHomeScreenInTheSameRunShowsTheSliderPages() {
        // A second home built after the first is finished must still give the slider its two
        // pages.
        signedInHome().finish()
        assertEquals(2, signedInHome().v<ViewPager2>(R.id.viewPager).adapter?.itemCount)
    }

    @Test
    fun pullToRefreshLoadsAgainAndAnAnswerWithoutIposShowsTheNoDataViewUntilIposCome() {
        val home = signedInHome()
        val open = home.v<SwipeRefreshLayout>(R.id.swipeRefreshopen)
        fun pull() {
            // One down at y 10, twenty moves from y 40 to 800 in steps of 40, then up at 800: a
            // drag long enough to start the refresh.
            for ((action, y) in listOf(0 to 10f) + (1..20).map { 2 to it * 40f } + (1 to 800f)) { // down, moves, up
                open.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100f, y, 0))
            }
            assertTrue(open.isRefreshing)
            // Robolectric draws no frames, so the spinner's animation is ended as a frame would end it.
            val spinner = (0 until open.childCount).map { open.getChildAt(it) }.single { it !is androidx.core.widget.NestedScrollView }
            View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
        }
        assertFalse(open.v<View>(R.id.IPO_No_Data_Found).isShown)
        // The switch is turned off inside try, so finally restores it even if an assertion fails.
        StandIn.backend.servesIpos = false
        try {
            pull()
            StandIn.waitFor("the no-data view") { open.v<View>(R.id.IPO_No_Data_Found).isShown }
            assertTrue(companies(open).isEmpty())
            assertFalse("the loading spinner gives way to the no-data view", open.v<View>(R.id.progress_ciro).isShown)
        } finally {
            StandIn.backend.servesIpos = true
        }
        pull()
        // With IPOs served again, the second pull fills the list and hides the no-data view.
        StandIn.waitFor("the list") { companies(open).isNotEmpty() }
        assertFalse(open.v<View>(R.id.IPO_No_Data_Found).isShown)
    }

    @Test
    fun theSliderTimerIsRenewedOnResumeAndAnEmptySliderListIsNotTimed() {
        val home = signedInHome()
        // autoSlideTimer is static, since it is read with get(null); the lambda reads it afresh on
        // each call.
        val openTimer = { Fragment_OPEN::class.java.getDeclaredField("autoSlideTimer").apply { isAccessible = true }.get(null) as Timer }
        val first = openTimer()
        tab(home, 1, R.id.UPCOMING_RecyclerView) // the open tab pauses
        // An answer whose slider list is empty reaches the upcoming tab as IPO_API_CALL hands it on.
        Fragment_UPCOMING.startslide = false
        Fragment_UPCOMING().Set_IPO_DATA(Gson().fromJson("""{"status":"1","detailsUrl":"x","homeSlider":[]}""", Main_Responce::class.java), home, emptyList())
        home.v<TabLayout>(R.id.IPO_tabLayout).getTabAt(0)!!.select()
        // Resuming stores a new Timer, so the wait compares it with the first by identity.
        StandIn.waitFor("the open tab to resume") { openTimer() !== first }
        // java.util.Timer.schedule throws IllegalStateException once the Timer has been cancelled.
        assertThrows("the earlier timer is cancelled", IllegalStateException::class.java) { first.schedule(object : TimerTask() { override fun run() {} }, 1) }
        val pager = home.v<View>(R.id.swipeRefreshopen).v<ViewPager2>(R.id.viewPager)
        val shown = pager.currentItem
        Thread.sleep(4300) // the slider's Timer keeps real time
        idle()
        // With two pages the next page is (shown + 1) % 2, so it moves from 0 to 1 or from 1 back
        // to 0.
        assertEquals((shown + 1) % 2, pager.currentItem)
    }

    @Test
    fun closingHomeStopsTheNotificationStripsScroll() {
        val controller = signedInHomeController()
        // Takes the activity through pause, stop and destroy, then lets one second of tasks run.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // ZERO means nothing is left queued on the main looper, so no scroll step keeps posting
        // itself.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
    }

    @Test
    fun beforeTheAnswerSearchAndShareWaitAndAShortHowToWorkListStillFillsSearch() {
        // dropAnswers holds the screen in its before-answer state; finally turns it off again.
        StandIn.backend.dropAnswers = true
        try {
            beforeTheAnswer(signedInHomeController(answered = false).get())
        } finally {
            StandIn.backend.dropAnswers = false
        }
    }

    private fun beforeTheAnswer(home: MainActivity) {
        val search = home.v<SearchView>(R.id.search_view)
        val results = home.v<RecyclerView>(R.id.search_recyclerview)
        val nav = home.v<NavigationView>(R.id.nav_view)
        home.v<View>(R.id.SearchView_image).performClick()
        search.setQuery("s", false)
        idle()
        // Before any answer the search list has no adapter, and Share starts nothing.
        assertNull(results.adapter)
        nav.menu.performIdentifierAction(R.id.Share_App, 0)
        assertNull(shadowOf(home.application).nextStartedActivity)

        // The answer is handed straight to Search_IPO_Data, and only its Apply list has a row.
        home.Search_IPO_Data(home, Gson().fromJson("""{"status":"1","detailsUrl":"x","shareMessage":"Track IPOs","Waiting":[],"Check_Allotment":[],
            "Apply":[{"id":"9","company":"Saffron Foods SME Ltd","premium":"18 (25%)","lot_size":"1600","Mainboard":"0"}],
            "howToWork":[{"icon":"","url":"a"},{"icon":"","url":"b"},{"icon":"","url":"c"}]}""", Main_Responce::class.java))
        search.setQuery("saffron", false)
        idle()
        // The lower-case query matches the single Apply row.
        assertEquals(listOf("Saffron Foods SME Ltd"), companies(results))
    }

    @Test
    fun anotherServerVersionShowsTheUpdateDialogWithCancelOnlyWhenNotForced() {
        StandIn.backend.appVersionInfo = "1.0.3"
        try {
            // Builds one home per value, "1" first and then "0".
            for (forced in listOf("1", "0")) {
                StandIn.backend.forceAppUpdateOption = forced
                signedInHome()
                StandIn.waitFor("the update dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
                val dialog = ShadowDialog.getLatestDialog()
                assertEquals("A new version of the app is available. Please update to continue.", dialog.window!!.decorView.v<TextView>(R.id.tvMessage).text)
                // Cancel is shown, and the dialog is cancelable, only when the update is not
                // forced.
                assertEquals(forced == "0", dialog.window!!.decorView.v<View>(R.id.btnCancel).isShown)
                assertEquals(forced == "0", shadowOf(dialog).isCancelable)
                dialog.window!!.decorView.v<View>(R.id.btnUpdate).performClick()
                assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.mirevex.premium"), StandIn.nextStarted().data)
                // After the update tap a forced dialog stays open, while an unforced one closes.
                assertEquals(forced == "1", dialog.isShowing)
            }
        } finally {
            // Puts back the version the app has and the default of no forced update.
            StandIn.backend.appVersionInfo = "1.0.2"; StandIn.backend.forceAppUpdateOption = "0"
        }
    }

    @Test
    fun searchFiltersTheThreeListsByCompanyIgnoringCaseAndCloseOrBackReturnToTheTabs() {
        val home = signedInHome()
        val search = home.v<SearchView>(R.id.search_view)
        val results = home.v<RecyclerView>(R.id.search_recyclerview)
        // Sets the query without submitting it, lets the filter run, and returns the company names
        // shown.
        fun find(query: String): List<String> { search.setQuery(query, false); idle(); return companies(results) }
        fun tabsShown() = home.v<View>(R.id.fragment_layout).isShown && home.v<View>(R.id.tab_card_layout).isShown && !search.isShown

        home.v<View>(R.id.SearchView_image).performClick()
        assertTrue(search.isShown && !tabsShown())
        // The mixed-case query still matches the three SME rows, listed open first, then upcoming,
        // then closed.
        assertEquals(listOf("Saffron Foods SME Ltd", "Greenleaf Agro SME Ltd", "Cobalt Textiles SME Ltd"), find("sMe"))
        assertEquals(emptyList<String>(), find("zeta"))

        val close = search.v<View>(androidx.appcompat.R.id.search_close_btn)
        close.performClick() // the first tap clears the text
        idle()
        // An empty query lists every row: 3 open + 2 upcoming + 3 closed = 8.
        assertEquals(8, results.adapter!!.itemCount)
        // A second tap on the now empty field closes search and brings the tabs back.
        close.performClick()
        assertTrue(tabsShown())

        home.v<View>(R.id.SearchView_image).performClick()
        // Back while searching closes search and leaves the activity running.
        home.onBackPressed()
        assertTrue(tabsShown() && !home.isFinishing)
    }

    @Test
    fun drawerShowsTheUserAndRunsItsActions() {
        val home = signedInHome()
        val nav = home.v<NavigationView>(R.id.nav_view)
        val header = nav.getHeaderView(0)
        // The header shows the name and email that signedInHomeController wrote.
        assertEquals("Asha Rao", header.v<TextView>(R.id.nav_header_username).text)
        assertEquals("asha@mail.example", header.v<TextView>(R.id.nav_header_email).text)

        nav.menu.performIdentifierAction(R.id.nav_Privacy_Policy, 0)
        assertEquals("Privacy Policy", StandIn.nextStarted().getStringExtra("title"))
        nav.menu.performIdentifierAction(R.id.nav_contact_us, 0)
        StandIn.nextStarted().let { assertEquals(Intent.ACTION_SENDTO, it.action); assertEquals("mailto:contact@mail.example", it.dataString) }
        shadowOf(home.application).checkActivities(true) // no app for the mail intent, as on a device without Gmail; the system's chooser is there
        // A handler for ACTION_CHOOSER lets the chooser Intent resolve while checkActivities is
        // on.
        shadowOf(home.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_CHOOSER), ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "android"; name = "Chooser" } })
        nav.menu.performIdentifierAction(R.id.nav_contact_us, 0)
        shadowOf(home.application).checkActivities(false)
        // The mail Intent is wrapped in a chooser and names no package, so any mail app can take
        // it.
        StandIn.nextStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.let { assertEquals("mailto:contact@mail.example", it.dataString); assertNull(it.`package`) }
        nav.menu.performIdentifierAction(R.id.Share_App, 0)
        val share = StandIn.nextStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Track live IPO premiums"))
        // The share image is written to the cache dir and offered through the app's FileProvider
        // URI.
        assertEquals("content://com.mirevex.premium.fileprovider/shared_images/share_image.png", share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())
        assertTrue(File(home.cacheDir, "share_image.png").length() > 0)

        nav.menu.performIdentifierAction(R.id.nav_logout, 0)
        // Confirming logout starts the login screen, clears the login flag and user id, and
        // finishes home.
        ShadowDialog.getLatestDialog().window!!.decorView.v<View>(R.id.yes).performClick()
        assertTrue(StandIn.startsActivity(Google_login_Activity::class.java))
        assertFalse(Data_Secure(home).getUserLogin())
        assertEquals("", Data_Secure(home).getUserId())
        assertTrue(home.isFinishing)
    }

    @Test
    fun drawerOffersLoginToASkippedUserAndAsksASignedInUserForNotifications() {
        val skipped = signedInHome(skipped = true)
        val menu = skipped.v<NavigationView>(R.id.nav_view).menu
        // A skipped user sees Login and not Logout.
        assertTrue(menu.findItem(R.id.nav_login).isVisible && !menu.findItem(R.id.nav_logout).isVisible)
        menu.performIdentifierAction(R.id.nav_login, 0)
        assertTrue(StandIn.startsActivity(Google_login_Activity::class.java))

        val home = signedInHome(notifications = false)
        val item = home.v<NavigationView>(R.id.nav_view).menu.findItem(R.id.Allow_Notification)
        assertTrue(item.isVisible)
        home.v<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.Allow_Notification, 0)
        val asked = shadowOf(home).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
        // Granting the permission hides the menu item and stores the allowed flag.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertFalse(item.isVisible)
        assertTrue(Data_Secure(home).getAllow_notification())
    }
}
