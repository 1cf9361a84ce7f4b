/*
 * Checks, under Robolectric, that setting the balance reaches registered listeners and web page
 * callbacks, on the main thread and in order, until they are unregistered.
 */
package net.youmi.android.offers.pointsjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import java.util.ArrayList;

import net.youmi.android.core.ui.web.webview.WebViewScriptExecutor;
import net.youmi.android.offers.PointsChangeNotify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PointsBalanceNotifierTest {

	private Context context = RuntimeEnvironment.getApplication();
	private PointsBalanceStore store = PointsBalanceStore.getInstance(context);
	private PointsBalanceNotifier notifier = PointsBalanceNotifier.getInstance(context);
	private ArrayList received = new ArrayList();

	/**
	 * Registers a fresh WebView and its callback name under one hash tag, so a balance change
	 * should load the callback script into it.
	 */
	private WebView addPage(String hashTag, String callback) {
		WebView webView = new WebView(context);
		WebViewScriptExecutor.getInstance().addWebView(hashTag, webView);
		WebPointsCallbackNotifier.getInstance().addCallback(hashTag, callback);
		return webView;
	}

	@Test
	public void subscribersHearOnTheMainThreadUntilUnregistered() throws Exception {
		PointsChangeNotify failing = points -> {
			throw new IllegalStateException();
		};
		PointsChangeNotify recorder = points -> received.add(points);
		// The failing listener is registered first and recorder twice; a single 5.0 shows the
		// throw did not stop dispatch and the duplicate was ignored.
		notifier.registerNotify(failing);
		notifier.registerNotify(recorder);
		notifier.registerNotify(recorder);
		store.setPointsBalance(5);
		assertEquals("[5.0]", received.toString());

		notifier.unregisterNotify(failing);
		WebView webView = addPage("worker", "onWorker");
		// A change made off the main thread must be posted: nothing arrives until the main looper
		// runs its queue, and then both listener and page see 7.
		Thread worker = new Thread(() -> store.setPointsBalance(7));
		worker.start();
		worker.join();
		assertEquals("[5.0]", received.toString());
		assertNull(shadowOf(webView).getLastLoadedUrl());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[5.0, 7.0]", received.toString());
		assertEquals("javascript:onWorker(7.0);", shadowOf(webView).getLastLoadedUrl());

		notifier.unregisterNotify(recorder);
		// After unregistering, a further change leaves the list unchanged.
		store.setPointsBalance(9);
		assertEquals("[5.0, 7.0]", received.toString());
	}

	@Test
	public void eachValidWebCallbackGetsItsOwnScript() {
		WebView page1 = addPage("page1", "onPts");
		WebView page2 = addPage("page2", "app.on_pts$2");
		// Neither "x();alert(1)" nor the later "1up" is a valid name, so page3 loads nothing.
		WebView rejected = addPage("page3", "x();alert(1)");
		WebPointsCallbackNotifier.getInstance().addCallback("page3", "1up");
		store.setPointsBalance(12.5f);
		// The float 12.5 is written as "12.5", and the earlier 5 as "5.0", matching
		// Float.toString.
		assertEquals("javascript:onPts(12.5);", shadowOf(page1).getLastLoadedUrl());
		assertEquals("javascript:app.on_pts$2(12.5);", shadowOf(page2).getLastLoadedUrl());
		assertNull(shadowOf(rejected).getLastLoadedUrl());
	}

	@Test
	public void balanceIsKeptAndPagesHearBeforeSubscribers() {
		WebView webView = addPage("first", "onFirst");
		// Captures the page's last URL at delivery time, which shows the page script ran before
		// this listener.
		PointsChangeNotify reader = points -> received.add(shadowOf(webView).getLastLoadedUrl());
		notifier.registerNotify(reader);
		store.setPointsBalance(3);
		assertEquals(3, store.getPointsBalance(), 0);
		assertEquals("[javascript:onFirst(3.0);]", received.toString());
	}
}
