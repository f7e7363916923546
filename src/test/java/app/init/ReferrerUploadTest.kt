/*
 * Tests the install referrer upload against a local MockWebServer whose address is set as
 * RetrofitBuilder's base URL property. A referrer starting with "e|" is posted as JSON, any other
 * referrer is skipped, and a failed post sets the installReferrerUploadFailedKey flag.
 * checkInstallReferrer on a later start posts the failed referrer again and clears the flag once
 * it succeeds. Shutting the server down covers a post that cannot connect, which keeps the flag
 * set even through the retry.
 */
package app.init

import app.settings.PreferenceKeys
import com.torteren.hiveproxy.MyApplication
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import network.RetrofitBuilder
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class ReferrerUploadTest {
    @Test
    fun referrerIsPostedAndAFailedPostIsRetriedOnTheNextStart() = runBlocking {
        val server = MockWebServer()
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        // The property is set before any upload in this test, so every post goes to this server.
        System.setProperty(RetrofitBuilder.BASE_URL_PROPERTY, server.url("/").toString())
        val app = RuntimeEnvironment.getApplication() as MyApplication
        // Start-up's own check (nothing stored yet, no referrer service here) has to be over.
        withTimeout(10_000) { while (runCatching { app.referrerClient }.isFailure) delay(20) }
        // Reads the failure flag; an absent flag counts as false.
        suspend fun failed() = PreferenceKeys.dataStoreHelper.getBoolean(app, PreferenceKeys.installReferrerUploadFailedKey, false)

        server.enqueue(MockResponse().setResponseCode(200))
        runReferrerUpload(app, "e|first")
        val request = server.takeRequest()
        assertEquals("POST /postevent HTTP/1.1", request.requestLine)
        // The body carries the referrer, the event name CompleteRegistration and empty params.
        assertEquals("""{"referrer":"e|first","eventname":"CompleteRegistration","params":""}""", request.body.readUtf8())
        assertFalse(failed())

        // Only a referrer starting with "e|" is posted.
        runReferrerUpload(app, "utm_source=store")
        // The count stays 1: the skipped referrer sent no request.
        assertEquals(1, server.requestCount)

        server.enqueue(MockResponse().setResponseCode(500))
        runReferrerUpload(app, "e|second")
        // A 500 answer counts as a failed post and sets the flag.
        assertTrue(failed())

        server.enqueue(MockResponse().setResponseCode(200))
        MyApplication.checkInstallReferrer(app)
        // Three requests: the first post, the failed one and the retry.
        assertEquals(3, server.requestCount)
        // Skips the failed post's request; MockWebServer hands requests out in arrival order.
        server.takeRequest()
        // The retry resends the referrer whose post failed.
        assertTrue(server.takeRequest().body.readUtf8().contains("\"referrer\":\"e|second\""))
        assertFalse(failed())

        // Offline: the post cannot connect, so the flag is set, and the next start's retry keeps it.
        server.shutdown()
        runReferrerUpload(app, "e|third")
        assertTrue(failed())
        MyApplication.checkInstallReferrer(app)
        // The retry cannot connect either, so the flag stays set.
        assertTrue(failed())
    }
}
