/*
 * Holds the speed test's button state, phase and server list as live data. Each setter launches a
 * coroutine class in viewModelScope that writes its field, and any update still pending is
 * cancelled once the model is cleared.
 */
package app.speedtest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * State of the speed test screen. The Java coroutines write the fields on the main thread;
 * the screen observes state (the button) and event (the phase).
 */
class SpeedTestViewModel : ViewModel() {
    @JvmField val buttonState = MutableLiveData(ButtonState.RESTART)
    @JvmField val phaseState = MutableLiveData(SpeedTestPhase.IDLE)
    @JvmField val results = MutableLiveData<List<SpeedServer>>(emptyList())

    val state: LiveData<ButtonState> get() = buttonState
    val event: LiveData<SpeedTestPhase> get() = phaseState
    val servers: LiveData<List<SpeedServer>> get() = results

    /** Held while the latency step reads the core's server group. */
    val healthCheckLock = Mutex()

    fun setPhase(phase: SpeedTestPhase) {
        viewModelScope.launch(block = UpdatePhaseCoroutine(this, phase, null).asBlock())
    }

    fun setButtonState(state: ButtonState) {
        viewModelScope.launch(block = UpdateStateCoroutine(this, state, null).asBlock())
    }

    fun setServers(list: List<SpeedServer>) {
        viewModelScope.launch(block = UpdateResultListCoroutine(this, list, null).asBlock())
    }

    /** Disables the button and starts the test at the given step. */
    fun runTest(phase: SpeedTestPhase) {
        // The button is set first, then the phase, each by its own launch.
        setButtonState(ButtonState.START)
        setPhase(phase)
    }
}
