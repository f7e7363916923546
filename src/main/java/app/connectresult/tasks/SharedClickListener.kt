/*
 * One View.OnClickListener class serves many buttons. The id fixed at construction picks a branch,
 * and that branch casts the stored target to the type it needs and acts on it. The branches close
 * screens, retry or restart the speed test, cancel dialogs, handle sheets, clear a text field or
 * toggle whether a password is shown. No state is kept between clicks beyond the id and the
 * target.
 */
package app.connectresult.tasks

import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.datepicker.DatePicker
import app.dialog.CancelableDialog
import app.sheet.ActionSheet
import app.speedtest.ButtonState
import app.speedtest.SpeedTestPhase
import app.speedtest.SpeedTestRunnerJob as SpeedTestRunner
import app.textinput.ClearTextIcon
import app.textinput.EndIconHandler
import app.textinput.PasswordIcon
import com.torteren.hiveproxy.index.connectresult.DisconnectResultActivity
import com.torteren.hiveproxy.tool.speedTest.SpeedTestActivity
import com.torteren.hiveproxy.tool.speedTest.SpeedTestResultActivity
import kotlinx.coroutines.launch

/** Click listener shared by several screens; [id] selects the action performed on [target]. */
class SharedClickListener(private val id: Int, private val target: Any) : View.OnClickListener {
    /**
     * Each id expects one target type. Any other type throws ClassCastException at the cast.
     */
    override fun onClick(view: View) {
        // The clicked view is ignored; only the id and the target decide what happens.
        when (id) {
            0 -> {
                // Closes the disconnect result screen, which returns to whatever is below it in
                // the back stack.
                val activity = target as DisconnectResultActivity
                activity.finish()
            }
            1 -> {
                val activity = target as SpeedTestActivity
                // The !! throws if state has no value yet. States other than TRY_AGAIN and RESTART
                // ignore the click.
                val state = activity.viewModel.state.value!!
                when (state) {
                    ButtonState.TRY_AGAIN -> {
                        // A retry starts the test again through the view model, from its download
                        // phase.
                        activity.viewModel.runTest(SpeedTestPhase.DOWNLOADING)
                    }
                    ButtonState.RESTART -> {
                        // The runner is tied to the activity's lifecycleScope, so it is cancelled
                        // when the activity is destroyed.
                        activity.lifecycleScope.launch(block = SpeedTestRunner(activity))
                    }
                    else -> {}
                }
            }
            2 -> {
                val activity = target as SpeedTestResultActivity
                activity.finish()
            }
            3 -> {
                val dialog = target as CancelableDialog
                dialog.cancel()
            }
            4 -> {
                val sheet = target as ActionSheet
                sheet.handleClick()
            }
            5 -> {
                val picker = target as DatePicker
                picker.a0()
            }
            6 -> {
                val icon = target as ClearTextIcon
                val editText = icon.editText
                // With no attached edit text there is nothing to clear, and the icon state stays
                // as it is.
                if (editText != null) {
                    // text is nullable; clear empties the editable in place and keeps the same
                    // EditText.
                    editText.text?.clear()
                    // Runs only after clearing, so the icon sees the empty text.
                    icon.refreshState()
                }
            }
            // The handler decides what a click on its end icon does.
            7 -> (target as EndIconHandler).onIconClicked()
            else -> {
                // Every id outside 0–7 lands here, so the target must be a PasswordIcon.
                val icon = target as PasswordIcon
                val textView = icon.editText
                if (textView != null) {
                    // The selection is read before the transformation method is swapped, so the
                    // cursor can be restored afterwards. A negative value means there is no
                    // selection.
                    val selectionEnd = textView.selectionEnd
                    val current = icon.editText
                    // Toggle between hidden and visible password text.
                    if (current != null && current.transformationMethod is PasswordTransformationMethod) {
                        // A null transformation method shows the text as typed.
                        icon.editText.transformationMethod = null
                    } else {
                        // Hides the text again with the shared password transformation instance.
                        icon.editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        icon.editText.setSelection(selectionEnd)
                    }
                    // Called last, after the visibility and the cursor are settled.
                    icon.refreshState()
                }
            }
        }
    }
}
