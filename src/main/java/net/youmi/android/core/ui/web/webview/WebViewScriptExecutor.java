/*
 * Maps hash tags to registered WebViews and runs a script in the matching view by loading it as a
 * URL, always on the main thread.
 */
package net.youmi.android.core.ui.web.webview;

import android.webkit.WebView;

import java.util.Hashtable;

import net.youmi.android.core.util.thread.MainThreadExecutor;

public class WebViewScriptExecutor {

	private Hashtable webViews = new Hashtable();
	private static WebViewScriptExecutor instance;

	public static synchronized WebViewScriptExecutor getInstance() {
		if (instance == null) {
			instance = new WebViewScriptExecutor();
		}
		return instance;
	}

	public void addWebView(String hashTag, WebView webView) {
		// A later view under the same tag replaces the earlier one, and Hashtable throws on a null
		// tag or view.
		webViews.put(hashTag, webView);
	}

	public void executeScript(String hashTag, final String script) {
		final WebView webView = (WebView) webViews.get(hashTag);
		if (webView == null) {
			return;
		}
		// Off the main thread the load is only queued, so it happens after this method returns.
		if (MainThreadExecutor.isMainThread()) {
			webView.loadUrl(script);
		} else {
			MainThreadExecutor.getInstance().post(new Runnable() {

				@Override
				public void run() {
					webView.loadUrl(script);
				}
			});
		}
	}
}
