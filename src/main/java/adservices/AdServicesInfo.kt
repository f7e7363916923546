/*
 * Reads the device's AdServices SDK extension level; callers must be on Android R or newer.
 */
package adservices

import android.os.Build
import android.os.ext.SdkExtensions
import androidx.annotation.RequiresApi

/** The AdServices extension version of this device. */
object AdServicesInfo {
    @RequiresApi(Build.VERSION_CODES.R)
    fun version(): Int = SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES)
}
