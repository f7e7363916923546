package app.speedtest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import java.io.IOException
import java.net.URL
import javax.net.ssl.HttpsURLConnection

class SpeedDownloader {
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    var connection: HttpsURLConnection? = null
    var bytesRead: Long = 0
    var lastBytesRead: Long = 0
    var watchdog: DownloadWatchdog? = null
    var cancelled: Boolean = false
    var onCancel: (() -> Unit)? = null
    var onFinish: (() -> Unit)? = null
    var onError: (() -> Unit)? = null

    suspend fun download(url: String, timeout: Int, listener: (Long) -> Unit) {
        try {
            // Zero ticks left ends the chain of restarts that DownloadWatchdog starts by calling
            // download again, and moves the test on as the watchdog's finish does.
            if (timeout == 0) {
                onCancel?.invoke()
                return
            }
            // The counters and the flag are reset because a stalled download restarts through this
            // same instance.
            bytesRead = 0
            lastBytesRead = 0
            cancelled = false
            val dummyToCheckTimeout = Ref.IntRef()
            val i = Ref.IntRef()
            val imageName = url.split("/").last()
            val result =
                url.replace(imageName, "") + "random4000x4000.jpg"
            val downloadUrl = URL(result)
            val oc = downloadUrl.openConnection() as HttpsURLConnection
            this.connection = oc
            this.connection!!.connect()
            if (connection!!.responseCode == HttpsURLConnection.HTTP_OK) {
                // The watchdog runs for (timeout + 1) * 500 ms; a timeout of 10 gives 5500 ms.
                val downloadWatchdog = DownloadWatchdog(dummyToCheckTimeout, this, i, listener, timeout, url, (timeout + 1)*500.toLong())
                this.watchdog = downloadWatchdog
                downloadWatchdog.start()
                val input = connection!!.inputStream
                val data = ByteArray(1024)
                try {
                    while (true) {
                        val read = input.read(data)
                        // The flag is checked only between reads, so a stop takes effect after the
                        // current read returns.
                        if (read == -1 || cancelled) {
                            break
                        }
                        bytesRead += read.toLong()
                    }
                    input.close()
                    connection?.disconnect()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // This download's own connection: a restart may already have set another.
                    oc.disconnect()
                }
            } else throw IOException("HTTP " + connection!!.responseCode)
        } catch (exception: Exception) {
            // A download that fails to connect or is refused closes its connection and reports
            // the error. The error action touches views, so it runs on the main thread.
            connection?.disconnect()
            withContext(Dispatchers.Main) { onError?.invoke() }
        }
    }
}
