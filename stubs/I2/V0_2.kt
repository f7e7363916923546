// Stand-in for the Google Mobile Ads SDK's request configuration parcel: no registry serves the SDK.
package I2

class V0_2(val configuration: C2.q_2)
