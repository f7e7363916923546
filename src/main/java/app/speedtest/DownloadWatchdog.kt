/*
 * Watches a SpeedDownloader's byte counter on each countdown tick: progress reports 0, while a
 * stall stops the current watchdog and connection, reports -1 and relaunches download with the
 * ticks left. The counter i comes from the download call that built the watchdog, and finishing
 * cancels the downloader and its scope.
 */
package app.speedtest

import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class DownloadWatchdog(private val dummyToCheckTimeout: Ref.IntRef, private val downloader: SpeedDownloader, private val i: Ref.IntRef, private val onProgress: (Long) -> Unit, private val timeout: Int, private val url: String, millisInFuture: Long) : CountDownTimer(millisInFuture) {
    override fun onFinish() {
        downloader.cancelled = true
        downloader.onCancel?.invoke()
        downloader.scope.cancel()
    }
    override fun onTick(millisUntilFinished: Long) {
        dummyToCheckTimeout.element++
        if (dummyToCheckTimeout.element == 1)
            // Returning here skips saving lastBytesRead, so the second tick compares against the
            // zero that download set.
            return
        // No new bytes since the last tick: the download stalled, so restart it with the ticks left.
        if (downloader.bytesRead - downloader.lastBytesRead == 0L) {
            val watchdog = downloader.watchdog
            if (watchdog != null) {
                synchronized(watchdog) {
                    watchdog.cancelled = true
                    watchdog.handler.removeMessages(1)
                }
            }
            downloader.cancelled = true
            downloader.connection?.disconnect()
            i.element++
            onProgress(-1)
            // With timeout 10 and a stall on the fourth tick, i becomes 4 and the restart gets 6
            // ticks.
            val remaining = timeout - i.element
            downloader.scope.launch {
                downloader.download(url, remaining, onProgress)
            }
        } else {
            i.element++
            onProgress(0)
        }
        downloader.lastBytesRead = downloader.bytesRead
    }
}
