/*
 * Runs work on the Android main thread: isMainThread lets callers act inline, and post queues a
 * runnable on the main looper to run later.
 */
package net.youmi.android.core.util.thread;

import android.os.Handler;
import android.os.Looper;

public class MainThreadExecutor {

	private Handler handler = new Handler(Looper.getMainLooper());
	private static MainThreadExecutor instance;

	public static synchronized MainThreadExecutor getInstance() {
		if (instance == null) {
			instance = new MainThreadExecutor();
		}
		return instance;
	}

	public static boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	public void post(Runnable runnable) {
		handler.post(runnable);
	}
}
