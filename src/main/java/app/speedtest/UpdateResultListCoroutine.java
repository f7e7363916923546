/*
 * Suspend lambda that publishes a captured result list to the view model when run. It always sets
 * results, and sets buttonState to START only when that list holds at least one entry.
 */
package app.speedtest;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Coroutine for updating results
public final class UpdateResultListCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	public final SpeedTestViewModel viewModel;
	/**
	 * Raw List: element types are not checked here.
	 */
	public final List results;

	public UpdateResultListCoroutine(SpeedTestViewModel viewModel, List results, Continuation continuation) {
		super(2, continuation);
		this.viewModel = viewModel;
		this.results = results;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		return new UpdateResultListCoroutine(viewModel, results, continuation);
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		return ((UpdateResultListCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		ResultKt.throwOnFailure(result);
		// The list reference is passed on as given; no copy is made in this class.
		viewModel.results.setValue(results);
		// An empty list leaves buttonState as it was; only a non-empty one sets START.
		if (results.size() > 0) {
			viewModel.buttonState.setValue(ButtonState.START);
		}
		return Unit.INSTANCE;
	}

}
