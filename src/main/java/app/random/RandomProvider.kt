/*
 * One shared RandomSource; @JvmField exposes it to Java as a static field.
 */
package app.random

import app.random.local.ThreadLocalRandomSource

/** The default random source: each thread draws from its own generator. */
object RandomProvider {
    @JvmField
    val generator: RandomSource = ThreadLocalRandomSource()
}
