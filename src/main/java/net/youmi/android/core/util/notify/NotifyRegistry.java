/*
 * Keeps a thread-safe list of listener objects, ignoring duplicates by equals, for subclasses to
 * dispatch to through a snapshot.
 */
package net.youmi.android.core.util.notify;

import java.util.ArrayList;
import java.util.List;

public class NotifyRegistry {

	private ArrayList notifies = new ArrayList();

	public synchronized void registerNotify(Object notify) {
		if (!notifies.contains(notify)) {
			notifies.add(notify);
		}
	}

	public synchronized void unregisterNotify(Object notify) {
		notifies.remove(notify);
	}

	// a copy, as dispatch may run on another thread
	protected synchronized List getNotifies() {
		return new ArrayList(notifies);
	}
}
