/*
 * Drives Firebase_Notification_Service under Robolectric by handing it data messages and reading
 * back what NotificationManager posted. The first test follows one message from start to finish:
 * {name} becomes the signed-in user's first name, and the tap intent carries the data as a JSON
 * "bundle" extra from the splash screen to the sign-in screen. The sign-in screen stores it in
 * Data_Secure for the home screen. The other tests pin down how each data key shapes the
 * notification.
 */
package com.mirevex.premium.Utils

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import com.mirevex.premium.Activity.Google_login_Activity
import com.mirevex.premium.Activity.MainActivity
import com.mirevex.premium.Activity.splesh_Activity
import com.mirevex.premium.Api_Call.Google_login_API
import com.mirevex.premium.R
import com.mirevex.premium.SharedPreferences.Data_Secure
import com.mirevex.premium.StandIn
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class FirebaseNotificationServiceTest {

    /**
     * A getter, so each use asks Robolectric for the current test's application.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Robolectric's shadow of the notification manager, looked up again on each use.
     */
    private val posted get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /** The push service's part: it hands the data message to the app's messaging service. */
    private fun push(vararg data: Pair<String, String>) =
        Robolectric.buildService(Firebase_Notification_Service::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf(*data)).build())

    private fun Notification.text(key: String) = extras.getCharSequence(key)?.toString()

    @Test
    fun pushBecomesANotificationWhoseTapReachesTheHomeScreen() {
        // The splash answer then sends isMobileVerificationOn "0", and the finally block puts back
        // true so later tests start from the default.
        StandIn.backend.mobileVerificationOn = false
        try {
            val login = Robolectric.buildActivity(Google_login_Activity::class.java).setup().get()
            Google_login_API(login, "Ada", "Lovelace", "ada@example.com", "https://images.example/ada.png")
            // The login answer arrives later, so the test polls for the stored Google login that
            // {name} needs.
            StandIn.waitFor("the login answer") { Data_Secure(app).getGoogleLogin() }

            push("title" to "Hello {name}", "description" to "{name}, a new IPO opens today", "icon" to "fire",
                "Notification_Id" to "42", "isForceClick" to "1", "screenNo" to "2")
            // Notification_Id "42" becomes the posted id.
            val n = posted.getNotification(42)
            assertEquals("Hello Ada", n.text(Notification.EXTRA_TITLE))
            assertEquals("Ada, a new IPO opens today", n.text(Notification.EXTRA_TEXT))
            assertEquals(R.drawable.hot, n.smallIcon.resId)
            // Both bits being set means isForceClick "1" made it impossible to swipe away and
            // cancelled on tap.
            assertEquals(Notification.FLAG_AUTO_CANCEL or Notification.FLAG_ONGOING_EVENT,
                n.flags and (Notification.FLAG_AUTO_CANCEL or Notification.FLAG_ONGOING_EVENT))

            // The tap: the splash gets the message and hands it on to the sign-in screen, which stores it.
            val tap = shadowOf(n.contentIntent).savedIntent
            assertEquals(splesh_Activity::class.java.name, tap.component!!.className)
            // The extra is the pushed data as JSON, so screenNo comes back as the "2" that was
            // sent.
            val bundle = tap.getStringExtra("bundle")!!
            assertEquals("2", JSONObject(bundle).getString("screenNo"))
            Robolectric.buildActivity(splesh_Activity::class.java, tap).setup()
            // The splash screen must start the sign-in screen next, passing the bundle string
            // unchanged.
            val next = StandIn.nextStarted()
            assertEquals(Google_login_Activity::class.java.name, next.component!!.className)
            assertEquals(bundle, next.getStringExtra("bundle"))
            val signIn = Robolectric.buildActivity(Google_login_Activity::class.java, next).setup().get()
            // After Login_checkbox is ticked and the Google button is pressed, Data_Secure must
            // hold the flag and the same bundle.
            signIn.findViewById<CheckBox>(R.id.Login_checkbox)!!.isChecked = true
            signIn.findViewById<View>(R.id.google_login)!!.performClick()
            assertTrue(Data_Secure(app).isFromNotification())
            assertEquals(bundle, Data_Secure(app).getString(Data_Secure(app).notificationData))

            // Home reads the message back with its main answer and clears the flag.
            Robolectric.buildActivity(MainActivity::class.java).setup()
            // Polled, as the flag clears after the main answer arrives.
            StandIn.waitFor("home to read the message") { !Data_Secure(app).isFromNotification() }
        } finally {
            StandIn.backend.mobileVerificationOn = true
        }
    }

    @Test
    fun textMessagesFollowTheirKeys() {
        StandIn.backend
        // A "custom" payload (another SDK's) and an empty data message post nothing.
        push("custom" to "{}", "title" to "Not ours", "Notification_Id" to "7")
        push()
        assertEquals(0, posted.size())

        // Empty title: the app name; no stored user: {name} goes; long text cut to 250 on the line, whole when expanded;
        // isForceClick other than "1": swipeable and kept after a tap; no id: a random one below 500.
        val long = "x".repeat(300)
        // Traced: with no stored user, "{name}" followed by 300 x's becomes 300 x's; the line
        // shows 250 of them and the big text shows all 300.
        push("title" to "", "description" to "{name}$long", "isForceClick" to "0", "isTriggerFirebaseEvent" to "0")
        val n = posted.allNotifications.single()
        assertEquals(app.getString(R.string.app_name), n.text(Notification.EXTRA_TITLE))
        assertEquals("x".repeat(250), n.text(Notification.EXTRA_TEXT))
        assertEquals(long, n.text(Notification.EXTRA_BIG_TEXT))
        assertEquals(0, n.flags and (Notification.FLAG_AUTO_CANCEL or Notification.FLAG_ONGOING_EVENT))
        // There is no Notification_Id, so the single active notification is read to check its id.
        assertTrue(app.getSystemService(NotificationManager::class.java)!!.activeNotifications.single().id in 0 until 500)
        // isTriggerFirebaseEvent "0" leaves the event flag false.
        assertFalse(Data_Secure(app).getEventName())

        // Icons by name (case-sensitive); an unknown name keeps the launcher icon.
        val icons = mapOf("fire" to R.drawable.hot, "playtime" to R.drawable.playtime, "upi" to R.drawable.upi,
            "code" to R.drawable.g_play_redeem_code, "whatsapp" to R.drawable.whatsapp, "success" to R.drawable.donepayment,
            "free" to R.drawable.free, "fast_withdraw" to R.drawable.fast_withdraw, "instant_withdraw" to R.drawable.instant_withdraw,
            "loot_now" to R.drawable.loot_now, "Fire" to R.mipmap.ic_launcher)
        // Eleven pushes with ids 600 to 610; the map keeps insertion order, so index i pairs each
        // name with its expected icon in the next line.
        icons.keys.forEachIndexed { i, icon -> push("title" to icon, "icon" to icon, "Notification_Id" to "${600 + i}") }
        icons.values.forEachIndexed { i, res -> assertEquals(res, posted.getNotification(600 + i).smallIcon.resId) }

        // The analytics event is logged (and remembered) when isTriggerFirebaseEvent is "1".
        push("title" to "Event", "Notification_Id" to "700", "isTriggerFirebaseEvent" to "1", "eventName" to "ipo_push")
        // The earlier "0" push left this false.
        assertTrue(Data_Secure(app).getEventName())
    }

    @Test
    fun imageMessagesGetTheLayoutTheirTypePicks() {
        StandIn.backend
        // The picture sits on the API base URL's host, under /images/.
        val api = URL(System.getProperty("api.base.url"))
        val picture = "${api.protocol}://${api.authority}/images/offer.png"
        // Each type is also its Notification_Id, so it can be looked up by type.
        for (type in 1..6) push("title" to "T$type", "description" to "D$type", "image" to picture, "type" to "$type",
            "Notification_Id" to "$type", "points" to "50", "btnName" to "Get", "btnColor" to "FF5722", "isForceClick" to "1")
        // Pictures download before posting, so the test waits for all six.
        StandIn.waitFor("six pictures downloaded") { posted.size() == 6 }

        val big = posted.getNotification(1)
        assertEquals("T1", big.text(Notification.EXTRA_TITLE))
        // Type 1 uses the big-picture style, with the description as summary text.
        assertEquals("D1", big.text(Notification.EXTRA_SUMMARY_TEXT))
        // 64 matches the 64-by-32 PNG that BackendStandIn draws for /images/ paths.
        assertEquals(64, (big.extras.getParcelable(Notification.EXTRA_PICTURE) as Bitmap?)!!.width)
        assertEquals(Notification.FLAG_AUTO_CANCEL, big.flags and Notification.FLAG_AUTO_CANCEL)
        val tap = shadowOf(big.contentIntent).savedIntent
        assertEquals(splesh_Activity::class.java.name, tap.component!!.className)
        assertEquals("1", JSONObject(tap.getStringExtra("bundle")!!).getString("type"))

        // Maps each type to its (collapsed, expanded) layouts; type 5 uses the task layout for
        // both, and type 6 has no expanded view.
        val layouts = mapOf(2 to (R.layout.notification to R.layout.notification_top_big),
            3 to (R.layout.notification to R.layout.notification_btm_big), 4 to (R.layout.notification_only_image to R.layout.notification_btm_big),
            5 to (R.layout.notification_task to R.layout.notification_task), 6 to (R.layout.notification to null))
        for ((type, pair) in layouts) {
            val n = posted.getNotification(type)
            assertEquals(pair.first, n.contentView.layoutId)
            assertEquals(pair.second, n.bigContentView?.layoutId)
            // Inflates the expanded view if there is one, else the collapsed one, then checks its
            // picture and title.
            val shown = (n.bigContentView ?: n.contentView).apply(app, FrameLayout(app))
            assertNotNull(shown.findViewById<ImageView>(R.id.ivNotiImageBig)!!.drawable)
            // The big and small layouts use different title ids.
            val title = if (n.bigContentView == null) R.id.txtNotiTitle else R.id.txtNotiTitleBig
            assertEquals("T$type", shown.findViewById<TextView>(title)!!.text.toString())
        }
        val task = posted.getNotification(5).contentView.apply(app, FrameLayout(app))
        assertEquals("50", task.findViewById<TextView>(R.id.txtPoint)!!.text.toString())
        assertEquals("Get", task.findViewById<TextView>(R.id.txtInstall)!!.text.toString())
        // toInt is needed because the literal 0xFFFF5722 is a Long; the color comes out fully
        // opaque although btnColor carries no alpha.
        assertEquals(0xFFFF5722.toInt(), (task.findViewById<TextView>(R.id.txtInstall)!!.background as ColorDrawable).color)
        assertNull(posted.getNotification(6).bigContentView)
    }
}
