/*
 * SpeedTestViewModel starts at RESTART, and runTest sets START before it changes the phase.
 */
package app.speedtest

/**
 * The speed test's action button: START while a run begins (disabled), TRY_AGAIN after a failed
 * step (runs the test again), RESTART before the servers are loaded (loads them and runs).
 */
enum class ButtonState {
    START,
    TRY_AGAIN,
    RESTART
}
