/*
 * Makes the activity draw under the system bars, so pages need inset padding such as
 * InsetsListener's to keep their content clear.
 */
package edge

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge

object EdgeToEdgeHelper {
    fun enable(activity: ComponentActivity) {
        activity.enableEdgeToEdge()
    }
}
