/*
 * Holds the mutable state of one upload run, shared by the upload loop and its watchdog; it has no
 * logic, so its users set and read every field.
 */
package upload

import app.speedtest.TimeoutWatchdog
import javax.net.ssl.HttpsURLConnection

/**
 * One upload run: its connection, the KiB sent, the watchdog that ends it, and what to call when
 * it ends (onCancel) or fails (onError).
 */
class SpeedTestCallbacks {
    /** Set by the watchdog on the main thread, read by the upload loop on an IO thread. */
    @Volatile var cancelled = false
    /**
     * Both callbacks stay null until set, so callers must null-check before invoking them.
     */
    var onCancel: (() -> Unit)? = null
    var onError: (() -> Unit)? = null
    var watchdog: TimeoutWatchdog? = null
    var connection: HttpsURLConnection? = null
    var bytesSent: Long = 0
}
