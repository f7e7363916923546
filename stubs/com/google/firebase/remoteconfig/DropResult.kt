// Stand-in for the remote config SDK's step that drops a task's result: no registry serves the SDK.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task

class DropResult : SuccessContinuation<Any?, Any> {
    override fun then(result: Any?): Task<Any> = Task(null)
}
