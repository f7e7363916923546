/*
 * Builds the node list screen. onCreate inflates the binding, wires the adapter's click and select
 * callbacks and the two buttons, observes the view model, then starts loading nodes on the IO
 * dispatcher. loadNodesAndSelect clears the shown list on the main thread, then filters again
 * around the stored current node name. The view model, the animation and the mutex are fields so
 * that callbacks given this activity can reach them.
 */
package com.torteren.hiveproxy.nodelist

import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.datastore.DataStoreHelper
import app.nodelist.NodeListCallback
import app.nodelist.NodeListClickListener
import app.nodelist.NodeListViewModel
import app.nodelist.factory
import app.nodelist.filterNodesCoroutine
import app.nodelist.loadNodesCoroutine
import app.settings.PreferenceKeys
import app.ui.list.ItemDiffCallback
import app.ui.CountryAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/**
 * The node list: countries under letter headers, each folding its MANUAL nodes. Choosing a node
 * makes it the current one; the test button runs the latency test.
 */
class NodeListActivity : AppCompatActivity() {

    lateinit var binding: NodeListBinding

    /**
     * Created on first read through the factory and kept across configuration changes.
     */
    val viewModel: NodeListViewModel by viewModels(factoryProducer = factory)

    // Turns the loading icon while a latency test runs.
    val testingAnimation: Animation = RotateAnimation(
        0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        // The pivot is half the view's width and height, so the icon turns about its centre, once
        // per second, without end. The linear interpolator keeps the speed even instead of easing
        // at each turn.
        duration = 1000
        repeatCount = Animation.INFINITE
        interpolator = LinearInterpolator()
    }

    // Held while the latency test reads the core's group.
    val scheduler = Mutex()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NodeListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both callbacks are set before the adapter reaches the RecyclerView, so every bound row
        // already has them.
        val adapter = CountryAdapter(ItemDiffCallback(2))
        adapter.onClick = NodeListCallback(this, 2)
        adapter.onSelect = NodeListCallback(this, 1)
        binding.d.adapter = adapter

        // toList copies the list because ListAdapter ignores a submit of the same list instance,
        // so a list changed in place would show no update.
        viewModel.nodeList.observe(this) { adapter.submitList(it.toList()) }
        viewModel.loadStatus.observe(this, NodeListCallback(this, 0))

        binding.b.setOnClickListener(NodeListClickListener(this, 0))
        binding.e.setOnClickListener(NodeListClickListener(this, 1))

        // Loading runs on IO in the lifecycle scope, so it is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            loadNodesCoroutine(this@NodeListActivity)
        }
    }

    companion object {
        /**
         * Reads the nodes afresh from the database and marks the current node.
         */
        suspend fun loadNodesAndSelect(activity: NodeListActivity) {
            val viewModel = activity.viewModel
            // The list is emptied on the main thread first, so the old rows are gone before the
            // filtered ones arrive. The filtering then runs back on the caller's dispatcher.
            withContext(Dispatchers.Main) {
                viewModel.updateGroupedNodes(arrayListOf())
            }
            // readString gives the stored name of the current node, which the filter receives so
            // that node can be marked.
            viewModel.filterNodesCoroutine(DataStoreHelper.readString(activity, PreferenceKeys.curNodeNameKey))
        }
    }
}
