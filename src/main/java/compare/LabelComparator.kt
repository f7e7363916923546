/*
 * Labels that differ only in case compare equal, so a stable sort keeps their input order.
 */
package compare

import appfilter.list.AppInfo

/** Orders apps by label, ignoring case. */
class LabelComparator : Comparator<AppInfo> {
    override fun compare(a: AppInfo, b: AppInfo): Int = a.label.compareTo(b.label, ignoreCase = true)
}
