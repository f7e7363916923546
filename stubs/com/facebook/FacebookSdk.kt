// Stand-in for the Facebook SDK's FacebookSdk: no registry serves the SDK.
package com.facebook

import android.content.Context
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean

object FacebookSdk {
    @JvmField
    val sdkInitialized = AtomicBoolean(false)

    @JvmField
    var applicationId: String? = null

    @JvmField
    var appClientToken: String? = null

    @JvmField
    var isFullyInitialized = false

    fun interface InitializeCallback {
        fun onInitialized()
    }

    /** Nothing is sent anywhere; the callback runs once it is done. */
    @JvmStatic
    fun sdkInitialize(context: Context, callback: InitializeCallback?) {
        // This runs without an application id, whereas Facebook's SDK throws a FacebookException.
        if (!sdkInitialized.getAndSet(true)) Log.i("FacebookSdk", "initialized for ${context.packageName}, app id $applicationId")
        callback?.onInitialized()
    }

    @JvmStatic
    fun getCallbackRequestCodeOffset() = 0xface
}
