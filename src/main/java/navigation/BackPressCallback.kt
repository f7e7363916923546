/*
 * Enabled from construction, so it takes every back press while registered. Passing true lets
 * moveTaskToBack work from any activity of the task.
 */
package navigation

import android.app.Activity
import androidx.activity.OnBackPressedCallback

/**
 * Back on the main screen moves the app to the background instead of closing it, so a running
 * connection keeps its screen.
 */
class BackPressCallback(private val activity: Activity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        activity.moveTaskToBack(true)
    }
}
