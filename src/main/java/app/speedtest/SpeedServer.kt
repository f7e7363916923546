/*
 * Builds the speed-test server list from a system property, falling back to one default server
 * when the property is unset.
 */
package app.speedtest

/**
 * A speed-test server. host is its upload URL; the download file lies in the same folder.
 */
class SpeedServer(val host: String) {
    companion object {
        /** System property with the servers' upload URLs, separated by commas. */
        const val SERVERS_PROPERTY = "hiveproxy.speed.servers"
        const val DEFAULT_SERVERS = "https://127.0.0.1:8443/upload"

        /**
         * Entries are trimmed and blank ones dropped, e.g. "a, ,b" gives servers a and b; a
         * property set to an empty string gives no servers.
         */
        fun fromSetting(): List<SpeedServer> =
            System.getProperty(SERVERS_PROPERTY, DEFAULT_SERVERS)!!.split(',')
                .map { it.trim() }.filter { it.isNotEmpty() }.map { SpeedServer(it) }
    }
}
