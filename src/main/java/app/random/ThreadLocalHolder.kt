/*
 * A thread's first get creates that thread's own Random; the kind argument is ignored.
 */
package app.random

import java.util.Random

/** Holds one Random per thread. */
class ThreadLocalHolder(@Suppress("UNUSED_PARAMETER") kind: Int) : ThreadLocal<Any?>() {
    override fun initialValue(): Any? = Random()
}
