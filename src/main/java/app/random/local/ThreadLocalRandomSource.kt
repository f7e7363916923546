/*
 * Hands out the calling thread's ThreadLocalRandom instance on each request.
 */
package app.random.local

import app.random.RandomSource
import java.util.Random

internal class ThreadLocalRandomSource : RandomSource() {
    override fun getRandom(): Random = java.util.concurrent.ThreadLocalRandom.current()
}
