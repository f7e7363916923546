// Stand-in for the Google Mobile Ads SDK's flag registry: no registry serves the SDK.
package com.google.android.gms.internal.ads

import android.content.Context

object d8 {
    /** Whether start-up may leave the calling thread. */
    @JvmField val ha = AdsFlag(false)

    /** Loads the switches; with no server they keep their defaults. */
    fun a(context: Context) {}
}
