/*
 * Shows a dialog with the remaining time in whole minutes, taken from
 * SpeedFormatter.getRemainingMillis. The binding is created in onCreateView, and onViewCreated and
 * statusView depend on it. Both buttons run the optional dismissCallback and then hide the dialog.
 */
package app.countdown

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.databinding.TimeLeftBinding
import com.torteren.hiveproxy.R
import kotlinx.coroutines.launch
import app.datastore.SpeedFormatter

class TimeLeftDialog : DialogFragment() {
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: TimeLeftBinding
    var dismissCallback: (() -> Unit)? = null
    val statusView: TimeLeftBinding get() = binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TimeLeftBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // A transparent window background leaves only the inflated layout visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycleScope.launch {
            dialogStatusCoroutine()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Dividing milliseconds by 60 and then by 1000 truncates to whole minutes, so 150000
            // ms shows as 2.
            binding.timeLeftText.text = "${SpeedFormatter.getRemainingMillis(requireContext()) / 60 / 1000} ${getString(R.string.minutes)}"
            binding.actionButton.text = getString(R.string.save,SpeedFormatter.getRemainingMillis(requireContext()) / 60 / 1000)
        }

        binding.actionButton.setOnClickListener {
            dismissCallback?.invoke()
            // hide only makes the dialog invisible; the fragment stays added.
            dialog?.hide()
        }
        binding.closeButton.setOnClickListener {
            dismissCallback?.invoke()
            dialog?.hide()
        }
    }
}
