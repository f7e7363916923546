/*
 * Shows a remaining-time dialog that the user cannot cancel. onCreateView checks the required
 * child views and builds the binding. onViewCreated fills the time label and wires two buttons.
 * The label is set once from a stored value and then kept current by a datastore flow that is
 * collected while the view is started. DialogClickListener index 0 runs onPositive without closing
 * the dialog. Index 1 runs onNegative and then dismisses.
 */
package app.countdown

import com.torteren.hiveproxy.R
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.databinding.TimeLeftBinding
import app.datastore.DataStoreHelper
import app.prefs.PrefKeys
import kotlinx.coroutines.launch

internal class TimerDialogFragment : DialogFragment() {
    /**
     * Assigned only in onCreateView after all lookups succeed; onViewCreated reads it.
     */
    lateinit var binding: TimeLeftBinding
    var onPositive: (() -> Unit)? = null
    var onNegative: (() -> Unit)? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.time_left, group, false)
        // Required child views are looked up in turn; the first missing one is reported by its ID
        var id = R.id.container
        // The container and title_text are only checked for presence; neither is passed into the
        // binding.
        if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.container) != null) {
            id = R.id.icon_image
            val iconImage = ViewBindings.findChildViewById<ImageFilterView>(view, R.id.icon_image)
            if (iconImage != null) {
                id = R.id.cancel_text
                val cancelText = ViewBindings.findChildViewById<TextView>(view, R.id.cancel_text)
                if (cancelText != null) {
                    id = R.id.time_left_text
                    val timeLeftText = ViewBindings.findChildViewById<TextView>(view, R.id.time_left_text)
                    if (timeLeftText != null) {
                        id = R.id.title_text
                        if (ViewBindings.findChildViewById<TextView>(view, R.id.title_text) != null) {
                            id = R.id.ok_text
                            val okText = ViewBindings.findChildViewById<TextView>(view, R.id.ok_text)
                            if (okText != null) {
                                binding = TimeLeftBinding(
                                    view as ConstraintLayout,
                                    iconImage,
                                    cancelText,
                                    timeLeftText,
                                    okText,
                                    0
                                )
                                return binding.root
                            }
                        }
                    }
                }
            }
        }
        // id names the first view whose lookup failed, for example ok_text when all the others
        // exist.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops while the view is below STARTED and ends when the view is
            // destroyed.
            DataStoreHelper.getLongFlow(requireContext(), DataStoreHelper.REMAINING_TIME_KEY)
                .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                .collect { mills ->
                    if (mills > 0L) {
                        // Truncating division: 150000 ms shows 2 and 59999 ms shows 0; values of
                        // zero or less leave the label unchanged.
                        val minutes = mills / 60000L
                        binding.timeLeftText.text = "$minutes ${getString(R.string.min)}"
                    }
                }
        }
        // Sets an initial label once from the stored time left, converted to whole minutes.
        viewLifecycleOwner.lifecycleScope.launch {
            binding.timeLeftText.text =
                "${PrefKeys.gcTimeLeftFlow(requireContext()) / 60000L} ${getString(R.string.min)}"
        }
        // The positive tap only runs onPositive, so the dialog stays open unless that callback
        // dismisses it.
        binding.positiveButton.setOnClickListener(
            DialogClickListener(
                this, 0
            )
        )
        binding.negativeButton.setOnClickListener(
            DialogClickListener(
                this, 1
            )
        )
    }

    override fun onStart() {
        super.onStart()
        // Back press and outside touches cannot close it, so the negative button or the caller
        // must.
        isCancelable = false
        // Color 0 is transparent, leaving only the layout's own background visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
    }
}
