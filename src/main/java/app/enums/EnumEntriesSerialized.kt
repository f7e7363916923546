/*
 * Acts as the serialized form of an enum entry list and keeps only the enum class, taken from the
 * array's component type. On reading, it rebuilds the list from that class's current constants.
 */
package app.enums

import app.runtime.enumEntriesOf
import java.io.Serializable

internal class EnumEntriesSerialized(entries: Array<out Enum<*>>) : Serializable {
    private val enumClass: Class<*> = entries.javaClass.componentType!!

    @Suppress("UNCHECKED_CAST")
    private fun readResolve(): Any {
        val enumConstants: Array<out Any?> = enumClass.enumConstants
        return enumEntriesOf(enumConstants as Array<Enum<*>>)
    }

    private companion object {
        private const val serialVersionUID: Long = 0L
    }
}
