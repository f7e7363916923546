// Stand-in for the remote config SDK's step that drops a task's result: no registry serves the SDK.
package s4

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task

class a_2(val kind: Int) : SuccessContinuation<Any?, Any> {
    override fun then(result: Any?): Task<Any> = Task(null)
}
