/*
 * Returns the Random held by a ThreadLocalHolder, cast on each call.
 */
package app.random

import java.util.Random

internal class HolderRandomSource : RandomSource() {
    val randomHolder = ThreadLocalHolder(0)
    override fun getRandom(): Random {
        return randomHolder.get() as Random
    }
}
