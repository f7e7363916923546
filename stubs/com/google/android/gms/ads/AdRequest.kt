// Stand-in for the Google Mobile Ads SDK's AdRequest: no registry serves the SDK.
package com.google.android.gms.ads

/** A request for one ad; the stand-in needs no targeting. */
class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}
