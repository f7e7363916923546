// Stand-in for the Facebook SDK's FacebookSdk: no registry serves the SDK.
package com.facebook

import android.content.Context
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean

object FacebookSdk {
    /** Set once the SDK is initialized. */
    @JvmField
    val n = AtomicBoolean(false)

    /** Application id. */
    @JvmField
    var c: String? = null

    /** Client token. */
    @JvmField
    var e: String? = null

    /** Full initialization requested. */
    @JvmField
    var r = false

    fun interface InitializeCallback {
        fun onInitialized()
    }

    /** sdkInitialize: nothing is sent anywhere; the callback runs once it is done. */
    @JvmStatic
    fun k(context: Context, callback: InitializeCallback?) {
        if (!n.getAndSet(true)) Log.i("FacebookSdk", "initialized for ${context.packageName}, app id $c")
        callback?.onInitialized()
    }

    @JvmStatic
    fun getCallbackRequestCodeOffset() = 0xface
}
