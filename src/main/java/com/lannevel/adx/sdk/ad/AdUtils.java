/*
 * Static helpers shared by the ADX ad types: handling a click on an ad and checking a bid before
 * use.
 */
package com.lannevel.adx.sdk.ad;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.lannevel.adx.sdk.LiquidAdDownloadListener;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;

public class AdUtils {

    /**
     * Tracks the click and opens the bid's landing page from the clicked view's context, in a new
     * task when that context is no Activity. area tells where the ad was clicked (0 the ad, 1 its
     * detail card).
     */
    public static void handleClick(View view, AdItem.Bid bid, int area, LiquidAdDownloadListener downloadListener) {
        // The click is tracked before the landing page check, so a bid without a landing page is
        // still counted.
        LiquidAdTracker.click(bid, area);
        if (TextUtils.isEmpty(bid.getLandingPage())) {
            return;
        }
        Context context = view.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bid.getLandingPage()));
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            BLogger.e("ADX", "no app opens " + bid.getLandingPage());
        }
    }

    /** True when the bid has native content with at least one asset. */
    public static boolean hasAdmnative(AdItem.Bid bid) {
        // Checks each link in turn, so a null bid, null native content, or null or empty asset
        // list gives false without throwing.
        return bid != null && bid.getAdmnative() != null && bid.getAdmnative().getAssets() != null
                && !bid.getAdmnative().getAssets().isEmpty();
    }

    /**
     * Only null is rejected; a bid with empty content still passes.
     */
    public static boolean isValid(AdItem.Bid bid) {
        return bid != null;
    }
}
