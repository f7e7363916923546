/*
 * Schedules the second delay event, then sets the flag that CancelAndLogAction checks.
 */
package app.connect

import app.interstitial.DelayHelper
import kotlin.jvm.internal.Ref

suspend fun NetworkCheckCoroutine(
    fragment: HomeFragment,
    flag: Ref.BooleanRef
) {
    DelayHelper.instance.scheduleSecondEvent(fragment.requireContext())
    flag.element = true
}
