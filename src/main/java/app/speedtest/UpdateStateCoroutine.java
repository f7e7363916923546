/*
 * Suspend lambda that, when run, sets the view model's buttonState to the ButtonState captured at
 * construction. invoke makes a fresh instance for the supplied continuation through create and
 * runs it with Unit.
 */
package app.speedtest;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Coroutine for updating button states
public final class UpdateStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

	public final SpeedTestViewModel viewModel;
	public final ButtonState state;

	public UpdateStateCoroutine(SpeedTestViewModel viewModel, ButtonState state, Continuation continuation) {
		super(2, continuation);
		this.viewModel = viewModel;
		this.state = state;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		// The scope argument is ignored; the captured view model and state are reused.
		return new UpdateStateCoroutine(viewModel, state, continuation);
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		return ((UpdateStateCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		ResultKt.throwOnFailure(result);
		// This runs unconditionally, unlike the results update, which sets START only for a
		// non-empty list.
		viewModel.buttonState.setValue(state);
		return Unit.INSTANCE;
	}

}
