/*
 * Subclasses decide whether getRandom returns a shared Random or a new one.
 */
package app.random

import java.util.Random

/** A source of java.util.Random instances. */
abstract class RandomSource {
    abstract fun getRandom(): Random
}
