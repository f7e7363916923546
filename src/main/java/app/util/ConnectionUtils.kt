/*
 * Every entry point builds a NetworkState over the context, and both of its checks read the active
 * network from ConnectivityManager.
 */
package app.util

import android.content.Context
import android.net.ConnectivityManager

/**
 * Whether the device has a connected network. The callers reach the same check as
 * getNetworkInfo(context).connectivity, instance.forContext(context).state and
 * provider.get(context).state.
 */
object ConnectionUtils {
    /**
     * Both accessors return this same object, so every chained call path reaches the same methods.
     */
    val instance: ConnectionUtils get() = this
    val provider: ConnectionUtils get() = this

    fun getNetworkInfo(context: Context) = NetworkState(context)
    fun forContext(context: Context) = NetworkState(context)
    fun get(context: Context) = NetworkState(context)

    class NetworkState(private val context: Context) {
        val connectivity: NetworkState get() = this
        val state: NetworkState get() = this

        // Returns false when the service is unavailable or there is no active network.
        @Suppress("DEPRECATION")
        fun isConnected(): Boolean =
            context.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo?.isConnected == true

        fun isEnabled(): Boolean = isConnected()
    }
}
