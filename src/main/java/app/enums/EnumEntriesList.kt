/*
 * Presents an enum's constants as a read-only list that finds an element through its ordinal
 * instead of scanning the array. It serializes through a proxy that keeps only the enum class.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.enums

import java.io.Serializable

internal class EnumEntriesList<E : Enum<E>>(
    private val entries: Array<E>
) : AbstractList<E>(), Serializable {
    override val size: Int get() = entries.size
    override fun get(index: Int): E {
        AbstractList.checkElementIndex(index, entries.size)
        return entries[index]
    }

    override fun contains(element: E): Boolean {
        val ordinal = element.ordinal
        // A constant is found only if its ordinal is within the array and that slot holds this
        // exact constant. Because each constant sits once at its own ordinal, lastIndexOf can
        // reuse indexOf.
        return ordinal >= 0 && ordinal <= entries.size - 1 && entries[ordinal] == element
    }

    override fun indexOf(element: E): Int {
        val ordinal = element.ordinal
        return if (ordinal >= 0 && ordinal <= entries.size - 1 && entries[ordinal] == element) {
            ordinal
        } else -1
    }

    override fun lastIndexOf(element: E): Int = indexOf(element)

    private fun writeReplace(): Any = EnumEntriesSerialized(entries)
}
