/*
 * Runs a countdown of a fixed length on the main looper's handler with a fixed 500 ms interval.
 * start() clears the cancelled flag and either calls onFinish at once or records an absolute
 * deadline and posts message 1 to the handler.
 */
package app.speedtest;

import android.os.Looper;
import android.os.SystemClock;

import app.base.CountDownHandler;

public abstract class CountDownTimer {
	public final long millisInFuture;

	public final long countDownInterval;

	public long finishTimeMillis;

	public boolean cancelled = false;

	public CountDownTimer(long millisInFuture) {
		this.millisInFuture = millisInFuture;
		this.countDownInterval = 500L;
	}


	public final CountDownHandler handler = new CountDownHandler(this, Looper.getMainLooper(), 2);

	public final synchronized void start() {
		cancelled = false;
		if (millisInFuture <= 0L) {
			onFinish();
			return;
		}
		// elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so the
		// deadline stays valid, e.g. 3000 ms from a reading of 10000 gives 13000.
		finishTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
		handler.sendMessage(handler.obtainMessage(1));
	}

	public abstract void onTick(long millisUntilFinished);

	public abstract void onFinish();
}
