// Stand-in for the Firebase direct executor: no registry serves the SDK.
package k4

import java.util.concurrent.Executor

enum class h_2 : Executor {
    INSTANCE;

    override fun execute(command: Runnable) = command.run()
}
