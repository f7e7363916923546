/*
 * Waits, with a one-minute real-time limit, for the launcher activity to ask for the next screen.
 * It then builds that screen from the intent it sent and draws its window into a bitmap. Native
 * graphics mode makes the drawing real pixels, and in the paused looper nothing posted runs until
 * the test idles it.
 */
package com.torteren.hiveproxy

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.torteren.hiveproxy.open.OpenActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import java.io.File

/**
 * The start command (README): runs the program in its host, Robolectric. It builds the launcher
 * activity with the real application, lets start-up run until the main screen shows, prints the
 * activity that shows and saves a picture of it as target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class Start {
    @Test
    fun start() {
        val open = Robolectric.buildActivity(OpenActivity::class.java).setup().get()
        println("Showing: ${open.javaClass.name}")
        var next = shadowOf(open).nextStartedActivity
        val deadline = System.currentTimeMillis() + 60_000
        while (next == null && System.currentTimeMillis() < deadline) {
            // Advances looper time by 200 ms, then sleeps 20 ms of real time so that work on other
            // threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
            Thread.sleep(20)
            next = shadowOf(open).nextStartedActivity
        }
        checkNotNull(next) { "start-up did not open the next screen" }
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(next.component!!.className) as Class<out Activity>
        val main = Robolectric.buildActivity(screen, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("Showing: ${main.javaClass.name}")
        val view = main.window.decorView
        // A view that has not been laid out can be 0 wide or 0 high, which createBitmap rejects,
        // so each side is at least 1.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The target folder under the working directory must already exist, because outputStream
        // does not create it.
        val file = File(System.getProperty("user.dir"), "target/start.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved: $file")
    }
}
