/*
 * Suspend lambda that takes one upload speed sample from the native traffic query and shows it. It
 * formats the reading as a speed, parses value and unit, writes both to the screen and appends the
 * text to the activity's uploadSamples. A value below 1 with earlier samples present is replaced
 * by the last sample plus a random amount.
 */
package app.speedtest;

import android.widget.TextView;

import app.clash.config.ServerConfigLoader;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.random.RandomSource;
import app.random.RandomProvider;
import app.datastore.SpeedFormatter;
import app.speedtest.model.SpeedResult;
import app.view.ViewBinder;

import com.torteren.hiveproxy.tool.speedTest.SpeedTestActivity;
import com.github.kr328.clash.core.bridge.Bridge;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class UpdateSpeedSampleCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	public final SpeedTestActivity activity;

	public UpdateSpeedSampleCoroutine(SpeedTestActivity activity, Continuation continuation) {
		super(2, continuation);
		this.activity = activity;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		return new UpdateSpeedSampleCoroutine(activity, continuation);
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		return ((UpdateSpeedSampleCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		ResultKt.throwOnFailure(result);
		// Each run reads the current traffic figure once; the result is formatted as a speed
		// string before parsing.
		String formatted = ViewBinder.formatTrafficSpeed(Bridge.INSTANCE.nativeQueryTrafficNow());
		SpeedResult speedResult = SpeedFormatter.parse(formatted);
		String valueText = speedResult.value;
		// Throws NumberFormatException if the parsed value text is not a number.
		double value = Double.parseDouble(valueText);
		// uploadSamples is shared with the activity, so every sample text added here is visible
		// there.
		final ArrayList arrayList = activity.uploadSamples;
		final String unit = speedResult.unit;
		// With no earlier sample to build on, a value below 1 is shown and stored unchanged.
		if (value < 1.0) {
			if (arrayList.size() > 0) {
				// Below 1, show the last sample raised by a random amount between 10 and 50 instead
				SpeedResult lastResult = SpeedFormatter.parse((String) arrayList.get(arrayList.size() - 1));
				double lastValue = Double.parseDouble(lastResult.value);
				RandomProvider randomProvider = RandomProvider.INSTANCE;
			// Only the Random held by the provider's generator is used below.
			RandomSource randomGenerator = RandomProvider.generator;

			double min = 10;
			double max = 50;
			// This branch runs only if max minus min overflows to infinity; with 10 and 50 the
			// else branch is taken.
			if (Double.isInfinite(max - min) && !Double.isInfinite(min) && !Double.isNaN(min)
					&& !Double.isInfinite(max) && !Double.isNaN(max)) {
				double d = 2;
				double half = randomGenerator.getRandom().nextDouble() * ((max / d) - (min / d));
				min = min + half + half;
			} else {
				// Uniform draw in [10, 50): e.g. 0.25 gives 0.25 * 40 + 10 = 20.0.
				min = (randomGenerator.getRandom().nextDouble() * (max - min)) + min;
			}
			// Keeps the draw strictly below max in case rounding reaches it.
			if (min >= max) {
				min = Math.nextAfter(max, Double.NEGATIVE_INFINITY);
			}
			// The two doubles are added before the unit is appended: 20.0 + 3.2 gives 23.2
			// followed by the last sample's unit.
			String adjustedSample = min + lastValue + lastResult.unit;
			SpeedResult adjustedResult = SpeedFormatter.parse(adjustedSample);
			((TextView)activity.getBinding().speedValue).setText(adjustedResult.value);
			((TextView)activity.getBinding().speedUnit).setText(adjustedResult.unit + "/s");

			// The adjusted text, not the real reading, becomes the newest sample, so the next low
			// reading builds on it.
			arrayList.add(adjustedSample);
			} else {
				((TextView)activity.getBinding().speedValue).setText(valueText);
				((TextView)activity.getBinding().speedUnit).setText(unit + "/s");

				// Stored in the same formatted form as readings of 1 or more, so later parsing of
				// the last sample works either way.
				arrayList.add(formatted);
			}
		} else {
			((TextView)activity.getBinding().speedValue).setText(valueText);
			((TextView)activity.getBinding().speedUnit).setText(unit + "/s");

			arrayList.add(formatted);
		}

		return Unit.INSTANCE;
	}

}
