/*
 * Holds a page hash tag and the script function name to call for it, and checks both before use.
 */
package net.youmi.android.core.ui.web.js;

public class JsCallback {

	private String hashTag;
	private String callbackName;

	public JsCallback(String hashTag, String callbackName) {
		this.hashTag = hashTag;
		this.callbackName = callbackName;
	}

	public String getHashTag() {
		return hashTag;
	}

	public String getCallbackName() {
		return callbackName;
	}

	// the name goes into a javascript: URL
	public boolean isValid() {
		// Only identifier paths pass: "app.on_pts$2" is accepted, while "1up" and "x();alert(1)"
		// are not.
		return hashTag != null && hashTag.length() > 0 && callbackName != null
				&& callbackName.matches("[A-Za-z_$][\\w$.]*");
	}
}
