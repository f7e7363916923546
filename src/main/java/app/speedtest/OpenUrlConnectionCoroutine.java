/*
 * Suspend lambda that, when run, opens a URLConnection for the captured url and returns it as the
 * coroutine result. invoke builds a fresh instance bound to the given continuation through create
 * and runs it with Unit.
 */
package app.speedtest;

import java.net.URL;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class OpenUrlConnectionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	public final URL url;

	public OpenUrlConnectionCoroutine(URL url, Continuation continuation) {
		super(2, continuation);
		this.url = url;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		return new OpenUrlConnectionCoroutine(url, continuation);
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		return ((OpenUrlConnectionCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		try {
			// If the resume value carries a failure, it is thrown here before any connection is
			// attempted.
			ResultKt.throwOnFailure(obj);
			return url.openConnection();
		} catch (Throwable thrown) {
			// Any Throwable, checked IOException included, leaves unchanged and unwrapped.
			throw rethrow(thrown);
		}
	}

	// Rethrows checked exceptions such as IOException without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original exception object is thrown; the return type
		// only lets callers write throw rethrow(...).
		throw (T) thrown;
	}
}
