/*
 * A single shared instance attaches a global-layout listener to the decor view of the front non-ad
 * activity, and the listener hides the soft keyboard for that window on every layout pass.
 * Starting replaces any earlier registration and stopping removes it, so at most one listener is
 * active at a time. Both methods synchronize on the instance, which keeps root and listener set or
 * cleared together.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * While a full-screen ad is on screen, keeps the soft keyboard of the app's page from showing over
 * it: every layout pass of that page hides the keyboard again.
 */
public final class SoftKeyboardUtil {
    private static final SoftKeyboardUtil instance = new SoftKeyboardUtil();
    private View root;
    private ViewTreeObserver.OnGlobalLayoutListener listener;

    public static SoftKeyboardUtil getInstance() {
        return instance;
    }

    public synchronized void startCheckKeyboardStatus() {
        // Drops the previous registration first, so repeated starts never stack listeners on older
        // pages.
        stopCheckKeyboardStatus();
        Activity activity = UnionActivityUtils.getInstance().getCurrentNotAdActivity();
        if (activity == null) {
            return;
        }
        final View decor = activity.getWindow().getDecorView();
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imm.hideSoftInputFromWindow(decor.getWindowToken(), 0);
            }
        };
        root = decor;
        root.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        // Called once directly so that a keyboard already open is hidden at once, without waiting
        // for the next layout pass.
        listener.onGlobalLayout();
    }

    public synchronized void stopCheckKeyboardStatus() {
        if (root != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            root = null;
            listener = null;
        }
    }
}
