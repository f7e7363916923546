/*
 * A Long range from start to end whose step is fixed at 1; iterating it passes first, last and
 * step to LongProgressionIterator.
 */
package app.range

abstract class LongProgression(start: Long, end: Long) : Iterable<Long> {
    final override operator fun iterator(): Iterator<Long> {
        return LongProgressionIterator(this.first, this.last, this.step)
    }

    @JvmField
    val first: Long
    val last: Long
    val step: Long = 1L

    companion object {}

    // The last element is aligned to a step of 1 when the range is ascending.
    init {
        this.first = start
        var lastElement: Long = end
        // With step 1 every remainder here is 0, so last stays equal to end: start 3 and end 7
        // give last 7. A descending pair such as 7 and 3 skips this block and keeps last as 3.
        if (start < lastElement) {
            val endRemainder = lastElement % 1L
            val endMod = if (endRemainder < 0L) endRemainder + 1L else endRemainder
            val startRemainder = start % 1L
            val difference = (endMod - (if (startRemainder < 0L) startRemainder + 1L else startRemainder)) % 1L
            lastElement -= if (difference < 0L) difference + 1L else difference
        }
        this.last = lastElement
    }
}
