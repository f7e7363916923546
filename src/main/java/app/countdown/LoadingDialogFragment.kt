/*
 * Shows a loading layout that the user cannot dismiss; the caller must close it.
 */
package app.countdown

import com.torteren.hiveproxy.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.viewbinding.LoadingDialogBinding

class LoadingDialogFragment : DialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.loading_dialog, group, false)
        // Raises before the cast below, so a null result gets a named exception.
        if (view == null) {
            throw NullPointerException("rootView")
        }
        val loadingDialogBinding = LoadingDialogBinding(17, view as ConstraintLayout)
        return loadingDialogBinding.root
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {}

    override fun onStart() {
        super.onStart()
        // Blocks dismissal by back press or an outside touch.
        isCancelable = false
    }
}
