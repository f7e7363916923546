package app.executors

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

import j4.d_2
import j4.r_2

import java.util.concurrent.Executor

import t4.c_2

class ExecutorFactory(@JvmField val variant:Int): d_2 {
    companion object {
        @JvmField val PRIMARY:ExecutorFactory = ExecutorFactory(0)
        @JvmField val SECONDARY:ExecutorFactory = ExecutorFactory(1)
        @JvmField val TERTIARY:ExecutorFactory = ExecutorFactory(2)
        @JvmField val QUATERNARY:ExecutorFactory = ExecutorFactory(3)
    }

    /**
     * Every variant delegates to wrapExecutor, which picks the qualifier to look up.
     */
    override fun a(c:c_2):Any {
        return when(variant) {
            0 -> wrapExecutor(c)
            1 -> wrapExecutor(c)
            2 -> wrapExecutor(c)
            else -> wrapExecutor(c)
        }
    }

    // Looks up the executor registered under this variant's qualifier and wraps it
    fun wrapExecutor(c:c_2): CoroutineDispatcher {
        // Only 0, 1 and 2 have their own qualifiers; any other variant, not just 3, resolves the
        // i4.d_2 executor. The cast throws if the registered object is not an Executor.
        return when(variant) {
            0 -> {
                val ex = c.f(r_2(i4.a_2::class.java, Executor::class.java)) as Executor
                ex.asCoroutineDispatcher()
            }
            1 -> {
                val ex = c.f(r_2(i4.c_2::class.java, Executor::class.java)) as Executor
                ex.asCoroutineDispatcher()
            }
            2 -> {
                val ex = c.f(r_2(i4.b_2::class.java, Executor::class.java)) as Executor
                ex.asCoroutineDispatcher()
            }
            else -> {
                val ex = c.f(r_2(i4.d_2::class.java, Executor::class.java)) as Executor
                ex.asCoroutineDispatcher()
            }
        }
    }
}
