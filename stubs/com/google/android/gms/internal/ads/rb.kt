// Stand-in for the Google Mobile Ads SDK's mediation adapter creator: no registry serves the SDK.
package com.google.android.gms.internal.ads

/** The stand-in has no mediation adapters. */
class rb
