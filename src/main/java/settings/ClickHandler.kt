/*
 * Routes clicks on settings rows to a destination picked by the integer type fixed at
 * construction. Type 0 opens the app filter screen unless the device lacks support, 1 opens the
 * speed test, 2 opens the policy page, and any other value opens a mail composer. The owning
 * fragment supplies the context and starts each activity. Clicks must therefore arrive while it is
 * attached, since requireContext and requireActivity throw otherwise.
 */
package settings

import android.content.Intent
import android.net.Uri
import android.view.View
import com.torteren.hiveproxy.R
import com.torteren.hiveproxy.appfilter.AppFilterActivity
import com.torteren.hiveproxy.policy.PolicyActivity
import com.torteren.hiveproxy.tool.speedTest.SpeedTestActivity
import logging.Logger
import app.util.AppUtils

class ClickHandler(val fragment: SettingsFragment, val type: Int) : View.OnClickListener {


    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                // On unsupported devices a message is shown and no activity starts.
                if (AppUtils.isAppFilterUnavailable(fragment.requireContext())) {
                    Logger.showMessage(
                        fragment.requireContext(), fragment.getString(R.string.not_support_on_this_device)
                    )
                    return
                }
                fragment.startActivity(Intent(fragment.requireContext(), AppFilterActivity::class.java))
            }
            1 -> {
                fragment.startActivity(Intent(fragment.requireActivity(), SpeedTestActivity::class.java))
            }
            2 -> {
                fragment.startActivity(Intent(fragment.requireActivity(), PolicyActivity::class.java))
            }
            else -> {
                // Any type other than 0 to 2 ends up here, including the 3 that SettingsFragment
                // passes.
                val addresses = arrayOf("user.feedback@support.example")
                val feedbackIntent = Intent(Intent.ACTION_SENDTO).apply {
                    // A bare mailto URI limits ACTION_SENDTO to email apps, while the recipients
                    // travel in EXTRA_EMAIL.
                    setData(Uri.parse("mailto:"))
                    putExtra(Intent.EXTRA_EMAIL, addresses)
                }
                // Without this check, startActivity would throw ActivityNotFoundException when no
                // mail app is installed. With the check, the click silently does nothing instead.
                if (feedbackIntent.resolveActivity(fragment.requireActivity().packageManager) != null) {
                    fragment.startActivity(feedbackIntent)
                }
            }
        }
    }


}
