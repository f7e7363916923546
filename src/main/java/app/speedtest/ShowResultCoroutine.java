/*
 * Suspend lambda that moves from the speed test screen to the result screen. When run, it puts the
 * three average strings into an Intent as extras, starts the result activity from the captured
 * activity, then finishes that activity. It does no suspending work and returns Unit.
 */
package app.speedtest;

import android.content.Intent;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import com.torteren.hiveproxy.tool.speedTest.SpeedTestActivity;
import com.torteren.hiveproxy.tool.speedTest.SpeedTestResultActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Show result in SpeedTestResultActivity asynchronously
public final class ShowResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	public final SpeedTestActivity activity;
	public final String avgDownload;
	public final String avgUpload;
	public final String avgPing;

	public ShowResultCoroutine(SpeedTestActivity activity, String avgDownload, String avgUpload, String avgPing, Continuation continuation) {
		super(2, continuation);
		this.activity = activity;
		this.avgDownload = avgDownload;
		this.avgUpload = avgUpload;
		this.avgPing = avgPing;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		// The scope argument is ignored; the new instance reuses the captured activity and strings
		// and only takes the new continuation.
		String avgUpload = this.avgUpload;
		String avgPing = this.avgPing;
		return new ShowResultCoroutine(activity, avgDownload, avgUpload, avgPing, continuation);
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		return ((ShowResultCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		ResultKt.throwOnFailure(result);
		SpeedTestActivity context = activity;
		Intent intent = new Intent(context, SpeedTestResultActivity.class);
		// Extras go under these literal keys, so whatever reads them must use the same three
		// strings.
		intent.putExtra("avgDownload", avgDownload);
		intent.putExtra("avgUpload", avgUpload);
		intent.putExtra("avgPing", avgPing);
		// The result activity is started before finish() so the launch uses a live context;
		// finishing afterwards takes the test screen off the back stack.
		context.startActivity(intent);
		activity.finish();
		return Unit.INSTANCE;
	}
}
