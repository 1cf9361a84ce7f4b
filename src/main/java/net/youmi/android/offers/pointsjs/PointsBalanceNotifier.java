/*
 * Broadcasts the current points balance to listeners. It reads the balance once from
 * PointsBalanceStore, passes it first to the web callback notifier, and then to each registered
 * PointsChangeNotify. Delivery to those listeners always happens on the main thread. Errors raised
 * during notification are caught, so one failing listener does not stop the others from being
 * notified.
 */
package net.youmi.android.offers.pointsjs;

import android.content.Context;

import java.util.List;

import net.youmi.android.core.util.notify.NotifyRegistry;
import net.youmi.android.core.util.thread.MainThreadExecutor;
import net.youmi.android.offers.PointsChangeNotify;

public class PointsBalanceNotifier extends NotifyRegistry {

	private Context appContext;
	private static PointsBalanceNotifier instance;

	public PointsBalanceNotifier(Context context) {
		appContext = context.getApplicationContext();
		if (appContext == null) {
			throw new NullPointerException("Context is null");
		}
	}

	/**
	 * Only the context from the first call is used; later calls return the existing instance and
	 * ignore their argument.
	 */
	public static synchronized PointsBalanceNotifier getInstance(Context context) {
		if (instance == null) {
			instance = new PointsBalanceNotifier(context);
		}
		return instance;
	}

	void dispatchBalanceChange() {
		final float currentBalance = PointsBalanceStore.getInstance(appContext).getPointsBalance();

		// Web pages are notified before the native listeners, and their errors are caught so the
		// native listeners still run.
		try {
			WebPointsCallbackNotifier.getInstance().onPointBalanceChange(currentBalance); // 先对webview进行通知
		} catch (Throwable e) {
		}

		try {
			// 将积分余额变化通知订阅者
			final List pointsChangeNotifies = getNotifies();

			if (pointsChangeNotifies != null && pointsChangeNotifies.size() > 0) {
				for (int i = 0; i < pointsChangeNotifies.size(); i++) {
					try {

						final PointsChangeNotify notify = (PointsChangeNotify) pointsChangeNotifies.get(i);
						if (notify != null) {

							// When called from a background thread, each callback is posted to the
							// main thread and may run after this method has returned. Every
							// listener receives the same captured balance.
							if (MainThreadExecutor.isMainThread()) { // 如果是在主线程通知的，直接通知
								notify.onPointBalanceChange(currentBalance);
							} else {
								// 不是在主线程的话，那么就在主线程中通知
								MainThreadExecutor.getInstance().post(new Runnable() {

									@Override
									public void run() {
										notify.onPointBalanceChange(currentBalance);
									}
								});
							}
						}
					} catch (Throwable e) {
					}
				}
			}
		} catch (Throwable e) {
		}
	}
}
