/*
 * Suspend lambda that shows one latency reading on the speed test screen. When run, it writes the
 * value into speedValue, appends it to the activity's pingSamples unless its integer part is
 * 65535, and on step 3 also sets the view model's phase to LATENCY_DONE.
 */
package app.speedtest;

import android.widget.TextView;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import com.torteren.hiveproxy.tool.speedTest.SpeedTestActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class UpdateProgressCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	public final SpeedTestActivity activity;
	public final double progress;
	public final int step;

	public UpdateProgressCoroutine(SpeedTestActivity activity, double progress, int step, Continuation continuation) {
		super(2, continuation);
		this.activity = activity;
		this.progress = progress;
		this.step = step;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		// Copies the captured reading and step into a new instance bound to the given
		// continuation; the scope argument is ignored.
		double progress = this.progress;
		int step = this.step;
		return new UpdateProgressCoroutine(activity, progress, step, continuation);
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		return ((UpdateProgressCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		ResultKt.throwOnFailure(result);
		((TextView)activity.getBinding().speedValue).setText(String.valueOf(progress));

		// The int cast truncates toward zero, so 65535.9 is skipped as well, while 65534.9 is
		// kept.
		if (((int) progress) != 65535) {
			// Samples are stored as text, e.g. 12.5 becomes "12.5".
			activity.pingSamples.add(String.valueOf(progress));
		}

		// Step 3 sets the phase to LATENCY_DONE only after this reading has been shown and recorded.
		if (step == 3) {
			activity.getViewModel().setPhase(SpeedTestPhase.LATENCY_DONE);
		}

		return Unit.INSTANCE;
	}
}
