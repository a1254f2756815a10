/*
 * Drives the sign-in screens under Robolectric against the backend held by StandIn. The splash
 * routes by stored flags, Google login stores the account, mobile login sends an OTP, and the OTP
 * screen logs the user in before the notification prompt leads home. The helpers chain these
 * screens, so otpSent runs splash, Google login and mobile login in turn and returns the intent a
 * test starts the OTP screen with. Tests that flip switches on the shared backend put them back in
 * finally blocks, since that object lives for the whole run. Results are read back through
 * Data_Secure over the application.
 */
package com.mirevex.premium.Activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.mirevex.premium.R
import com.mirevex.premium.SharedPreferences.Data_Secure
import com.mirevex.premium.StandIn
import `in`.aabhasjindal.otptextview.OtpTextView
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.time.Duration
import java.util.Base64

/** Splash routing, Google sign-in, mobile login, OTP and the notification prompt. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    /**
     * Read on each access, so every use gets the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A new Data_Secure on each access, reading and setting the same stored flags the activities
     * use.
     */
    private val prefs get() = Data_Secure(app)

    @Test
    fun splashCountsOpensAndRoutesByTheStoredLoginState() {
        // Touching the backend first starts it and sets api.base.url, which the splash needs
        // before it makes its call.
        StandIn.backend
        // Launches the splash and waits, up to 15 seconds through StandIn, for the activity it
        // starts; the class's simple name is the failure message.
        fun routesTo(cls: Class<out Activity>) {
            Robolectric.buildActivity(splesh_Activity::class.java).setup()
            assertTrue(cls.simpleName, StandIn.startsActivity(cls))
        }
        // A Google login alone is not enough while the backend asks for mobile verification, so
        // the splash sends the user to mobile login.
        prefs.setGoogleLogin(true)
        routesTo(MobileLogin_Activity::class.java)
        // With verification switched off on the backend, the splash goes back to Google login and
        // copies the off state into the preferences; the finally block restores the switch for
        // later tests.
        StandIn.backend.mobileVerificationOn = false
        try {
            routesTo(Google_login_Activity::class.java)
            assertFalse(prefs.isMobileVerificationOn())
        } finally {
            StandIn.backend.mobileVerificationOn = true
        }
        // A logged-in user goes next to the notification prompt, and once notifications are
        // allowed, home.
        prefs.setUserLogin(true)
        routesTo(Notification_Activity::class.java)
        prefs.setAllow_notification(true)
        routesTo(MainActivity::class.java)
        // Four splash launches on one day give a today count of 4 but a total of 1, so the total
        // counts days with an open, not opens.
        assertEquals("4" to "1", prefs.getCounttodayOpen() to prefs.getCounttotalOpen())
        // Moving the stored open date into the past makes the fifth launch a new day: today
        // restarts at 1 and the total becomes 2.
        prefs.setCountappOpenDate("01/1/2000")
        routesTo(MainActivity::class.java)
        assertEquals("1" to "2", prefs.getCounttodayOpen() to prefs.getCounttotalOpen())
    }

    @Test
    fun splashWithoutAnAnswerOrWithAServerErrorShowsTheOopsDialog() {
        // First pass: the backend never answers; second pass: it answers with an error. Exactly
        // one switch is on in each pass.
        for (drop in listOf(true, false)) {
            StandIn.backend.dropAnswers = drop
            StandIn.backend.errorAnswers = !drop
            try {
                // Clears earlier dialogs so the wait below sees only one raised by this launch.
                ShadowDialog.reset()
                Robolectric.buildActivity(splesh_Activity::class.java).setup()
                StandIn.waitFor("the Oops dialog") { dialogTexts().any { it.startsWith("Oops!") } }
            } finally {
                StandIn.backend.dropAnswers = false
                StandIn.backend.errorAnswers = false
            }
            // Three more seconds of main-looper time show the dialog leads to no other screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            assertNull(shadowOf(app).nextStartedActivity)
        }
    }

    @Test
    fun aServerErrorOnMobileLoginOrOtpShowsTheOopsDialog() {
        // Both screens are built before the error switch goes on, because reaching the OTP screen
        // takes working sign-in and mobile-login calls.
        val otp = Robolectric.buildActivity(OTP_Activity::class.java, otpSent()).setup().get()
        val mobile = Robolectric.buildActivity(MobileLogin_Activity::class.java).setup().get()
        StandIn.backend.errorAnswers = true
        try {
            mobile.v<EditText>(R.id.etMobileno).setText("9876543210")
            mobile.v<View>(R.id.ContinueBtn).performClick()
            StandIn.waitFor("the Oops dialog on mobile login") { dialogTexts().any { it.startsWith("Oops!") } }
            // Without the reset, the mobile-login dialog would still be the latest one and would
            // satisfy the next wait at once.
            ShadowDialog.reset()
            // Any code will do: the server error comes before the code is checked.
            otp.v<OtpTextView>(R.id.otpView).setOTP("1000")
            otp.v<View>(R.id.ContinueBtn).performClick()
            StandIn.waitFor("the Oops dialog on the OTP screen") { dialogTexts().any { it.startsWith("Oops!") } }
        } finally {
            StandIn.backend.errorAnswers = false
        }
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(prefs.getUserLogin())
    }

    @Test
    fun googleSignInStoresTheAccountAndMovesToMobileLogin() {
        val login = googleLoginScreen()
        // The privacy-policy link opens the web view before any sign-in.
        login.v<View>(R.id.Login_privacy_policy).performClick()
        assertTrue(StandIn.startsActivity(Webview_Activity::class.java))

        signIn(login, "Ada Lovelace", "ada@example.com")
        assertTrue(StandIn.startsActivity(MobileLogin_Activity::class.java))
        assertEquals("Ada Lovelace", prefs.getUserName())
        assertEquals("ada@example.com", prefs.getUserGmail())
        // The account's photo ends in =s96-c, and the screen stores it with that size part changed
        // to =s256-c.
        assertEquals("https://images.example/ada=s256-c", prefs.getUserImage())
        assertTrue(prefs.getGoogleLogin() && prefs.getUserId().isNotEmpty())
    }

    @Test
    fun googleLoginNeedsTheTermsAndLetsTheUserRetryAfterACancelledSignIn() {
        val login = googleLoginScreen()
        // Without the ticked terms, the tap only shows a dialog and starts nothing.
        login.v<View>(R.id.google_login).performClick()
        assertTrue(dialogTexts().contains("Terms not accepted"))
        assertNull(shadowOf(app).nextStartedActivity)

        login.v<View>(R.id.Login_checkbox).performClick()
        login.v<View>(R.id.google_login).performClick()
        // After ticking, the same tap shows a loader and starts the sign-in request, which is
        // taken below from the started intents.
        val loader = ShadowDialog.getLatestDialog()
        assertTrue(loader.isShowing)
        // The request comes back cancelled, with a cancelled sign-in status in the result intent.
        shadowOf(login).receiveResult(StandIn.nextStarted(), Activity.RESULT_CANCELED,
            Intent().putExtra("googleSignInStatus", Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)))
        // Runs the result handling queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse("the loader stays over the login screen", loader.isShowing)
        // The screen neither finishes nor records a Google login, so the user can tap again.
        assertFalse(login.isFinishing || prefs.getGoogleLogin())
    }

    @Test
    fun mobileLoginRejectsAnInvalidNumberAndOpensOtpWithTheStandInsOtp() {
        // Starts from the intent Google sign-in ends with, as the app would.
        val mobile = Robolectric.buildActivity(MobileLogin_Activity::class.java, googleSignedIn()).setup().get()
        // Five digits fail the length check: the message appears on the screen and no activity
        // starts.
        mobile.v<EditText>(R.id.etMobileno).setText("98765")
        mobile.v<View>(R.id.ContinueBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(StandIn.texts(mobile).contains("Please enter a valid 10-digit mobile number"))
        assertNull(shadowOf(app).nextStartedActivity)

        mobile.v<EditText>(R.id.etMobileno).setText("9876543210")
        mobile.v<View>(R.id.ContinueBtn).performClick()
        val otp = StandIn.nextStarted()
        assertEquals(OTP_Activity::class.java.name, otp.component!!.className)
        // The OTP screen receives a four-digit code in OTP_RESPONSE, and the number entered is
        // stored.
        assertTrue(otp.getStringExtra("OTP_RESPONSE")!!.matches(Regex("\\d{4}")))
        assertEquals("9876543210", prefs.getUserMobileNumber())
    }

    @Test
    fun otpRejectsAWrongCodeThenStoresTheLoginAndOpensTheNotificationPrompt() {
        val intent = otpSent()
        val screen = Robolectric.buildActivity(OTP_Activity::class.java, intent).setup().get()
        // The screen shows the number masked, keeping only its last four digits, 3210.
        assertTrue(StandIn.texts(screen).any { it.endsWith("+91-XXXXXX3210") })
        val otpView = screen.v<OtpTextView>(R.id.otpView)
        // Picks a code sure to differ from the sent one: 1001 if the sent code is 1000, else 1000.
        otpView.setOTP(if (intent.getStringExtra("OTP_RESPONSE") == "1000") "1001" else "1000")
        screen.v<View>(R.id.ContinueBtn).performClick()
        // A wrong code raises a dialog and leaves the user logged out.
        StandIn.waitFor("the wrong-OTP message") { dialogTexts().any { it.contains("not correct") } }
        assertFalse(prefs.getUserLogin())

        // The sent code logs the user in and marks the OTP verified; with no notification choice
        // stored, it opens the prompt.
        otpView.setOTP(intent.getStringExtra("OTP_RESPONSE"))
        screen.v<View>(R.id.ContinueBtn).performClick()
        assertTrue(StandIn.startsActivity(Notification_Activity::class.java))
        assertTrue(prefs.getUserLogin() && prefs.getVerifyOTP())
    }

    @Test
    fun otpResendAfterTheTimerShowsTheSuccessPanelAndRestartsTheTimer() {
        val screen = Robolectric.buildActivity(OTP_Activity::class.java, otpSent()).setup().get()
        val resend = screen.v<TextView>(R.id.resendotpTxt)
        // 61 seconds of main-looper time runs the countdown out, and the timer text becomes the
        // resend link.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("Resend OTP", resend.text.toString())
        resend.performClick()
        // The resend call shows a success panel that hides again after three seconds, when the
        // text reverts to Timer and the countdown shows again.
        StandIn.waitFor("the success panel") { StandIn.texts(screen).contains("OTP sent again") }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(StandIn.texts(screen).contains("OTP sent again"))
        assertEquals("Timer", resend.text.toString())
        assertTrue(screen.v<View>(R.id.otpTimerTxt).isShown)
    }

    @Test
    fun smsConsentFillsTheOtpAndVerifiesItThenOpensHomeWhenNotificationsWereAllowed() {
        val intent = otpSent()
        // Notifications are already allowed, so once the OTP checks out the screen goes straight
        // home.
        prefs.setAllow_notification(true)
        val screen = Robolectric.buildActivity(OTP_Activity::class.java, intent).setup().get()
        val consent = Intent("com.google.android.gms.auth.api.phone.ACTION_USER_CONSENT")
        // Plays the SMS retriever's broadcast: a success status plus a consent intent, which the
        // screen must start to ask the user.
        app.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent))
        val request = StandIn.nextStarted()
        assertEquals(consent.action, request.action)
        val otp = intent.getStringExtra("OTP_RESPONSE")
        // The user agrees and the message comes back; the screen takes the code from its text,
        // fills the OTP view and verifies it without a tap.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK,
            Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "$otp is your OTP to sign in"))
        assertEquals(otp, screen.v<OtpTextView>(R.id.otpView).getOTP())
        assertTrue(StandIn.startsActivity(MainActivity::class.java))
        assertTrue(prefs.getUserLogin())
    }

    @Test
    fun notificationPromptStoresTheChoiceAndOpensHome() {
        StandIn.backend
        val permission = "android.permission.POST_NOTIFICATIONS"
        // Denied first, then granted: each pass builds a new prompt, and the stored choice follows
        // the result.
        for (granted in listOf(false, true)) {
            val prompt = Robolectric.buildActivity(Notification_Activity::class.java).setup().get()
            prompt.v<View>(R.id.Allow).performClick()
            // The Allow tap requests exactly POST_NOTIFICATIONS; the test sets the grant on the
            // application and delivers the result by hand.
            val request = shadowOf(prompt).lastRequestedPermission
            assertEquals(listOf(permission), request.requestedPermissions.toList())
            if (granted) shadowOf(app).grantPermissions(permission) else shadowOf(app).denyPermissions(permission)
            val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            prompt.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
            assertEquals(granted, prefs.getAllow_notification())
            assertTrue(StandIn.startsActivity(MainActivity::class.java))
        }
        // Skip stores false and still opens home.
        val skip = Robolectric.buildActivity(Notification_Activity::class.java).setup().get()
        skip.v<View>(R.id.skip_allow).performClick()
        assertFalse(prefs.getAllow_notification())
        assertTrue(StandIn.startsActivity(MainActivity::class.java))

        // Below Android 13 notifications need no permission, so Allow stores the choice at once.
        val older = Robolectric.buildActivity(Notification_Activity::class.java).setup().get()
        // The SDK level is lowered only for the click and set back to 35 in the finally block,
        // since the field is static and later tests read it.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 32)
        try {
            older.v<View>(R.id.Allow).performClick()
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
        // No permission is requested, yet the choice is stored as allowed.
        assertNull(shadowOf(older).lastRequestedPermission)
        assertTrue(prefs.getAllow_notification())
        assertTrue(StandIn.startsActivity(MainActivity::class.java))
    }

    /** The Google login screen as the splash opens it for a new user. */
    private fun googleLoginScreen(): Google_login_Activity {
        // With no stored login, the splash sends the user to Google login; that screen is built
        // from the very intent the splash started.
        StandIn.backend
        Robolectric.buildActivity(splesh_Activity::class.java).setup()
        return Robolectric.buildActivity(Google_login_Activity::class.java, StandIn.nextStarted()).setup().get()
    }

    /**
     * Ticks the terms, taps sign-in and answers the sign-in screen as Play services does: the
     * account, whose ID token (a JWT) carries the name, e-mail and photo.
     */
    private fun signIn(login: Google_login_Activity, name: String, email: String) {
        login.v<View>(R.id.Login_checkbox).performClick()
        login.v<View>(R.id.google_login).performClick()
        val request = StandIn.nextStarted()
        val picture = "https://images.example/" + email.substringBefore("@") + "=s96-c"
        val claims = JSONObject().put("name", name).put("email", email).put("picture", picture)
        // The header, the claims and a fixed signature are each Base64url-encoded without padding
        // and joined with dots, in the three-part JWT shape.
        val idToken = listOf("""{"alg":"RS256","typ":"JWT"}""", claims.toString(), "signature")
            .joinToString(".") { Base64.getUrlEncoder().withoutPadding().encodeToString(it.toByteArray()) }
        // GoogleSignInAccount's public factory (its name is obfuscated in this version): id, ID token,
        // e-mail, display name, given and family name, photo, expiry, obfuscated id, granted scopes.
        val account = GoogleSignInAccount.zaa("1", idToken, email, name, null, null, Uri.parse(picture), 0L, "1", emptySet<Scope>())
        // Delivers the account as the successful result of the request the tap started, under the
        // googleSignInAccount extra.
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
    }

    /** The intent the Google sign-in ends with (mobile login). */
    private fun googleSignedIn(): Intent {
        signIn(googleLoginScreen(), "Ada Lovelace", "ada@example.com")
        // Checks that the next started intent targets mobile login before returning it.
        return StandIn.nextStarted().also { assertEquals(MobileLogin_Activity::class.java.name, it.component!!.className) }
    }

    /** The intent the mobile login ends with (the OTP screen, holding the stand-in's OTP). */
    private fun otpSent(): Intent {
        // Runs splash, Google sign-in and mobile login in turn with a ten-digit number; the
        // returned intent carries the OTP the backend sent.
        val mobile = Robolectric.buildActivity(MobileLogin_Activity::class.java, googleSignedIn()).setup().get()
        mobile.v<EditText>(R.id.etMobileno).setText("9876543210")
        mobile.v<View>(R.id.ContinueBtn).performClick()
        return StandIn.nextStarted()
    }

    /**
     * Visible texts of the latest dialog, or an empty list when there is no dialog or window.
     */
    private fun dialogTexts(): List<String> =
        ShadowDialog.getLatestDialog()?.window?.let { StandIn.texts(it.decorView) } ?: emptyList()
}
