/*
 * Persists the points balance in private shared preferences and, after each write, asks the
 * notifier to tell listeners of the change.
 */
package net.youmi.android.offers.pointsjs;

import android.content.Context;
import android.content.SharedPreferences;

public class PointsBalanceStore {

	private Context appContext;
	private SharedPreferences preferences;
	private static PointsBalanceStore instance;

	public PointsBalanceStore(Context context) {
		appContext = context.getApplicationContext();
		preferences = appContext.getSharedPreferences("points", Context.MODE_PRIVATE);
	}

	public static synchronized PointsBalanceStore getInstance(Context context) {
		if (instance == null) {
			instance = new PointsBalanceStore(context);
		}
		return instance;
	}

	public float getPointsBalance() {
		// Reads 0 when no balance was ever stored.
		return preferences.getFloat("balance", 0);
	}

	public void setPointsBalance(float points) {
		// commit finishes the write before dispatch, so a listener reading the store sees the new
		// value.
		preferences.edit().putFloat("balance", points).commit();
		PointsBalanceNotifier.getInstance(appContext).dispatchBalanceChange();
	}
}
