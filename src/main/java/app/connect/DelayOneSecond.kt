/*
 * A one-second suspending pause, visible only inside this module.
 */
package app.connect

import kotlinx.coroutines.delay

internal suspend fun delayOneSecond() {
        // Suspends for one second without blocking the thread.
        delay(1000L)
    }
