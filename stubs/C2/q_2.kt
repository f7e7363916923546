// Stand-in for the Google Mobile Ads SDK's RequestConfiguration: no registry serves the SDK.
package C2

/** -1 leaves the child-directed (a) and under-age (b) tags unset. */
class q_2(@JvmField val a: Int = -1, @JvmField val b: Int = -1)
