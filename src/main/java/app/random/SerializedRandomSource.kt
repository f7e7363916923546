/*
 * Serializes as the SerializedRandom object through writeReplace, not through its own fields.
 */
package app.random

import java.io.Serializable

class SerializedRandomSource : RandomBase(), Serializable {
    private fun writeReplace(): Any = SerializedRandom
}
