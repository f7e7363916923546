/*
 * Sets one shared flag on MyApplication when the observed lifecycle stops. Nothing here clears it,
 * so it stays true until other code resets it.
 */
package com.torteren.hiveproxy

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * The application's process lifecycle observer. When the whole app leaves the foreground, ads
 * are marked blocked; MainActivity clears the mark when it is shown again.
 */
class AppBackgroundObserver(val application: MyApplication) : DefaultLifecycleObserver {
    override fun onStop(owner: LifecycleOwner) {
        application.isAdBlocked = true
    }
}
