/*
 * Listener told the new points balance whenever it changes.
 */
package net.youmi.android.offers;

public interface PointsChangeNotify {

	void onPointBalanceChange(float points);
}
