package com.mirevex.premium

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import com.mirevex.premium.Activity.splesh_Activity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start (README): the backend stand-in on localhost, then the launcher as a launcher starts it,
 * following the app's own navigation until it waits for the user. Each screen reached is printed
 * (activity and visible texts) and saved as target/screens/<n>-<activity>.png.
 * Run with `mvn -B test -Dtest=StartApp`; not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class StartApp {

    @Test
    fun start() {
        StandIn.backend
        println("Backend stand-in: " + System.getProperty("api.base.url"))
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var intent: Intent? = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), splesh_Activity::class.java)
        var n = 1
        while (intent != null && n <= 10) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<out Activity>
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            var next: Intent? = null
            val waited = runCatching { StandIn.waitFor("the next screen") { app.nextStartedActivity.also { next = it } != null } }
            show(n++, activity)
            if (waited.isFailure) println("Waiting for the user.")
            intent = next
        }
    }

    private fun show(n: Int, activity: Activity) {
        println("Screen $n: ${activity.javaClass.simpleName}")
        StandIn.texts(activity).forEach { println("  $it") }
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.ownerActivity == activity }
        dialog?.let { StandIn.texts(it.window!!.decorView).forEach { text -> println("  [dialog] $text") } }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$n-${activity.javaClass.simpleName}.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  saved ${file.path}")
    }
}
