/*
 * Bundles the home screen's callbacks into one Function1 whose integer kind picks the branch on
 * each invoke. Kinds 0 and 2 both expect a Boolean and go to onConnectionChanged, which branches
 * on kind again: 0 closes the proxy service, 2 opens the connect result screen. Kind 1 handles a
 * ConnectAction, kind 3 redraws the screen for a ConnectionState, and any other kind treats the
 * argument as a node name.
 */
package app.connect

import android.content.Intent
import android.view.View
import android.view.animation.Animation
import androidx.lifecycle.lifecycleScope
import app.datastore.DataStoreHelper
import app.model.ConnectAction
import app.util.IntentUtils
import app.vpn.ExtraKeys
import com.torteren.hiveproxy.MyApplication
import com.torteren.hiveproxy.R
import com.torteren.hiveproxy.index.connectresult.ConnectResultActivity
import com.torteren.hiveproxy.index.connectresult.DisconnectResultActivity
import com.torteren.hiveproxy.nodelist.NodeListActivity
import com.torteren.hiveproxy.service.HiveService
import kotlinx.coroutines.launch

/**
 * Callbacks of the home screen; [kind] selects which one runs.
 */
internal class ConnectLambda(private val fragment: HomeFragment, private val kind: Int) : Function1<Any?, Unit> {
    /**
     * The argument is cast per kind without a check, so passing the wrong type for a kind throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
        0 -> onConnectionChanged(p1 as Boolean)
        1 -> {
            val action = p1 as ConnectAction
            // Ordinal 0 clears the stored current node name inside the fragment's lifecycle scope,
            // ordinal 1 opens the node list through loginResultLauncher, and other ordinals do
            // nothing.
            when (action.ordinal) {
            0 -> {
                fragment.lifecycleScope.launch {
                    val context = fragment.requireContext()
                    DataStoreHelper.saveString(context, DataStoreHelper.CUR_NODE_NAME_KEY, "")
                }
            }
            1 -> fragment.loginResultLauncher.launch(Intent(fragment.requireContext(), NodeListActivity::class.java))
            }
            Unit
        }
        2 -> onConnectionChanged(p1 as Boolean)
        3 -> {
            val state = p1 as ConnectionState
            val myApp = fragment.requireActivity().application as MyApplication
            // The state is also kept on the application object, where code outside this fragment
            // can read it.
            myApp.connectionState = state
            // All four state views are hidden and both loading animations cancelled first, so
            // nothing from the previous state stays on screen before the when below shows the new
            // one.
            fragment.binding.connectedAction.visibility = View.GONE
            fragment.binding.connectedInfo.visibility = View.GONE
            var animation: Animation? = fragment.binding.connectingLoading.animation
            animation?.cancel()
            animation = fragment.binding.disconnectingLoading.animation
            animation?.cancel()
            fragment.binding.disconnectedView.visibility = View.GONE
            fragment.binding.connectingView.visibility = View.GONE
            fragment.binding.connectedView.visibility = View.GONE
            fragment.binding.disconnectingView.visibility = View.GONE
            val linkText = fragment.binding.linkText
            val paintFlags
                    = fragment.binding.linkText.paintFlags or 8
            linkText.paintFlags = paintFlags
            when (state) {
            ConnectionState.DISCONNECTED -> fragment.binding.disconnectedView.visibility = View.VISIBLE
            ConnectionState.CONNECTED -> {
                fragment.binding.connectedView.visibility = View.VISIBLE
                fragment.binding.connectedInfo.visibility = View.VISIBLE
                fragment.binding.connectedDetail.visibility = View.VISIBLE
                fragment.binding.connectedAction.visibility = View.VISIBLE
            }
            ConnectionState.CONNECTING -> {
                fragment.binding.tipView.visibility = View.GONE
                fragment.binding.connectingView.visibility = View.VISIBLE
                val loadingView = fragment.binding.connectingLoading
                // Both loading views start the same fragment.loadingAnimation, and the tip view is
                // hidden in both transitional states.
                val generalAnimation = fragment.loadingAnimation
                loadingView.startAnimation(generalAnimation)
            }
            ConnectionState.DISCONNECTING -> {
                fragment.binding.tipView.visibility = View.GONE
                fragment.binding.disconnectingView.visibility = View.VISIBLE
                val loadingView = fragment.binding.disconnectingLoading
                val generalAnimation = fragment.loadingAnimation
                loadingView.startAnimation(generalAnimation)
            }
            }
            Unit
        }
        else -> {
            val node = p1 as String
            // The "__empty__" value is ignored entirely, while an empty string means no node is
            // chosen.
            if (!(node == "__empty__")) {
                if (node.length == 0) {
                    fragment.binding.connectButton.setBackgroundResource(R.mipmap.connect_btn_normal)
                    val id = fragment.getString(R.string.general_smart_connection)
                    fragment.binding.statusText
                        .setText(id)
                    val owner = fragment.viewLifecycleOwner
                    // applySelectedNodeJob runs in the view lifecycle scope, so it is cancelled
                    // when the fragment's view is destroyed.
                    owner.lifecycleScope.launch { fragment.applySelectedNodeJob() }
                } else {
                    // The node fetch and the status text run as separate coroutines, and the
                    // button switches to the connecting image without waiting for either.
                    fragment.lifecycleScope.launch { FetchNodeInBackground(fragment, node) }
                    fragment.binding.connectButton.setBackgroundResource(R.mipmap.connect_btn_connecting)
                    fragment.lifecycleScope.launch { SetStatusTextAction(fragment, node) }
                }
            }
            Unit
        }
        }
    }

    /**
     * status is ignored when kind is 0 and is only passed on to checkTimeCoroutine otherwise.
     */
    public final fun onConnectionChanged(status: Boolean) {
        when (kind) {
        0 -> {
            val context = fragment.requireContext()
            val intent = IntentUtils.intentOf(HiveService::class)
            val extraKey = ExtraKeys::class.java.name
            intent.putExtra(extraKey, "CLOSE")
            context.startService(intent)
            fragment.startActivity(Intent(fragment.requireContext(), DisconnectResultActivity::class.java))
            // Logging runs after the result activity has been started and does not delay it.
            fragment.lifecycleScope.launch { LogDisconnectCoroutine(fragment) }
        }
        else -> {
            // Nothing runs while the fragment is detached, because requireContext would throw
            // there.
            if (fragment.isAdded && fragment.activity != null) {
                fragment.lifecycleScope.launch { checkTimeCoroutine(status, fragment) }
                val intent = Intent(fragment.requireContext(), ConnectResultActivity::class.java)
                intent.putExtra("showAddTime", true)
                fragment.startActivity(intent)
            }
        }
        }
    }
}
