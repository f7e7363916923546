/*
 * Schedules DelayHelper's second event for the activity, then sets the given BooleanRef to true so
 * any holder of that reference can see it.
 */
package app.connectresult.tasks

import app.interstitial.DelayHelper
import com.torteren.hiveproxy.index.connectresult.ConnectResultActivity
import kotlin.jvm.internal.Ref

suspend fun markFlagCoroutine(
    activity: ConnectResultActivity,
    flag: Ref.BooleanRef
) {
    DelayHelper.instance.scheduleSecondEvent(activity)
    flag.element = true
}
