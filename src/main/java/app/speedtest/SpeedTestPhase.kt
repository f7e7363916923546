/*
 * Set through SpeedTestViewModel.setPhase; it starts at IDLE.
 */
package app.speedtest

/** The step of the speed test that SpeedTestStateHandler shows. */
enum class SpeedTestPhase {
    IDLE,
    DOWNLOADING,
    UPLOADING,
    LATENCY_ING,
    LATENCY_DONE
}
