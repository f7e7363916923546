/*
 * Writes one debug log line when the SDK reports it is ready and changes no state.
 */
package com.torteren.hiveproxy

import com.facebook.FacebookSdk
import logging.Logger

/**
 * MyApplication's callback for the end of the Facebook SDK's initialization.
 */
class FacebookInitCallback : FacebookSdk.InitializeCallback {
    override fun onInitialized() {
        Logger.logWithTag("FB initialized", "DefaultTag")
    }
}
