/*
 * Removes a view marked with a given tag from the window of the activity currently in front, as
 * reported by UnionActivityUtils. The two public methods differ only in the tag they pass.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * The tips an app lays over a full-screen ad (a "click here" hint, a countdown), found by their
 * tags on the page in front.
 */
public final class ViewUtils {
    public static final String CLICK_VIEW_TIPS = "click_view_tips";
    public static final String FULL_COUNTDOWN_VIEW_TIPS = "full_countdown_view_tips";

    public static void removeClickViewTips() {
        remove(CLICK_VIEW_TIPS);
    }

    public static void removeFullCountdownViewTips() {
        remove(FULL_COUNTDOWN_VIEW_TIPS);
    }

    private static void remove(String tag) {
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        // findViewWithTag searches the whole decor view tree and returns the first match, so at
        // most one tagged view is removed per call; with no front activity or no tagged view,
        // nothing happens.
        View tips = activity.getWindow().getDecorView().findViewWithTag(tag);
        if (tips != null && tips.getParent() instanceof ViewGroup) {
            ((ViewGroup) tips.getParent()).removeView(tips);
        }
    }
}
