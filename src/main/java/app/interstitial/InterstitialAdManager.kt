/*
 * Holds one cached interstitial ad and the flags that guard loading and showing it. loadAd reads
 * the unit ID, logs a request, refreshes placement in the background and starts an SDK load whose
 * callback writes the result back into these fields. showAd either shows the cached ad after
 * wiring revenue and full-screen callbacks, or starts a fresh load and reports not shown at once.
 */
package app.interstitial

import analytics.AnalyticsHolder
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import logging.Logger
import ui.BaseActivity
import java.util.Date
import kotlin.jvm.internal.Ref

class InterstitialAdManager(
    val analytics: FirebaseAnalytics
) {

    var interstitialAd: InterstitialAd? = null
    var isLoading = false
    var isShowing: Boolean = false
    /**
     * Epoch millis of the last successful load; with the 36,000,000 ms window, an ad loaded at
     * time t is usable until t + 36,000,000.
     */
    var loadTime: Long = 0
    var isFailed = false
    var placement: String = ""

    // 已加载的广告在10小时内有效
    fun isAdAvailable(): Boolean = interstitialAd != null && Date().time - loadTime < 10 * 60 * 60 * 1000

    fun loadAd(activity: BaseActivity) {
        // 检查广告是否正在加载中
        if (isLoading) return
        // 检查广告是否已经可用
        if (isAdAvailable()) {
            return
        }
        // Set before any other work, so repeated calls return early until a load callback clears
        // it.
        isLoading = true
        // 创建广告请求
        val adRequest = AdRequest.Builder().build()
        isFailed = false
        // 同步读取广告单元ID
        val unitId = runBlocking {
            InterstitialWarmupCoroutine(activity).load()
        }
        val ip = (activity.application as AdApplication).ipAddress
        // 记录广告请求事件
        val params = ParametersBuilder()
        params.param("REQUEST_IP", ip)
        params.param("ad_unit_name", "Interstitial")
        AnalyticsHolder.get().logEvent("Ad_Request", params.bundle)
        // Updates placement without being awaited, so the SDK request may start before this
        // finishes.
        activity.lifecycleScope.launch {
            RewardAdConfigLoader(activity,this@InterstitialAdManager).load()
        }
        // 加载插页广告
        InterstitialAd.load(
            activity,
            unitId,
            adRequest,
            InterstitialLoadCallback(this)
        )

    }


    fun showAd(activity: BaseActivity, reloadOnDismiss: Boolean = false,
               onShowAdCompleteListener: ((Boolean) -> Unit), ) {
        // Stays false unless InterstitialShowCallback records a real showing; this value is what
        // the completion listener receives.
        val shownFlag = Ref.BooleanRef()
        // 如果广告正在显示，则直接返回
        if (isShowing) {
            return
        }
        // 检查广告是否可用且没有失败
        if (isAdAvailable() && !isFailed) {
            Logger.logWithTag("will show ad.", "DefaultTag")
            // 设置付费事件监听器
            interstitialAd?.apply {
                onPaidEventListener = OnPaidEventListener { adValue ->
                    activity.lifecycleScope.launch {
                        AdValueLogCoroutine(activity, this@InterstitialAdManager, adValue).load()
                    }
                }
            }
            //设置全屏内容的回调监听器
            interstitialAd?.apply {
                fullScreenContentCallback = InterstitialShowCallback(onShowAdCompleteListener,shownFlag,this@InterstitialAdManager,reloadOnDismiss,activity)
            }
            // Set before show so that another showAd call returns early while this ad is up.
            isShowing = true
            // 显示广告
            interstitialAd?.show(activity)
                ?: Logger.logWithTag("The interstitial ad wasn't ready yet.", "MyInterstitial")
        } else {
            // 如果广告不可用或失败，则加载新的广告
            Logger.log("ava:" + isAdAvailable())
            Logger.log("isFa:" + isFailed)
            loadAd(activity)
            onShowAdCompleteListener.invoke(shownFlag.element)
        }

    }

}
