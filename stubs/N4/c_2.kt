// Stand-in for the remote config SDK's fetch-then-activate step: no registry serves the SDK.
package N4

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task

class c_2(val config: d_2) : SuccessContinuation<Any?, Boolean> {
    override fun then(result: Any?): Task<Boolean> = config.activate()
}
