/*
 * Suspend lambda that writes one captured SpeedTestPhase into the view model's phaseState when
 * run. invoke creates a fresh instance for the given continuation and runs it with Unit, so each
 * run applies exactly the phase given at construction.
 */
package app.speedtest;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Coroutine for updating speed test phase
public final class UpdatePhaseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

	public final SpeedTestViewModel viewModel;
	public final SpeedTestPhase phase;

	public UpdatePhaseCoroutine(SpeedTestViewModel viewModel, SpeedTestPhase phase, Continuation continuation) {
		super(2, continuation);
		this.viewModel = viewModel;
		this.phase = phase;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		// The scope argument is unused; only the continuation changes between instances.
		return new UpdatePhaseCoroutine(viewModel, phase, continuation);
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		return ((UpdatePhaseCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		ResultKt.throwOnFailure(result);
		// Last write wins: running two of these sets whichever phase ran later.
		this.viewModel.phaseState.setValue(phase);
		return Unit.INSTANCE;
	}

}
