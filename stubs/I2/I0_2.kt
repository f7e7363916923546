// Stand-in for the Google Mobile Ads SDK's start-up listener: no registry serves the SDK.
package I2

class I0_2(private val manager: J0) {
    fun a() = manager.finished()
}
