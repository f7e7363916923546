/*
 * Saves the check time as zero when condition is true, otherwise as the current epoch
 * milliseconds.
 */
package app.connect

import app.datastore.SpeedFormatter
import java.util.Date

internal suspend fun checkTimeCoroutine(
  condition: Boolean,
  owner: HomeFragment,
) {
  if (condition) {
    SpeedFormatter.saveCheckTime(owner.requireContext(), 0L)
  } else {
    SpeedFormatter.saveCheckTime(owner.requireContext(), Date().time)
  }
}
