// Stand-in for the Firebase direct executor: no registry serves the SDK.
package com.google.firebase.concurrent

import java.util.concurrent.Executor

enum class DirectExecutor : Executor {
    INSTANCE;

    override fun execute(command: Runnable) = command.run()
}
