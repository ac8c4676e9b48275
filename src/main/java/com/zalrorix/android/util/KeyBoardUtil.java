package com.zalrorix.android.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard of a screen.
 */
public class KeyBoardUtil {

	private static InputMethodManager getManager(Activity activity) {
		return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private static View getFocus(Activity activity) {
		View view = activity.getCurrentFocus();
		// With no focused view, the decor view still supplies a window token.
		return view != null ? view : activity.getWindow().getDecorView();
	}

	public static void hideSoftKeyboard(Activity activity) {
		getManager(activity).hideSoftInputFromWindow(getFocus(activity).getWindowToken(), 0);
	}

	public static void showSoftKeyboard(Activity activity) {
		// An implicit request, which the system may ignore.
		getManager(activity).showSoftInput(getFocus(activity), InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Whether the keyboard is open on editText, i.e. editText is what it types into.
	 */
	public static boolean openSoftKeyboard(EditText editText, Activity activity) {
		// isActive is true only when editText is the input method's current target.
		return getManager(activity).isActive(editText);
	}
}
