// Stand-in for the Google Mobile Ads SDK's AdValue: no registry serves the SDK.
package com.google.android.gms.ads

/** What one impression earned, in millionths of [currencyCode]. */
class AdValue(val valueMicros: Long, val currencyCode: String)
