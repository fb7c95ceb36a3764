/*
 * Hides the on-screen keyboard using the screen's decor-view window token, so no focused field is
 * needed.
 */
package com.slh.library.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class KeyUtils {

    /** Hides the soft keyboard of the screen. */
    public static void closeInoutDecorView(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
