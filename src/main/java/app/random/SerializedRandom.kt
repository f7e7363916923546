/*
 * Deserialization calls readResolve, so reading this object back yields a new
 * SerializedRandomSource.
 */
package app.random

import java.io.Serializable

/** What a serialized random source is written as; it reads back as a fresh source. */
object SerializedRandom : Serializable {
    private fun readResolve(): Any = SerializedRandomSource()
}
