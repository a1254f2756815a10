/*
 * Robolectric tests that reach IPO_Details_Activity the way a user does. rowIntent builds
 * MainActivity, turns its pager to a tab, waits for that tab's list and clicks a row, returning
 * the Intent the row started. loaded then builds the details screen from that Intent and completes
 * its page load. signIn must run before loaded for a tap on profit or loss to open the range
 * sheet; predict then picks a range, saves and dismisses the done dialog. All expected names, URLs
 * and percentages come from the answers StandIn.backend serves.
 */
package com.mirevex.premium.Activity

import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mirevex.premium.Api_Call.Google_login_API
import com.mirevex.premium.Fragment.Fragment_CLOSED
import com.mirevex.premium.Fragment.Fragment_OPEN
import com.mirevex.premium.R
import com.mirevex.premium.SharedPreferences.Data_Secure
import com.mirevex.premium.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class IPO_Details_ActivityTest {

    /** Home screen, then a tap on row [row] of [tab]'s list: the Intent the row starts. */
    private fun rowIntent(tab: Int, row: Int, list: () -> RecyclerView): Intent {
        // The value is discarded; only the read of StandIn.backend is needed, before MainActivity
        // is built.
        StandIn.backend
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.IPO_viewPager.currentItem = tab
        // The list comes from a lambda and is read again on every poll. It must belong to this
        // MainActivity rather than one built earlier, and it must have more than row children laid
        // out. Any exception while reading it counts as not ready yet.
        StandIn.waitFor("the list") { runCatching { list().context == main && list().childCount > row }.getOrDefault(false) }
        // The tap goes to the row's MainViewClick view, not the row itself; !! fails the test if
        // the row has none.
        list().getChildAt(row).findViewById<View>(R.id.MainViewClick)!!.performClick()
        return StandIn.nextStarted()
    }

    /** Opens the details screen and does the WebView's part: the page loads and reports 100. */
    private fun loaded(intent: Intent): IPO_Details_Activity {
        val details = Robolectric.buildActivity(IPO_Details_Activity::class.java, intent).setup().get()
        // Waits until the activity has handed the WebView a URL, which may happen only in a later
        // task on the main looper.
        StandIn.waitFor("the page load") { shadowOf(details.webView).lastLoadedUrl != null }
        shadowOf(details.webView).webChromeClient.onProgressChanged(details.webView, 100)
        return details
    }

    /** Registers [email] through the app's login API, then marks the user signed in as the OTP step (VerificationAsync) does. */
    private fun signIn(email: String) {
        StandIn.backend
        val login = Robolectric.buildActivity(Google_login_Activity::class.java).get()
        val prefs = Data_Secure(login)
        // Clearing the id first means the wait below passes only once the login answer has stored
        // a new one.
        prefs.setUserId("")
        Google_login_API(login, "Test", "User", email, "")
        StandIn.waitFor("sign-in") { prefs.getUserId().isNotEmpty() }
        // The signed-in flag is set by hand because the OTP step is not run here.
        prefs.setUserLogin(true)
    }

    private fun latestDialog(what: String, id: Int): Dialog {
        var dialog: Dialog? = null
        // Polls for the newest dialog that is showing and holds the view id. also() keeps it in
        // dialog, so the dialog that ends the wait is the one returned.
        StandIn.waitFor(what) { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(id) != null }.also { dialog = it } != null }
        return dialog!!
    }

    private fun items(dialog: Dialog, list: Int): RecyclerView {
        val view = dialog.findViewById<RecyclerView>(list)!!
        // Rows appear only after the sheet's list is filled and laid out, so childCount is polled.
        StandIn.waitFor("the sheet's items") { view.childCount > 0 }
        return view
    }

    /** Picks the range at [position] in the sheet the tap on [button] opens, then Save. */
    private fun predict(details: IPO_Details_Activity, button: View, position: Int) {
        button.performClick()
        val sheet = latestDialog("the range sheet", R.id.Prediction_Bottom_List_RecyclerView)
        items(sheet, R.id.Prediction_Bottom_List_RecyclerView).getChildAt(position).findViewById<View>(R.id.select_card)!!.performClick()
        sheet.findViewById<View>(R.id.save)!!.performClick()
        latestDialog("the done dialog", R.id.failok).findViewById<View>(R.id.failok)!!.performClick()
    }

    @Test
    fun openRowShowsTheDetailsPageAndASavedPredictionReloadsThePercentages() {
        // Signing in first makes the profit tap open the range sheet; a signed-out tap shows the
        // login prompt instead.
        signIn("asha@example.com")
        val details = loaded(rowIntent(0, 0) { Fragment_OPEN.OPEN_RecyclerView })

        assertEquals("Saffron Foods SME Ltd", details.TitleWebview.text.toString())
        val page = shadowOf(details.webView).lastLoadedUrl
        assertTrue(page, page.endsWith("/details/103") && URL(page).readText().contains("Saffron Foods SME Ltd"))
        for (shown in listOf(details.prediction_layout, details.view_details, details.Top_RelativeLayout, details.Bottom_RelativeLayout, details.Disclaimer_card)) {
            assertEquals(View.VISIBLE, shown.visibility)
        }
        assertEquals("Apply", details.view_details_text.text.toString())

        // One profit vote out of one vote in total gives 100% profit and 0% loss.
        predict(details, details.profit, 1)
        StandIn.waitFor("the percentages") { details.profit_text.text.toString() == "100%" }
        assertEquals("0%", details.loss_text.text.toString())
    }

    @Test
    fun predictionAsksASignedOutUserToLogInAndTakesOneVoteAUserIntoThePercentages() {
        val intent = rowIntent(0, 1) { Fragment_OPEN.OPEN_RecyclerView }
        val signedOut = loaded(intent)
        signedOut.loss.performClick()
        val prompt = latestDialog("the login prompt", R.id.no_text)
        assertTrue(StandIn.texts(prompt.window!!.decorView).contains("Login is required to perform this action. kindly login and start prediction!!"))
        // Tapping the no view is expected to start Google_login_Activity, as the next assertion
        // checks.
        prompt.findViewById<View>(R.id.no)!!.performClick()
        assertTrue(StandIn.startsActivity(Google_login_Activity::class.java))

        signIn("ravi@example.com")
        val first = loaded(intent)
        predict(first, first.loss, 0)
        StandIn.waitFor("the percentages") { first.loss_text.text.toString() == "100%" }
        // After the vote, a tap on the other side must add no dialog, so the count of shown
        // dialogs is compared before and after.
        val dialogs = ShadowDialog.getShownDialogs().size
        first.profit.performClick()
        assertEquals("a second vote opens no sheet", dialogs, ShadowDialog.getShownDialogs().size)

        // Another user has not voted yet: no percentages, and the sheet still opens for them.
        signIn("meera@example.com")
        // With the earlier loss vote and this profit vote, each side has 1 of 2 votes, which is
        // 50%.
        val second = loaded(intent)
        predict(second, second.profit, 2)
        StandIn.waitFor("the percentages") { second.profit_text.text.toString() == "50%" }
        assertEquals("50%", second.loss_text.text.toString())
    }

    @Test
    fun applyListsAppsNotInstalledFirstAndATapLaunchesAnInstalledAppElseRoutesByScreenNo() {
        val details = loaded(rowIntent(0, 0) { Fragment_OPEN.OPEN_RecyclerView })
        val launcher = ComponentName("com.example.brokerone", "com.example.brokerone.Main")
        // A package with a launcher activity makes that app look installed to package-manager
        // queries.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            installPackage(PackageInfo().apply { packageName = launcher.packageName })
            addActivityIfNotPresent(launcher)
            addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        details.view_details.performClick()
        val apps = items(latestDialog("the more-apps sheet", R.id.Apply_Bottom_List_RecyclerView), R.id.Apply_Bottom_List_RecyclerView)
        // The installed app is listed last, after the two that are not installed.
        assertEquals(listOf("Broker Two", "Net Banking", "Broker One"), (0 until apps.childCount).map { StandIn.texts(apps.getChildAt(it)).single() })

        // Child 2 is the installed app, so the tap launches its launcher component.
        apps.getChildAt(2).performClick()
        assertEquals(launcher, StandIn.nextStarted().component)
        // The fake clock starts near 0; ScreenNopass takes a tap only 1 s after its last one (0).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Child 1 is not installed, so the tap goes by its screenNo and opens the page in
        // Webview_Activity.
        apps.getChildAt(1).performClick()
        val page = StandIn.nextStarted()
        assertEquals(Webview_Activity::class.java.name, page.component!!.className)
        assertEquals("https://netbank.example/asba", page.getStringExtra("url"))
    }

    @Test
    fun aClosedRowHidesThePredictionAndAllotmentOpensTheCheckAllotmentPage() {
        val details = loaded(rowIntent(2, 0) { Fragment_CLOSED.CLOSED_RecyclerView })
        assertEquals(View.GONE, details.prediction_layout.visibility)
        assertEquals("Allotment", details.view_details_text.text.toString())
        // For a closed IPO, view_details starts the allotment page instead of the app sheet.
        details.view_details.performClick()
        val page = StandIn.nextStarted()
        assertEquals(Webview_Activity::class.java.name, page.component!!.className)
        assertEquals("Check Allotment", page.getStringExtra("title"))
        assertEquals("https://registrar.example/allotment/302", page.getStringExtra("url"))
    }
}
