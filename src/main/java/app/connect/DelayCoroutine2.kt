package app.connect

import kotlinx.coroutines.delay

internal suspend fun delayCoroutine2() {
        // Suspends for one second without blocking the thread.
        delay(1000L)
    }
