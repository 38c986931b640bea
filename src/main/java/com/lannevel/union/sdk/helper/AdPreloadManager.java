/*
 * Ads are kept in a static map from slot id to an insertion-ordered map of ad to AdInfo. keep adds
 * an ad, takeAd removes the oldest ad not yet shown, and isCached looks up a unit while dropping
 * entries whose AdInfo has cacheTime set. All three methods are synchronized on the class, so
 * loads finishing on other threads can add while the app takes. Banner and draw preloads call
 * GdtAdLoader with the slot's gdt unit; interaction and feed preloads run the slot's waterfall
 * layers.
 */
package com.lannevel.union.sdk.helper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.gdt.GdtAdLoader;
import com.lannevel.union.sdk.waterfall.FeedWaterfallLoader;
import com.lannevel.union.sdk.waterfall.InteractionWaterfall;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad cache: loaded ads kept per slot until the app shows them. Each preload*Wf loads one more
 * ad of its format for the slot and keeps it.
 */
public final class AdPreloadManager {
    private static final AdPreloadManager instance = new AdPreloadManager();
    /**
     * The inner LinkedHashMap keeps insertion order, so takeAd returns the oldest ad first. Each
     * ad is its own key, so keeping the same ad twice leaves one entry holding the newer AdInfo.
     */
    private static final Map<Long, Map<Object, AdInfo>> cache = new HashMap<>();
    /** Set when the user takes the offer of a second reward; the next reward then counts twice. */
    public static boolean useSecondReward;
    /** Set once a reward ad has granted its reward. */
    public static boolean rewardReceived;

    public static AdPreloadManager getInstance() {
        return instance;
    }

    public static void cacheAd(long slotId, UnionRewardVideoAd ad) {
        // The AdInfo is read from the ad at the moment it is cached.
        keep(slotId, ad, ad.getAdInfo());
    }

    private static synchronized void keep(long slotId, Object ad, AdInfo adInfo) {
        // A slot's inner map is created on its first ad.
        Map<Object, AdInfo> ads = cache.get(slotId);
        if (ads == null) {
            ads = new LinkedHashMap<>();
            cache.put(slotId, ads);
        }
        ads.put(ad, adInfo);
    }

    /** Whether an ad of the unit waits in the cache not yet shown; shown ads (cacheTime set at exposure) leave it. */
    static synchronized boolean isCached(String unitId) {
        // Every slot is scanned, because a unit can be cached under any slot. Shown entries are
        // removed during the scan, but the scan stops at the first match, so slots after the match
        // are not pruned. An entry with a null AdInfo is neither removed nor matched.
        for (Map<Object, AdInfo> ads : cache.values()) {
            for (Iterator<AdInfo> it = ads.values().iterator(); it.hasNext(); ) {
                AdInfo adInfo = it.next();
                if (adInfo != null && adInfo.cacheTime != null) {
                    it.remove();
                } else if (adInfo != null && unitId.equals(adInfo.unitId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Hands the app the oldest ad of the slot that waits not yet shown and removes it; null when none. */
    public static synchronized Object takeAd(long slotId) {
        Map<Object, AdInfo> ads = cache.get(slotId);
        if (ads == null) {
            return null;
        }
        // Every entry visited is removed, whether or not it is returned. For example, with A
        // (shown) and then B (not shown), A is dropped, B is returned, and the slot is left empty.
        // An ad kept with a null AdInfo counts as not shown.
        for (Iterator<Map.Entry<Object, AdInfo>> it = ads.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Object, AdInfo> entry = it.next();
            it.remove();
            if (entry.getValue() == null || entry.getValue().cacheTime == null) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** A copy of the slot, asking for its unit at gdt, for the formats that have no waterfall. */
    private static UnionAdSlot gdtSlot(UnionAdSlot slot) {
        // Cloned so the caller's slot keeps its own unit id; only the copy gets the gdt unit from
        // the ad manager.
        UnionAdSlot copy = slot.clone();
        copy.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
        return copy;
    }

    public void preloadBannerWf(final UnionAdSlot slot) {
        // Errors are ignored; no loader, an empty request id and isBuff true are passed, and each
        // loaded banner is kept under the original slot's id.
        GdtAdLoader.loadBannerAd(gdtSlot(slot), new UnionBannerAd.UnionBannerAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onLoad(List<UnionBannerAd> ads) {
                for (UnionBannerAd ad : ads) {
                    keep(slot.getSlotId(), ad, ad.getAdInfo());
                }
            }
        }, null, "", true);
    }

    public void preloadDrawAdWf(final UnionAdSlot slot) {
        // Same pattern as the banner: errors are ignored, and the draw ads loaded on the gdt copy
        // are kept under the original slot id.
        GdtAdLoader.loadDrawVideoAd(gdtSlot(slot), null, new UnionDrawVideoAd.UnionDrawVideoAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onLoad(List<UnionDrawVideoAd> ads) {
                for (UnionDrawVideoAd ad : ads) {
                    keep(slot.getSlotId(), ad, ad.getAdInfo());
                }
            }
        }, "", true);
    }

    public void preloadInteractionAdWf(final UnionAdSlot slot) {
        // The waterfall gets a clone of the slot and the slot's layers; loadNext("") starts it
        // with an empty request id, and every ad it yields is kept.
        new InteractionWaterfall(slot.clone(), layers(slot), new UnionInteractionAd.UnionInteractionAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onLoad(List<UnionInteractionAd> ads) {
                for (UnionInteractionAd ad : ads) {
                    keep(slot.getSlotId(), ad, ad.getAdInfo());
                }
            }
        }).loadNext("");
    }

    public void preloadFeedWf(final UnionAdSlot slot) {
        // Same as the interaction preload, but through the feed waterfall; each feed ad returned
        // is kept separately.
        new FeedWaterfallLoader(slot.clone(), layers(slot), new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onLoad(List<UnionFeedAd> ads) {
                for (UnionFeedAd ad : ads) {
                    keep(slot.getSlotId(), ad, ad.getAdInfo());
                }
            }
        }).loadNext("");
    }

    private static List<AdSetting.Data.As.Wf.So> layers(UnionAdSlot slot) {
        // The layers come from the ad manager, looked up by slot id.
        return AdTool.getAdTool().getAdxManager().getWfList(slot.getSlotId());
    }
}
