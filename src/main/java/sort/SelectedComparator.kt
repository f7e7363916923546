/*
 * Comparator that puts selected packages first.
 */
package sort

import appfilter.list.AppInfo

/** Puts the apps whose package is in [packages] first. */
class SelectedComparator(val packages: Set<String>) : Comparator<AppInfo> {
    /**
     * Selected b and unselected a give true.compareTo(false) = 1, so a sorts after b; equal
     * membership gives 0 and keeps the order.
     */
    override fun compare(a: AppInfo, b: AppInfo): Int =
        (b.packageName in packages).compareTo(a.packageName in packages)
}
