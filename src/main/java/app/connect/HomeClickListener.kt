/*
 * Handles taps on the home screen, with the action number given at construction choosing the
 * behaviour: opening the policy screen, starting a connect or disconnect coroutine, showing a
 * popup to choose the connection mode, or starting timer flows that log a Click_Button analytics
 * event. In startupCoroutine an interstitial ad is loaded, a loading dialog is shown, and the ad
 * is polled for up to 15 seconds. A job stored in fragment.settings then waits for the fragment to
 * be started before it dismisses the dialog and shows a timer dialog or a message. State is shared
 * through the fragment's view model, binding and settings job.
 */
package app.connect

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import app.interstitial.ShowInterstitialAction
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import androidx.viewbinding.ViewBindings
import app.action.DialogAction
import analytics.AnalyticsHolder
import app.datastore.SpeedFormatter
import app.countdown.LoadingDialogFragment
import app.countdown.TimerDialogFragment
import app.data.NodeDatabase
import app.datastore.DataStoreHelper
import app.connectresult.tasks.DismissDialogAction
import app.model.ConnectAction
import app.popup.PopupItemClickListener
import app.prefs.PrefKeys
import app.util.AppConfig
import app.util.AppUtils
import app.util.ConnectionUtils
import com.torteren.hiveproxy.R
import com.torteren.hiveproxy.MyApplication as AdApp
import app.interstitial.DelayHelper
import app.interstitial.InterstitialAdManager
import app.interstitial.RewardInterstitialManager
import com.torteren.hiveproxy.policy.PolicyActivity
import com.google.firebase.analytics.logEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * action picks the branch in onClick: values 0 to 4 each have their own handling, and any other
 * value takes the final else branch.
 */
