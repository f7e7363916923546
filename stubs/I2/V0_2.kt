// Stand-in for the Google Mobile Ads SDK's request configuration parcel: no registry serves the SDK.
package I2

class V0_2(val configuration: com.google.android.gms.ads.RequestConfiguration)
