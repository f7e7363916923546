/*
 * Shows a dialog that checks its layout for required child views, fills its time labels from
 * stored values and routes three buttons to callbacks set by the caller. onCreateView builds the
 * binding, and onViewCreated reads it, so the framework's call order must hold. Two coroutines are
 * tied to the view lifecycle. One keeps the remaining-time label current from a datastore flow.
 * The other sets labels once from preference durations. Clicks go through ControlClickListener by
 * index, so callers should assign onPositive and onNegative before the buttons are tapped. onStart
 * clears the window background.
 */
package app.countdown

import com.torteren.hiveproxy.R
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.databinding.ControlDialogBinding
import app.datastore.DataStoreHelper
import app.prefs.PrefKeys
import kotlinx.coroutines.launch

internal class ControlDialogFragment : DialogFragment() {
    /**
     * Assigned only in onCreateView, after every lookup succeeds; reading it earlier throws, so
     * onViewCreated depends on onCreateView having run first.
     */
    lateinit var binding: ControlDialogBinding
    /**
     * Run by the index-0 listener; if it is left null, a tap on the positive button does nothing
     * and the dialog stays open.
     */
    var onPositive: (() -> Unit)? = null
    var onNegative: (() -> Unit)? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {
        // attachToRoot is false, so the parent only supplies layout params; the fragment attaches
        // the returned view itself.
        val view = inflater.inflate(R.layout.time_on_control_dialog, group, false)
        // Required child views are looked up in turn; the first missing one is reported by its ID
        var id = R.id.container
        val container = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.container)
        if (container != null) {
            id = R.id.close_image
            val closeImage = ViewBindings.findChildViewById<ImageFilterView>(view, R.id.close_image)
            if (closeImage != null) {
                id = R.id.icon_image
                val iconImage = ViewBindings.findChildViewById<ImageFilterView>(view, R.id.icon_image)
                if (iconImage != null) {
                    id = R.id.action_layout
                    val actionLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.action_layout)
                    if (actionLayout != null) {
                        id = R.id.message_text
                        val messageText = ViewBindings.findChildViewById<TextView>(view, R.id.message_text)
                        if (messageText != null) {
                            id = R.id.cancel_text
                            val cancelText = ViewBindings.findChildViewById<TextView>(view, R.id.cancel_text)
                            if (cancelText != null) {
                                id = R.id.service_text
                                val serviceText = ViewBindings.findChildViewById<TextView>(view, R.id.service_text)
                                if (serviceText != null) {
                                    id = R.id.title_text
                                    val titleText = ViewBindings.findChildViewById<TextView>(view, R.id.title_text)
                                    if (titleText != null) {
                                        id = R.id.ok_text
                                        val okText = ViewBindings.findChildViewById<TextView>(view, R.id.ok_text)
                                        if (okText != null) {
                                            // The root is cast to ConstraintLayout, so a layout
                                            // with a different root type fails here with a
                                            // ClassCastException rather than the message below.
                                            binding = ControlDialogBinding(
                                                view as ConstraintLayout,
                                                container,
                                                closeImage,
                                                iconImage,
                                                actionLayout,
                                                messageText,
                                                cancelText,
                                                serviceText,
                                                titleText,
                                                okText
                                            )
                                            return binding.root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. id then holds the ID of that view: if
        // title_text is missing, the message names title_text even though the earlier views were
        // found.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Cancelled when the view is destroyed; flowWithLifecycle stops collecting while the view
        // is below STARTED and restarts collection when it is started again.
        viewLifecycleOwner.lifecycleScope.launch {
            DataStoreHelper.getLongFlow(requireContext(), DataStoreHelper.REMAINING_TIME_KEY)
                .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .collect { mills ->
                    if (mills > 0L) {
                        // Integer division truncates, so 150000 ms gives 2 and anything under
                        // 60000 gives 0; values of zero or less skip this branch and leave the
                        // label as it was.
                        val minutes = mills / 60000L
                        binding.timeLeftText.text = "$minutes ${getString(R.string.min)}"
                    }
                }
        }
        // Sets three labels once, each converting a stored millisecond value to whole minutes with
        // the same truncating division as above.
        viewLifecycleOwner.lifecycleScope.launch {
            binding.timeLeftText.text =
                "${PrefKeys.gcServiceDurationFlow(requireContext()) / 60000L} ${getString(R.string.min)}"
            binding.positiveButton.text =
                getString(R.string.minutes_value, PrefKeys.gcTimeLeftFlow(requireContext()) / 60000L)
            binding.serviceText.text =
                getString(R.string.minutes_value, PrefKeys.gcServiceDurationFlow(requireContext()) / 60000L)
        }
        // Indexes 0, 1 and 2 map to onPositive, onNegative and dismiss in ControlClickListener;
        // only the close button closes the dialog by itself.
        binding.positiveButton.setOnClickListener(
            ControlClickListener(
                this, 0
            )
        )
        binding.negativeLayout.setOnClickListener(
            ControlClickListener(
                this, 1
            )
        )
        binding.closeButton.setOnClickListener(
            ControlClickListener(
                this, 2
            )
        )
    }

    override fun onStart() {
        super.onStart()
        // Color 0 is fully transparent, so only the inflated layout's own background is visible
        // around the content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
    }
}
