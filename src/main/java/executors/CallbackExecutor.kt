/*
 * The kind is ignored. A callback runs synchronously, so its exceptions reach the caller of
 * execute.
 */
package executors

import java.util.concurrent.Executor

/** Runs each callback at once on the calling thread. */
class CallbackExecutor(@Suppress("UNUSED_PARAMETER") kind: Int) : Executor {
    override fun execute(command: Runnable) = command.run()
}
