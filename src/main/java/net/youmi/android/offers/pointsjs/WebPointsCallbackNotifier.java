/*
 * Stores JavaScript callbacks registered by web pages and calls them when the points balance
 * changes. Each valid callback becomes a script URL that is passed to WebViewScriptExecutor, keyed
 * by its hash tag. A single shared instance is used. Registering and notifying are both
 * synchronized on that instance, so a new registration cannot change the set while it is being
 * iterated.
 */
package net.youmi.android.offers.pointsjs;

import java.util.HashSet;
import java.util.Iterator;

import net.youmi.android.core.ui.web.js.JsCallback;
import net.youmi.android.core.ui.web.webview.WebViewScriptExecutor;
import net.youmi.android.offers.PointsChangeNotify;

/**
 * 给web调用的用户积分通知器
 */
public class WebPointsCallbackNotifier implements PointsChangeNotify {

	/**
	 * Holds JsCallback entries. Whether a repeated registration replaces an existing entry depends
	 * on how JsCallback defines equality.
	 */
	private HashSet callbacks;
	private static WebPointsCallbackNotifier instance;

	public WebPointsCallbackNotifier() {
		callbacks = new HashSet();
	}

	public static synchronized WebPointsCallbackNotifier getInstance() {
		if (instance == null) {
			instance = new WebPointsCallbackNotifier();
		}
		return instance;
	}

	public synchronized void addCallback(String hashTag, String callback) {
		// A null tag or null name is silently ignored, and a wrapper that reports itself invalid
		// is never stored.
		if (callback != null && hashTag != null) {
			try {
				JsCallback callbackWrapper = new JsCallback(hashTag, callback);
				if (callbackWrapper.isValid()) {
					this.callbacks.add(callbackWrapper);
				}
			} catch (Throwable e) {
			}
		}
	}

	@Override
	public synchronized void onPointBalanceChange(float points) {
		try {
			if (callbacks != null && callbacks.size() > 0) {
				Iterator cbs = callbacks.iterator();
				StringBuilder stb = new StringBuilder();
				while (cbs.hasNext()) {
					try {
						// The builder is reused, so it is cleared before each script is built. For
						// example, the name onPts with 12.5 points gives
						// "javascript:onPts(12.5);".
						if (stb.length() > 0) {
							stb.delete(0, stb.length());
						}
						JsCallback callbackWrapper = (JsCallback) cbs.next();
						// Invalid entries are skipped but stay in the set.
						if (callbackWrapper.isValid()) {
							String script = stb.append("javascript:").append(callbackWrapper.getCallbackName()).append('(')
									.append(points).append(");").toString();
							WebViewScriptExecutor.getInstance().executeScript(callbackWrapper.getHashTag(), script);
						}
					} catch (Throwable e) {
					}
				}
			}
		} catch (Throwable e) {
		}
	}
}
