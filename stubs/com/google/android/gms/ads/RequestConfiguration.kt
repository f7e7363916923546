// Stand-in for the Google Mobile Ads SDK's RequestConfiguration: no registry serves the SDK.
package com.google.android.gms.ads

/** -1 leaves the child-directed and under-age tags unset. */
class RequestConfiguration(
    @JvmField val tagForChildDirectedTreatment: Int = -1,
    @JvmField val tagForUnderAgeOfConsent: Int = -1
)
