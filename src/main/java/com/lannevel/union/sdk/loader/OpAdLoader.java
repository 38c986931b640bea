/*
 * Hands op reward requests to AdxAdLoader under the source op, with the config's reward listener,
 * AdInfo and enabled flag.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.ad.AdConfig;

/** The op network has no SDK of its own: its reward ads are bids from the ad back end. */
public final class OpAdLoader {

    public static void loadRewardVideoAd(UnionAdSlot slot, AdConfig adConfig) {
        AdxAdLoader.loadRewardVideoAd(slot, "op", adConfig.rewardListener, adConfig.adInfo, adConfig.enabled);
    }
}
