/*
 * Refreshes the remaining-time preference when it runs low and returns whether it was reset.
 */
package app.connect

import app.settings.PreferenceKeys
import app.datastore.SpeedFormatter

internal suspend fun checkTimeoutCoroutine(
  owner: HomeFragment,
): Boolean {
  val current: Long = PreferenceKeys.dataStoreHelper.readPref(owner.requireContext(), PreferenceKeys.REMAINING_TIME)
  // A stored 9999 is reset to getTimeout and returns true; 10000 or more is left alone and returns
  // false.
  return if (current < 10000L) {
    PreferenceKeys.dataStoreHelper.savePref(owner.requireContext(), PreferenceKeys.REMAINING_TIME, SpeedFormatter.getTimeout(owner.requireContext()))
    true
  } else false
}
