/*
 * Starts the Mobile Ads SDK on an IO coroutine, only in the main process, then creates the two ad
 * managers on the main thread. analytics is set synchronously before the coroutine launches, so
 * both managers receive it. adHelper and rewardManager stay null until the coroutine ends.
 * ipAddress is not assigned here and must be set before RewardInterstitialManager.loadAd reads it.
 */
package app.interstitial

import android.app.Application
import android.os.RemoteException
import com.google.android.gms.internal.ads.F8
import com.google.android.gms.internal.ads.d8
import com.google.android.gms.internal.ads.rb
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import I2.H0_2
import I2.I0_2
import I2.J0
import I2.V0_2
import I2.c0_2
import M2.b_2
import M2.g_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class AdApplication : Application() {
    var adHelper: InterstitialAdManager? = null
    var rewardManager: RewardInterstitialManager? = null
    lateinit var analytics: FirebaseAnalytics
    lateinit var ipAddress: String

    override fun onCreate() {
        super.onCreate()

        // Other processes of the app skip all of this, leaving analytics, adHelper and
        // rewardManager unset there.
        if (currentProcessName(this) == packageName) {
            val scope = CoroutineScope(Dispatchers.IO)
            analytics = Firebase.analytics
            scope.launch {
                // Mobile Ads SDK initialization
                val listener = FinishTestCoroutine()
                val manager = J0.e()
                // The labelled run lets the early returns skip only the second locked block, so
                // the managers below are still created.
                run init@{
                    synchronized(manager.b) {
                        // Only the path that finds both c and d false sets c and reaches the
                        // second locked block; the other two paths return early.
                        if (manager.c) {
                            manager.f.add(listener)
                            return@init
                        }
                        if (manager.d) {
                            manager.d()
                            return@init
                        }
                        manager.c = true
                        manager.f.add(listener)
                    }
                    synchronized(manager.e) {
                        try {
                            manager.c(this@AdApplication)
                            (manager.g as c0_2).Q3(I0_2(manager))
                            (manager.g as c0_2).T2(rb())
                            val config = manager.i
                            // The configuration is pushed only when either tag differs from -1.
                            if (config.tagForChildDirectedTreatment != -1 || config.tagForUnderAgeOfConsent != -1) {
                                // A failure to push the configuration is only logged, and setup
                                // continues.
                                try {
                                    (manager.g as c0_2).x0(V0_2(config))
                                } catch (e: RemoteException) {
                                    g_2.e("Unable to set request configuration parcel.", e)
                                }
                            }
                        } catch (e: RemoteException) {
                            // This catches failures from the calls above; after logging, d8.a and
                            // the branch below still run.
                            g_2.h("MobileAdsSettingManager initialization failed", e)
                        }
                        d8.a(this@AdApplication)
                        // Both values are cast to Boolean, so a non-Boolean result throws. If both
                        // are true, work goes to b_2.a with 0; otherwise, if F8.b and the flag are
                        // true, it goes to b_2.b with 1; in every other case manager.g runs on
                        // this IO thread.
                        if ((F8.a.k() as Boolean) && (I2.q_2.d.c.a(d8.ha) as Boolean)) {
                            g_2.b("Initializing on bg thread")
                            b_2.a.execute(H0_2(manager, this@AdApplication, 0))
                        } else if ((F8.b.k() as Boolean) && (I2.q_2.d.c.a(d8.ha) as Boolean)) {
                            b_2.b.execute(H0_2(manager, this@AdApplication, 1))
                        } else {
                            g_2.b("Initializing on calling thread")
                            manager.g(this@AdApplication)
                        }
                    }
                }

                // The managers are created on the main thread after whichever init path ran.
                withContext(Dispatchers.Main) {
                    adHelper = InterstitialAdManager(analytics)
                    rewardManager = RewardInterstitialManager(analytics)
                }
            }
        }
    }
}