class HomeClickListener(
    private val fragment: HomeFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // Policy activity
                fragment.startActivity(Intent(fragment.requireActivity(), PolicyActivity::class.java))
            }
            1 -> {
                // Work is launched in the fragment's lifecycleScope, so it is cancelled when the
                // fragment's lifecycle is destroyed.
                fragment.lifecycleScope.launch {
                    StartVpnCoroutine(fragment)
                }
            }
            2 -> {
                // The state is set to DISCONNECTING before the coroutine starts, so a popup tap
                // (action 3) arriving in the meantime returns early.
                fragment.viewModel.setConnectionState(ConnectionState.DISCONNECTING)

                fragment.lifecycleScope.launch {
                    fragment.adDisconnectCoroutine()
                }
            }
            3 -> {
                // Ignores the tap while a connect or disconnect is in progress, so the mode popup
                // cannot open mid-transition.
                if (fragment.viewModel.connectionState.value == ConnectionState.CONNECTING || fragment.viewModel.connectionState.value == ConnectionState.DISCONNECTING) {
                    return
                }

                // Highlights the card while the popup is open; PopupDismissListener clears it
                // again.
                fragment.binding.connectedNodeCard.isSelected = true

                // currentNode must already hold a value or !! throws. An empty value gives
                // SMART_CONNECT and anything else gives MANUAL_SELECT, and the choice only decides
                // which label is shown selected below.
                val connectionMode = if (fragment.viewModel.currentNode.value!!.isEmpty()) {
                    ConnectAction.SMART_CONNECT
                } else {
                    ConnectAction.MANUAL_SELECT
                }

                val anchorView = fragment.binding.clConnectedNode

                val onOptionSelected = ConnectLambda(fragment, 1)

                // Inflated without a parent; the PopupWindow below supplies its width and height.
                val popupView = LayoutInflater.from(anchorView.context).inflate(R.layout.popup_menu, null, false)

                // Bind the popup's views; the id of the first missing one is reported
                var missingId = R.id.cl_first_option
                // missingId is updated before each lookup, so when a lookup returns null it still
                // holds that view's id for the error at the end.
                val firstOptionView = ViewBindings.findChildViewById<ConstraintLayout>(popupView, missingId)
                if (firstOptionView != null) {
                    missingId = R.id.cl_second_option
                    val secondOptionView = ViewBindings.findChildViewById<ConstraintLayout>(popupView, missingId)
                    if (secondOptionView != null) {
                        missingId = R.id.iv_first_option
                        val firstIcon = ViewBindings.findChildViewById<ImageFilterView>(popupView, missingId)
                        if (firstIcon != null) {
                            missingId = R.id.iv_second_option
                            val secondIcon = ViewBindings.findChildViewById<ImageFilterView>(popupView, missingId)
                            if (secondIcon != null) {
                                missingId = R.id.tv_manual_select
                                val manualSelectText = ViewBindings.findChildViewById<TextView>(popupView, missingId)
                                if (manualSelectText != null) {
                                    missingId = R.id.tv_smart_connect
                                    val smartConnectText = ViewBindings.findChildViewById<TextView>(popupView, missingId)
                                    if (smartConnectText != null) {
                                        val binding = NodeDatabase(
                                            popupView as ConstraintLayout,
                                            firstOptionView,
                                            secondOptionView,
                                            firstIcon,
                                            secondIcon,
                                            manualSelectText,
                                            smartConnectText,
                                            4
                                        )

                                        val popupWidth = anchorView.width
                                        val popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT

                                        // The popup is as wide as the anchor card, wraps its
                                        // content in height, and is focusable because of the last
                                        // argument.
                                        val popupWindow = PopupWindow(binding.root, popupWidth, popupHeight, true)

                                        val xOffset = 0
                                        // Places the popup 8 dp below the anchor's bottom edge,
                                        // converted to pixels for the screen density; the zero x
                                        // offset keeps it aligned with the anchor's left edge.
                                        val yOffset = AppUtils.dpToPx(8)
                                        popupWindow.showAsDropDown(anchorView, xOffset, yOffset)

                                        // Only the label of the mode worked out above is marked
                                        // selected.
                                        when (connectionMode) {
                                            ConnectAction.SMART_CONNECT -> binding.smartConnectLabel.isSelected = true
                                            ConnectAction.MANUAL_SELECT -> binding.manualSelectLabel.isSelected = true
                                            else -> Unit
                                        }

                                        // Both rows share one ConnectLambda callback and receive
                                        // the popup window; only the number passed differs between
                                        // them.
                                        binding.firstOption.setOnClickListener(PopupItemClickListener(onOptionSelected, popupWindow, 2))
                                        binding.secondOption.setOnClickListener(PopupItemClickListener(onOptionSelected, popupWindow, 3))

                                        // Clears the card highlight set above whenever the popup
                                        // closes, however it is dismissed.
                                        popupWindow.setOnDismissListener(PopupDismissListener(fragment))
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup returned null. missingId names that view, so a broken
                // popup_menu layout fails at once with a readable resource name.
                val resourceName = popupView.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            4 -> {
                fragment.lifecycleScope.launch {
                    startupCoroutine(fragment)
                }

                // The event is logged right away, without waiting for the launched coroutine.
                val analytics = AnalyticsHolder.getInstance()
                analytics.logEvent("Click_Button") {
                    param("Button_type", "+45mins")
                    param("page_name", "Home")
                }
            }
            else -> {
                // Any action outside 0 to 4 ends up here, starting StartServiceCoroutine and
                // logging a +90mins button tap.
                fragment.lifecycleScope.launch {
                    StartServiceCoroutine(fragment)
                }

                val analytics = AnalyticsHolder.getInstance()
                analytics.logEvent("Click_Button") {
                    param("Button_type", "+90mins")
                    param("page_name", "Home")
                }
            }
        }
    }

    /**
     * Returns after about 15 seconds at most, whether or not an ad arrived, so callers must check
     * the ad state again themselves, as connectionTimeoutCoroutine does.
     */
    private suspend fun waitForConnectionCoroutine(monitor: InterstitialAdManager) {
        // Check once a second, at most 15 times, until the ad is ready or has failed.
        for (i in 0 until 15) {
            if (monitor.isFailed || monitor.isAdAvailable()) {
                break
            }
            delay(1000L)
        }
    }

    /**
     * Run on Dispatchers.IO from connectionTimeoutCoroutine when an ad is ready, so these writes
     * finish before the timer dialog appears.
     */
    private suspend fun initCheckCoroutine(fragment: HomeFragment) {
        SpeedFormatter.saveTimestamp(fragment.requireContext(), 0)

        DelayHelper.scheduleFirstEvent(fragment.requireContext())
    }

    /**
     * Runs after the ad wait and picks one of three outcomes; every path dismisses the loading
     * dialog first and cancels fragment.settings last.
     */
    private suspend fun connectionTimeoutCoroutine(
        monitor: InterstitialAdManager,
        logDialog: LoadingDialogFragment,
        fragment: HomeFragment
    ) {
        logDialog.dismiss()
        // With an ad ready, the saved timestamp is reset to 0, and a timer dialog is shown whose
        // buttons run DialogAction and ShowInterstitialAction.
        if (monitor.isAdAvailable()) {
            withContext(Dispatchers.IO) {
                initCheckCoroutine(fragment)
            }

            val retryDialog = TimerDialogFragment()
            retryDialog.onPositive = DialogAction(5, retryDialog, fragment)
            retryDialog.onNegative = ShowInterstitialAction(5, fragment)

            retryDialog.show(fragment.parentFragmentManager, "logC")
            fragment.settings?.cancel()
            return
        }

        val context = fragment.requireContext()
        // The stored start time is compared with System.currentTimeMillis, so it and the stored
        // duration are in milliseconds.
        val lastActivityTime = DataStoreHelper.readLong(context, PrefKeys.startTimeKey)
        val elapsedTime = System.currentTimeMillis() - lastActivityTime

        val allocatedDuration = DataStoreHelper.readLong(fragment.requireContext(), PrefKeys.durationKey)

        // For example, a start 3,000,000 ms ago with a duration of 2,700,000 ms gives 3,000,000 >
        // 2,700,000, so this branch is taken.
        if (elapsedTime > allocatedDuration) {
            val context = fragment.requireContext()
            // Unlike the ad branch, the timestamp here is set to the current time, and the
            // dialog's negative button only returns Unit through UNIT_PROVIDER.
            SpeedFormatter.saveTimestamp(context, System.currentTimeMillis())

            DelayHelper.scheduleFirstEvent(fragment.requireContext())

            val retryDialog = TimerDialogFragment()
            retryDialog.onPositive = DismissDialogAction(retryDialog, 1)
            retryDialog.onNegative = { DefaultProviderLambda.UNIT_PROVIDER() }

            retryDialog.show(fragment.parentFragmentManager, "log")
            fragment.settings?.cancel()
        } else {
            // Elapsed time is at or below the allocated duration, so only a message is shown and
            // no dialog is opened.
            AppConfig.showMessage(fragment.requireContext(), fragment.getString(
                R.string.txt128pxs
            ))
            fragment.settings?.cancel()
        }
    }

    /**
     * Follows the same flow as startupCoroutine, except that the ad load is not gated on
     * connectivity.
     */
    private suspend fun startServiceCoroutine(fragment: HomeFragment) {
        // adHelper must already exist on the application, or !! throws.
        val monitor = (fragment.requireActivity().application as AdApp).adHelper!!

        val hasNetwork = ConnectionUtils.getNetworkInfo(
            fragment.requireContext()
        ).connectivity.isConnected()

        // The cast holds only when the fragment's host activity is an AppCompatActivity.
        monitor.loadAd(fragment.requireContext() as AppCompatActivity)

        val progressDialog = LoadingDialogFragment()
        progressDialog.show(fragment.parentFragmentManager, "log")

        // Wait on a background dispatcher until the ad is ready or has failed.
        withContext(Dispatchers.IO) {
            waitForConnectionCoroutine(monitor)
        }

        // The follow-up runs in a separate job kept in fragment.settings, which
        // connectionTimeoutCoroutine cancels at the end of each branch.
        fragment.settings = fragment.lifecycleScope.launch {
            launchTimeoutCoroutine(monitor, progressDialog, fragment)
        }
    }

    /**
     * Called for action 4. The loading dialog and the wait of up to 15 seconds happen even when
     * offline, in which case no ad load is started.
     */
    internal suspend fun startupCoroutine(fragment: HomeFragment) {
        val monitor = (fragment.requireActivity().application as AdApp).adHelper!!

        val hasNetwork = ConnectionUtils.getNetworkInfo(
            fragment.requireContext()
        ).connectivity.isConnected()

        // Load the interstitial ad only when the network is available.
        if (hasNetwork) monitor.loadAd(fragment.requireContext() as AppCompatActivity)

        val progressDialog = LoadingDialogFragment()
        progressDialog.show(fragment.parentFragmentManager, "log")

        // Wait on a background dispatcher until the ad is ready or has failed.
        withContext(Dispatchers.IO) {
            waitForConnectionCoroutine(monitor)
        }

        fragment.settings = fragment.lifecycleScope.launch {
            launchTimeoutCoroutine(monitor, progressDialog, fragment)
        }
    }

    /**
     * whenStarted runs the block only while the fragment is at least STARTED, so the dialog
     * changes happen once it is started again.
     */
    private suspend fun launchTimeoutCoroutine(
        monitor: InterstitialAdManager,
        loadingDialog: LoadingDialogFragment,
        fragment: HomeFragment
    ) {
        fragment.whenStarted {
            connectionTimeoutCoroutine(monitor, loadingDialog, fragment)
        }
    }

    private suspend fun adDisconnectCoroutine(fragment: HomeFragment) {
        val monitor = (fragment.requireActivity().application as AdApp).adHelper!!
        // Requires an AppCompatActivity context; ServiceInitializer gets the fragment and is
        // passed as the show-complete listener.
        monitor.showAd(
            fragment.requireContext() as AppCompatActivity,
            onShowAdCompleteListener = ServiceInitializer(fragment)
        )

        // Unlike the other waits, this loop does not stop on failure, only when an ad is
        // available, so it can run the full 15 seconds.
        for (i in 0 until 15) {
            if (monitor.isAdAvailable()) {
                break
            }

            delay(1000L)
        }
    }

    /**
     * Waits 100 ms on the IO dispatcher, then sets CONNECTING, which makes action 3 return early.
     * rewardManager must already exist or !! throws, and the rewarded ad is loaded and awaited
     * only when the network is connected.
     */
    private suspend fun startVpnCoroutine(fragment: HomeFragment) {
        withContext(Dispatchers.IO) {
            delayCoroutine()
        }

        fragment.viewModel.setConnectionState(ConnectionState.CONNECTING)
        val monitor = (fragment.requireActivity().application as AdApp).rewardManager!!

        val hasNetwork = ConnectionUtils.getNetworkInfo(
            fragment.requireContext()
        ).connectivity.isConnected()

        if (hasNetwork) {
            monitor.loadAd(fragment.requireContext() as AppCompatActivity)

            withContext(Dispatchers.IO) {
                pollCoroutine(monitor)
            }
        }
    }

    private suspend fun delayCoroutine() {
        delay(100L)
    }

    /**
     * This is the same bounded wait as waitForConnectionCoroutine but for the rewarded manager; on
     * timeout it returns normally, so the caller has to check the ad state itself.
     */
    private suspend fun pollCoroutine(monitor: RewardInterstitialManager) {
        // Check once a second, at most 15 times, until the ad is loaded or showing it has failed.
        for (i in 0 until 15) {
            if (monitor.isShowFailed || monitor.isAdLoaded()) {
                break
            }

            delay(1000L)
        }
    }
}
