/*
 * Builds a fresh slot from the shown ad's slot id and an enabled AdConfig whose listener ignores
 * every result. It then starts that slot's reward waterfall from its first step on the slot's
 * thread pool.
 */
package com.lannevel.union.sdk.helper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ad.AdConfig;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;
import com.lannevel.union.sdk.waterfall.RewardWaterfallLoader;

import java.util.concurrent.CyclicBarrier;

/**
 * After an ad of a slot has been shown, loads the next reward ad of that slot through its
 * waterfall, on the slot's pool; the waterfall keeps it in the ad cache.
 */
public final class PreloadHelper {

    public static void preload(AdInfo adInfo) {
        // Without AdInfo there is no slot id, so nothing is loaded.
        if (adInfo == null) {
            return;
        }
        UnionAdSlot slot = new UnionAdSlot(adInfo.slotId);
        AdConfig adConfig = new AdConfig();
        adConfig.enabled = true;
        adConfig.rewardListener = new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onLoad(UnionRewardVideoAd ad) {
            }
        };
        // The barrier has one party, so any await on it returns at once; the pool is taken from
        // ExecutorServiceFactory for this slot id with 2 as its second argument.
        new RewardWaterfallLoader(slot, adConfig, AdTool.getAdTool().getAdxManager().getWfList(adInfo.slotId), new CyclicBarrier(1),
                ExecutorServiceFactory.getThreadPool(adInfo.slotId, 2)).loadNext("");
    }
}
