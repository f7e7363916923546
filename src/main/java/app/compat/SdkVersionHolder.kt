/*
 * Reads the SDK level once, when the object is first used.
 */
package app.compat

import android.os.Build

/** The Android SDK level the app runs on. */
object SdkVersionHolder {
    val sdkVersion: Int? = Build.VERSION.SDK_INT
}
