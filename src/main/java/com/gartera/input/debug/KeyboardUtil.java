/*
 * Shows or hides the soft keyboard for a view through an InputMethodManager that is taken once
 * from the application and cached in a static field.
 */
package com.gartera.input.debug;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lordara.base.app.BaseApplication;

public class KeyboardUtil {
    private static InputMethodManager inputMethodManager;


    /**
     * 弹出软键盘
     */
    public static void showKeyboard(View view) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) BaseApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(View view) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) BaseApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        // Hiding uses the view's window token, so it has an effect only while the view is attached
        // to a window.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
