// Stand-in for the Google Mobile Ads SDK's client singletons and flag reader: no registry serves
// the SDK.
package I2

import com.google.android.gms.internal.ads.AdsFlag

object q_2 {
    @JvmField val d = Client()

    class Client {
        @JvmField val c = FlagReader()
    }

    class FlagReader {
        fun a(flag: AdsFlag): Any = flag.k()
    }
}
