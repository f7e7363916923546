package app.speedtest

import android.os.Looper
import android.view.View
import com.github.kr328.clash.core.bridge.Bridge
import com.torteren.hiveproxy.R
import com.torteren.hiveproxy.service.HiveService
import com.torteren.hiveproxy.service.ShadowVpnBuilder
import com.torteren.hiveproxy.tool.speedTest.SpeedTestActivity
import com.torteren.hiveproxy.tool.speedTest.SpeedTestResultActivity
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The speed test against a local HTTPS server standing in for the speed server (the full run
 * through HiveService's tunnel), and the core stand-in with one node that answers on a local port.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnBuilder::class])
class SpeedTestFlowTest {
    /**
     * Holds the config.yaml the core loads for each test. JUnit deletes the folder after each
     * test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private val server = MockWebServer()
    /**
     * Port 0 lets the system pick a free port, which the node's config uses. Nothing here accepts
     * on it; it only needs to be listening so connects to the port succeed.
     */
    private val node = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
    /**
     * When true, every request other than a GET is dropped after it is read, so the upload step
     * fails.
     */
    private var failUpload = false
    /**
     * When true, a GET gets a short 64 KiB body that ends long before the download step's time is
     * up.
     */
    private var smallDownload = false
    /**
     * Saved at construction, before setUp replaces them, so tearDown can put the JVM-wide defaults
     * back.
     */
    private val defaultContext = SSLContext.getDefault()
    private val defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory()
    /**
     * Set only by the test that starts HiveService. tearDown destroys the service if it was
     * started.
     */
    private var service: ServiceController<HiveService>? = null

    @Before
    fun setUp() {
        val certificate = HeldCertificate.Builder()
            .addSubjectAlternativeName("localhost")
            .addSubjectAlternativeName("127.0.0.1")
            .build()
        // No platform roots are added, so this client trusts only the test certificate.
        val client = HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate).build()
        // Both defaults are replaced, so code that uses either the default SSLContext or
        // HttpsURLConnection's default factory gets through the handshake.
        SSLContext.setDefault(client.sslContext())
        HttpsURLConnection.setDefaultSSLSocketFactory(client.sslSocketFactory())
        // The server presents the held certificate. The false argument means it is not used as a
        // tunnelling proxy.
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
        // A body limit of 0 keeps no request body in memory, so upload bodies are read and then
        // dropped.
        server.bodyLimit = 0
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.method == "GET" && smallDownload -> MockResponse().setBody(Buffer().write(ByteArray(64 * 1024)))
                // The download file flows slowly, so each tick sees new bytes.
                request.method == "GET" -> MockResponse().setBody(Buffer().write(ByteArray(8 shl 20)))
                    .throttleBody(16 * 1024, 20, TimeUnit.MILLISECONDS)
                // The GET branches come first, so downloads still succeed when failUpload is set.
                failUpload -> MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
                else -> MockResponse().setHeadersDelay(20, TimeUnit.MILLISECONDS)
            }
        }
        server.start()
        // The property holds the upload URL. The download request checked later goes to
        // /speed/random4000x4000.jpg on the same server.
        System.setProperty(SpeedServer.SERVERS_PROPERTY, "https://localhost:${server.port}/speed/upload")
        loadNode()
    }

    /** The core's "servers" group: the one local node. */
    private fun loadNode() {
        // trimIndent removes the shared indentation, so the top-level YAML keys start at column 0.
        File(folder.root, "config.yaml").writeText(
            """
            proxies:
              - {name: local, type: socks5, server: 127.0.0.1, port: ${node.localPort}}
            proxy-groups:
              - {name: servers, type: select, proxies: [local]}
            """.trimIndent()
        )
        val loaded = CompletableDeferred<Unit>()
        Bridge.nativeLoad(loaded, folder.root.absolutePath)
        runBlocking { loaded.await() }
    }

    @After
    fun tearDown() {
        // Clears the property first, so a later test that skips setUp cannot reach this server's
        // port.
        System.clearProperty(SpeedServer.SERVERS_PROPERTY)
        SSLContext.setDefault(defaultContext)
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory)
        server.shutdown()
        node.close()
        service?.destroy()
    }

    /** Lets the IO threads work, then moves the main looper's clock on by one tick. */
    private fun runUntil(what: String, done: () -> Boolean) {
        // At most 300 rounds, which is 30 s of real sleep and 150 s of looper time. The condition
        // is checked before each round, so one that is already true costs nothing.
        repeat(300) {
            if (done()) return
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
        fail("timed out waiting for $what")
    }

    @Test
    fun runsDownloadUploadAndLatencyThenShowsTheAverages() {
        // HiveService loads the app's own config into the core: the test's node goes back in.
        service = Robolectric.buildService(HiveService::class.java).create().startCommand(0, 1)
        loadNode()
        val activity = Robolectric.buildActivity(SpeedTestActivity::class.java).setup().get()
        val binding = activity.binding
        // Runs the tasks already posted to the main looper, so the first phase shows on screen
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SpeedTestPhase.DOWNLOADING, activity.viewModel.event.value)
        assertEquals(activity.getString(R.string.speed_title_download), binding.titleText.text.toString())
        assertEquals(View.GONE, binding.actionButton.visibility)
        assertEquals(View.VISIBLE, binding.downloadLoading.visibility)

        runUntil("upload") { activity.viewModel.event.value == SpeedTestPhase.UPLOADING }
        assertTrue(activity.downloadSamples.isNotEmpty())
        assertTrue(binding.downloadValue.text.toString().toDouble() > 0)
        assertEquals("Mb/s", binding.downloadUnit.text.toString())
        // takeRequest returns the earliest recorded request, which here is the download GET.
        assertEquals("/speed/random4000x4000.jpg", server.takeRequest().path)

        // The latency step can end within one tick, so it may already be past LATENCY_ING.
        runUntil("latency") { activity.viewModel.event.value!! >= SpeedTestPhase.LATENCY_ING }
        assertTrue(activity.uploadSamples.isNotEmpty())
        assertTrue(binding.uploadValue.text.toString().toDouble() > 0)
        assertEquals(View.VISIBLE, binding.latencyLoading.visibility)

        runUntil("result screen") { activity.isFinishing }
        // Exactly three latency samples are taken before the result screen opens.
        assertEquals(3, activity.pingSamples.size)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(SpeedTestResultActivity::class.java.name, intent.component!!.className)
        // The average ping arrives as a string extra. It must parse as a number of at least 1.0.
        val ping = intent.getStringExtra("avgPing")!!
        assertTrue(ping, ping.toDouble() >= 1.0)

        val result = Robolectric.buildActivity(SpeedTestResultActivity::class.java, intent).setup().get()
        assertEquals("Mb/s", result.binding.downUnitTextView.text.toString())
        assertTrue(result.binding.downResultTextView.text.toString().toDouble() > 0)
        assertTrue(result.binding.upResultTextView.text.toString().toDouble() > 0)
        // The download extra is the value followed by "Mb/s". The result screen shows the number
        // alone, with the unit in its own view.
        assertEquals(intent.getStringExtra("avgDownload"), result.binding.downResultTextView.text.toString() + "Mb/s")
        // The upload unit is compared with its own text view rather than a fixed "Mb/s".
        assertEquals(intent.getStringExtra("avgUpload"), result.binding.upResultTextView.text.toString() + result.binding.upUnitTextView.text)
        assertEquals(ping, result.binding.pingMsTextView.text.toString())
        assertEquals(result.getString(R.string.ui_ping_avg_ms), result.binding.pingAvgLabelTextView.text.toString())
    }

    @Test
    fun failingServerEndsInTryAgainAndRetryStartsOver() {
        // Set before the activity opens. The download still succeeds, and the run fails at its
        // first upload.
        failUpload = true
        val activity = Robolectric.buildActivity(SpeedTestActivity::class.java).setup().get()
        val binding = activity.binding
        runUntil("try again") { activity.viewModel.state.value == ButtonState.TRY_AGAIN }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(activity.getString(R.string.speed_test_error), ShadowToast.getTextOfLatestToast())
        assertEquals(activity.getString(R.string.speed_action_try_again), binding.actionButton.text.toString())
        assertTrue(binding.actionButton.isEnabled)
        assertEquals(View.VISIBLE, binding.actionButton.visibility)
        assertEquals("--", binding.downloadValue.text.toString())
        assertEquals("--", binding.uploadValue.text.toString())
        assertEquals(View.GONE, binding.resultLayout.visibility)
        // Samples from the failed run are cleared, and both values are reset to "--".
        assertTrue(activity.downloadSamples.isEmpty() && activity.uploadSamples.isEmpty())
        // The failed run's watchdog is stopped: the test stays on TRY_AGAIN.
        repeat(25) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) }
        // The phase stays where the failure happened, UPLOADING.
        assertEquals(SpeedTestPhase.UPLOADING, activity.viewModel.event.value)

        // Cleared before the retry, so the second run can get past the upload.
        failUpload = false
        binding.actionButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The retry starts over at DOWNLOADING with the button back in START, rather than resuming
        // at upload.
        assertEquals(SpeedTestPhase.DOWNLOADING, activity.viewModel.event.value)
        assertEquals(ButtonState.START, activity.viewModel.state.value)
        assertEquals(activity.getString(R.string.speed_title_download), binding.titleText.text.toString())
        assertEquals(View.GONE, binding.actionButton.visibility)
        runUntil("upload again") { activity.viewModel.event.value == SpeedTestPhase.UPLOADING }
    }

    @Test
    fun aDownloadThatEndsEarlyIsFetchedAgainUntilTheTimeIsUpThenUploads() {
        // Each 64 KiB body ends early, so the download step has to request the file again while
        // its time lasts.
        smallDownload = true
        val activity = Robolectric.buildActivity(SpeedTestActivity::class.java).setup().get()
        runUntil("upload") { activity.viewModel.event.value == SpeedTestPhase.UPLOADING }
        // More than one request by the time upload starts shows the download was fetched again.
        assertTrue(server.requestCount > 1)
    }

    @Test
    fun unreachableDownloadServerEndsInTryAgain() {
        // Bound, its port read and closed at once, so connections to it are refused.
        val closedPort = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1")).use { it.localPort }
        // Replaces the URL set in setUp. tearDown still clears the property afterwards.
        System.setProperty(SpeedServer.SERVERS_PROPERTY, "https://localhost:$closedPort/speed/upload")
        val activity = Robolectric.buildActivity(SpeedTestActivity::class.java).setup().get()
        runUntil("try again") { activity.viewModel.state.value == ButtonState.TRY_AGAIN }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(activity.getString(R.string.speed_test_error), ShadowToast.getTextOfLatestToast())
        // The failure comes in the first phase, so the phase is still DOWNLOADING.
        assertEquals(SpeedTestPhase.DOWNLOADING, activity.viewModel.event.value)
        assertEquals(View.VISIBLE, activity.binding.actionButton.visibility)
    }
}
