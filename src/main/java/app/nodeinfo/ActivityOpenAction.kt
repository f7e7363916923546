/*
 * A suspend action that starts MainActivity and then finishes the open screen; the scope argument
 * is not used.
 */
package app.nodeinfo

import android.content.Intent
import com.torteren.hiveproxy.MainActivity
import com.torteren.hiveproxy.open.OpenActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Leaves the open screen for the main screen.
 */
class ActivityOpenAction(val activity: OpenActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.startActivity(Intent(activity, MainActivity::class.java))
        // Finishing takes the open screen off the back stack, so Back does not return to it.
        activity.finish()
    }
}
