package com.mirevex.premium

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendStandIn
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The backend stand-in, started once for the whole run, and what the tests wait on. */
object StandIn {
    val backend = BackendStandIn().also {
        // Robolectric plays the device: Retrofit then answers on the main thread, as it does there.
        System.setProperty("java.vm.name", "Dalvik")
        System.setProperty("api.base.url", it.start())
    }

    /** Lets the app's network calls and delayed posts run until [done] holds. */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /** Waits for the next activity the app starts. */
    fun nextStarted(): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: Intent? = null
        waitFor("an activity to start") { app.nextStartedActivity.also { next = it } != null }
        return next!!
    }

    /** The texts a user sees on [view] and its children. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)

    fun startsActivity(cls: Class<out Activity>) = nextStarted().component!!.className == cls.name
}
