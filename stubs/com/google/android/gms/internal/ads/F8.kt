// Stand-in for the Google Mobile Ads SDK's start-up switches: no registry serves the SDK.
package com.google.android.gms.internal.ads

object F8 {
    /** Start up on the background executor. */
    @JvmField val a = AdsFlag(false)
    /** Start up on the second executor. */
    @JvmField val b = AdsFlag(false)
}
