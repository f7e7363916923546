// Stand-in for the Google Mobile Ads SDK's server-side switches: no registry serves the SDK, and
// no server is reached, so each switch keeps its default.
package com.google.android.gms.internal.ads

class AdsFlag(private val default: Any) {
    fun k(): Any = default
}
