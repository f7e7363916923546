/*
 * Suspend lambda that takes one download sample from the native traffic query. It formats the
 * reading with formatTraffic, parses it into value and unit, shows both with "/s" after the unit
 * and appends the formatted text to the activity's downloadSamples.
 */
package app.speedtest;

import android.widget.TextView;

import app.clash.config.ServerConfigLoader;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.datastore.SpeedFormatter;
import app.speedtest.model.SpeedResult;
import app.view.ViewBinder;

import com.torteren.hiveproxy.tool.speedTest.SpeedTestActivity;
import com.github.kr328.clash.core.bridge.Bridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Coroutine for updating traffic asynchronously
public final class UpdateTrafficCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	public final SpeedTestActivity activity;

	public UpdateTrafficCoroutine(SpeedTestActivity activity, Continuation continuation) {
		super(2, continuation);
		this.activity = activity;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		return new UpdateTrafficCoroutine(activity, continuation);
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		return ((UpdateTrafficCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		ResultKt.throwOnFailure(result);
		// Unlike the upload sample, this uses formatTraffic rather than formatTrafficSpeed and has
		// no handling for values below 1.
		String formatted = ViewBinder.formatTraffic(Bridge.INSTANCE.nativeQueryTrafficNow());
		// The value text is shown as parsed; it is never converted to a number here, so no number
		// parsing can fail.
		SpeedResult speedResult = SpeedFormatter.parse(formatted);

		((TextView)activity.getBinding().speedValue).setText(speedResult.value);
		((TextView)activity.getBinding().speedUnit).setText(speedResult.unit + "/s");

		// The full formatted text, unit included, is stored rather than the parsed value alone.
		activity.downloadSamples.add(formatted);

		return Unit.INSTANCE;
	}

}
