package Q

import com.facebook.FacebookSdk
import logging.DatabaseConfig

/**
 * Kind 9: MyApplication's callback for the end of the Facebook SDK's initialization.
 */
class h_2(val kind: Int) : FacebookSdk.InitializeCallback {
    override fun onInitialized() {
        DatabaseConfig.logWithTag("FB initialized", "DefaultTag")
    }
}
