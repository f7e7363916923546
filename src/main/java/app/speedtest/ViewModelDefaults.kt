/*
 * Factory suppliers for the speed test screens; each call builds a new factory whose initializer
 * creates a SpeedTestViewModel.
 */
package app.speedtest

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

/** The view model factories of the speed test screen and its result screen. */
object ViewModelDefaults {
    val speedTestFactory: () -> ViewModelProvider.Factory = {
        viewModelFactory { initializer { SpeedTestViewModel() } }
    }

    /**
     * This is the same supplier, so the result screen also gets a SpeedTestViewModel.
     */
    val resultFactory: () -> ViewModelProvider.Factory = speedTestFactory
}
