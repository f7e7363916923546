/*
 * Orders values by the first comparator and breaks ties with the second.
 */
package app.sort

import java.util.Comparator

// 复合排序器
class ChainedComparator(first: Comparator<Any?>, second: Comparator<Any?>) : Comparator<Any?> {

    private val first = first
    private val second = second

    override fun compare(o1: Any?, o2: Any?): Int {
        val res = first.compare(o1, o2)
        // The second comparator runs only when the first returns 0.
        return if (res == 0) second.compare(o1, o2 ) else res
    }

}
