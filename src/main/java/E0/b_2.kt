package E0

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.torteren.hiveproxy.MyApplication

/**
 * The application's process lifecycle observer. When the whole app leaves the foreground, ads
 * are marked blocked; MainActivity clears the mark when it is shown again.
 */
class b_2(val kind: Int, val application: MyApplication) : DefaultLifecycleObserver {
    override fun onStop(owner: LifecycleOwner) {
        application.isAdBlocked = true
    }
}
