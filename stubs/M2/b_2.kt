// Stand-in for the Google Mobile Ads SDK's background executors: no registry serves the SDK.
package M2

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object b_2 {
    @JvmField val a: ExecutorService = Executors.newSingleThreadExecutor()
    @JvmField val b: ExecutorService = Executors.newSingleThreadExecutor()
}
