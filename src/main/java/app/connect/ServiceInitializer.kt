/*
 * Adapts ConnectLambda kind 0 to a (Boolean) -> Unit callback and passes the shown flag through
 * unchanged.
 */
package app.connect

/**
 * Called once the disconnect interstitial is over: closes the VPN service and opens the
 * disconnect result screen, as ConnectLambda kind 0 does.
 */
internal class ServiceInitializer(private val fragment: HomeFragment) : (Boolean) -> Unit {
    override fun invoke(shown: Boolean) {
        ConnectLambda(fragment, 0).onConnectionChanged(shown)
    }
}
