/*
 * Reports the request, builds a JSON body of slotId, unitId and source, and posts it to "/bid" on
 * a background thread. If the answer has a bid, its first bid goes to LoaderSupport.rewardFill on
 * the main thread. An empty answer, a null body or any exception goes to rewardNoFill with NO_BID.
 * The AdConfig carries the listener, the loader and the enabled flag to both calls.
 */
package com.lannevel.union.sdk.loader;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.sls.android.producer.u1568.ThreadUtils;
import com.google.gson.Gson;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ad.AdConfig;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.AdLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reward ads of the exchange layers (adx, ctest, op): a bid the ad back end answers for the slot's
 * unit. The result goes to the waterfall when there is one and it takes results, else to the
 * listener.
 */
public final class AdxAdLoader {
    /**
     * Code given to rewardNoFill whenever no bid comes back, whatever the cause.
     */
    static final int NO_BID = 60008;
    private static final Gson GSON = new Gson();

    public static void loadRewardVideoAd(final UnionAdSlot slot, final String sourceName, UnionRewardVideoAd.UnionRewardVideoAdListener listener, AdLoader loader, boolean enabled) {
        final AdConfig adConfig = new AdConfig();
        adConfig.rewardListener = listener;
        // The waterfall loader travels in AdConfig's adInfo field.
        adConfig.adInfo = loader;
        adConfig.enabled = enabled;
        AdEventReporter.report(slot, sourceName, enabled);
        Map<String, String> request = new HashMap<>();
        request.put("slotId", String.valueOf(slot.getSlotId()));
        request.put("unitId", slot.getUnitId());
        request.put("source", sourceName);
        // Serialised on the calling thread, before the work moves to the background.
        final String json = GSON.toJson(request);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                AdItem.Bid bid = null;
                try {
                    // A body that Gson parses to null leaves item null, which ends as no bid.
                    AdItem item = GSON.fromJson(ReportHandler.post("/bid", json), AdItem.class);
                    List<AdItem.Bid> bids = item == null ? null : item.getBids();
                    // Only the first bid is used; a null or empty list gives no bid.
                    bid = bids == null || bids.isEmpty() ? null : bids.get(0);
                } catch (Exception e) {
                    // The exception is logged and bid stays null, so a failed request ends as a
                    // no-fill instead of escaping the thread.
                    BLogger.e("UAD_LOG", sourceName + " bid request failed: " + e.getMessage());
                }
                final AdItem.Bid answer = bid;
                // Posted to the main looper, so rewardFill and rewardNoFill always run on the main
                // thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer != null) {
                            LoaderSupport.rewardFill(slot, sourceName, adConfig, answer);
                        } else {
                            LoaderSupport.rewardNoFill(slot, sourceName, adConfig, NO_BID, "no bid");
                        }
                    }
                });
            }
        });
    }
}
