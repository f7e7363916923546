// Stand-in for the Google Mobile Ads SDK's logger: no registry serves the SDK.
package M2

import android.util.Log

object g_2 {
    private const val TAG = "Ads"

    fun b(message: String) {
        Log.d(TAG, message)
    }

    fun e(message: String, t: Throwable?) {
        Log.e(TAG, message, t)
    }

    fun h(message: String, t: Throwable?) {
        Log.w(TAG, message, t)
    }

    fun i(message: String, t: Throwable?) {
        Log.w(TAG, message, t)
    }
}
