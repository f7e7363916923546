/*
 * Measures upload by sending a 150 KiB zero-filled buffer in repeated HTTPS POST requests on a
 * fresh connection each time, until the session is cancelled. Each answered request adds 150 to
 * session.bytesSent. A TimeoutWatchdog built from the same listener and session runs alongside,
 * and it is started before the first connection opens.
 */
package app.speedtest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import upload.SpeedTestCallbacks
import java.io.DataOutputStream
import java.net.URL
import javax.net.SocketFactory
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocketFactory
import kotlin.jvm.internal.Ref

suspend fun uploadProbe(session: SpeedTestCallbacks, timeout: Int, url: String, listener: (Long) -> Unit) {
    try {
        val secondsDummy = Ref.IntRef()
        val buffersize = 1024 * 150
        val buffer = ByteArray(buffersize)
        // With timeout 10 the watchdog runs for (10 + 1) * 500 = 5500 ms.
        session.watchdog = TimeoutWatchdog(
            secondsDummy,
            listener,
            session,
            (timeout + 1) * 500L
        )
        session.watchdog?.start()
        val u = URL(url)
        // Cancellation is checked only between requests, so a request already under way completes
        // or fails first.
        while (!session.cancelled) {
            session.connection = u.openConnection() as HttpsURLConnection
            session.connection?.doOutput = true
            session.connection?.requestMethod = "POST"
            session.connection?.setRequestProperty("Connection", "Keep-Alive")
            val factory: SocketFactory = SSLSocketFactory.getDefault()
            session.connection?.sslSocketFactory = factory as SSLSocketFactory
            session.connection!!.connect()
            val out = session.connection!!.outputStream
            val wr = DataOutputStream(out)
            wr.write(buffer, 0, buffersize)
            wr.flush()
            // Reading the response code waits for the server's reply, so the count below moves
            // only after each request is answered.
            val responseCode: Int = session.connection!!.responseCode
            session.bytesSent += (150).toLong()
            wr.close()
            session.connection?.disconnect()
        }
    } catch (exc: Exception) {
        // Any connect or write failure ends the probe, closes its connection and stops its
        // watchdog. The error action touches views, so both run on the main thread.
        session.connection?.disconnect()
        withContext(Dispatchers.Main) {
            session.watchdog?.cancelled = true
            session.onError?.invoke()
        }
    }
}
