// Stand-in for the Google Mobile Ads SDK's RewardItem: no registry serves the SDK.
package com.google.android.gms.ads.rewarded

class RewardItem(val amount: Int, val type: String)
