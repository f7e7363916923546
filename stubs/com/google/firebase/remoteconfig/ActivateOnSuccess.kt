// Stand-in for the remote config SDK's fetch-then-activate step: no registry serves the SDK.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task

class ActivateOnSuccess(val config: FirebaseRemoteConfig) : SuccessContinuation<Any?, Boolean> {
    override fun then(result: Any?): Task<Boolean> = config.activate()
}
