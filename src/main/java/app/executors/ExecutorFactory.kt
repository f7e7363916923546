/*
 * Adapts executors registered in a Firebase component container into coroutine dispatchers, with
 * one shared factory instance per executor kind. Each instance carries a variant number. create
 * passes every variant to wrapExecutor, which maps the number to a qualifier annotation and wraps
 * the executor found under it with asCoroutineDispatcher. Nothing is kept between calls, so each
 * create repeats the lookup and wraps the executor again.
 */
package app.executors

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

import com.google.firebase.annotations.concurrent.Background
import com.google.firebase.annotations.concurrent.Blocking
import com.google.firebase.annotations.concurrent.Lightweight
import com.google.firebase.annotations.concurrent.UiThread
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Qualified

import java.util.concurrent.Executor

class ExecutorFactory(@JvmField val variant:Int): ComponentFactory {
    companion object {
        /**
         * The four shared instances map 0 to Background, 1 to Lightweight, 2 to Blocking and 3 to
         * UiThread.
         */
        @JvmField val PRIMARY:ExecutorFactory = ExecutorFactory(0)
        @JvmField val SECONDARY:ExecutorFactory = ExecutorFactory(1)
        @JvmField val TERTIARY:ExecutorFactory = ExecutorFactory(2)
        @JvmField val QUATERNARY:ExecutorFactory = ExecutorFactory(3)
    }

    override fun create(c: ComponentContainer): Any {
        // Every branch delegates to wrapExecutor, which makes the real choice by variant, so the
        // result does not depend on this when.
        return when(variant) {
            0 -> wrapExecutor(c)
            1 -> wrapExecutor(c)
            2 -> wrapExecutor(c)
            else -> wrapExecutor(c)
        }
    }

    // Looks up the executor registered under this variant's qualifier and wraps it
    fun wrapExecutor(c: ComponentContainer): CoroutineDispatcher {
        // Only 0, 1 and 2 have their own qualifiers; any other variant, not just 3, resolves the
        // UiThread executor. The cast throws if the registered object is not an Executor.
        return when(variant) {
            0 -> {
                val ex = c.get(Qualified(Background::class.java, Executor::class.java)) as Executor
                ex.asCoroutineDispatcher()
            }
            1 -> {
                val ex = c.get(Qualified(Lightweight::class.java, Executor::class.java)) as Executor
                ex.asCoroutineDispatcher()
            }
            2 -> {
                val ex = c.get(Qualified(Blocking::class.java, Executor::class.java)) as Executor
                ex.asCoroutineDispatcher()
            }
            else -> {
                val ex = c.get(Qualified(UiThread::class.java, Executor::class.java)) as Executor
                ex.asCoroutineDispatcher()
            }
        }
    }
}
