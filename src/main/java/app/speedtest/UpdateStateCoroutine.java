package app.speedtest;

import app.context.Continuation;
import app.coroutine.CoroutineScope;
import app.coroutine.CoroutineSingletons;
import app.coroutine.CoroutineUtils;
import app.coroutine.SuspendLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Coroutine for updating button states
public final class UpdateStateCoroutine extends SuspendLambda implements Function2 {

	public final SpeedTestViewModel viewModel;
	public final ButtonState state;

	public UpdateStateCoroutine(SpeedTestViewModel viewModel, ButtonState state, Continuation continuation) {
		super(2, continuation);
		this.viewModel = viewModel;
		this.state = state;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		return new UpdateStateCoroutine(viewModel, state, continuation);
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		// The scope argument is only cast, never used. An argument that is not a CoroutineScope
		// throws ClassCastException before any update.
		return ((UpdateStateCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		CoroutineUtils.throwOnFailure(result);
		// This is a single assignment with no suspension point. The same state can be posted
		// again, and it is still pushed to buttonState.
		viewModel.buttonState.f(state);
		return Unit.INSTANCE;
	}

}
