/*
 * Each isDuplicate builds a key from the ad's kind, ecpm and ecpm level and adds it to a per-slot
 * set. The first call with a key returns false and every later call returns true. isRewardEligible
 * stands apart: it compares time on screen with the ad's video length.
 */
package com.lannevel.union.sdk.helper;

import com.lannevel.union.sdk.ad.AdInfo;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Tells a material a slot has already received from one it has not. A GDT material is told by
 * its kind and its price (ecpm and level).
 */
public final class DuplicateMaterialChecker {
    /** Time on screen that earns the reward when the ad's video length is unknown. */
    private static final long REWARD_MILLIS = 15000;
    private static final Map<Long, Set<String>> seen = new HashMap<>();

    public static boolean isDuplicate(long slotId, NativeExpressADView ad) {
        // For example, ecpm 300 and level "A" give "express:300:A", so two different ads with the
        // same price and level count as one material.
        return seen(slotId, "express:" + ad.getECPM() + ":" + ad.getECPMLevel());
    }

    public static boolean isDuplicate(long slotId, SplashAD ad) {
        return seen(slotId, "splash:" + ad.getECPM() + ":" + ad.getECPMLevel());
    }

    public static boolean isDuplicate(long slotId, UnifiedInterstitialAD ad) {
        return seen(slotId, "interstitial:" + ad.getECPM() + ":" + ad.getECPMLevel());
    }

    public static boolean isDuplicateRewardVideo(long slotId, RewardVideoAD ad) {
        return seen(slotId, "reward:" + ad.getECPM() + ":" + ad.getECPMLevel());
    }

    /** Whether an ad shown for spendTime ms earns the reward: its whole video, or 15 s. */
    public static boolean isRewardEligible(AdInfo adInfo, long spendTime) {
        // With durationMs 30000, spendTime must reach 30000; with a null AdInfo or durationMs 0,
        // the bar is 15000.
        return spendTime >= (adInfo != null && adInfo.durationMs > 0 ? adInfo.durationMs : REWARD_MILLIS);
    }

    /**
     * synchronized so two concurrent checks on one slot cannot both see a key as new.
     */
    private static synchronized boolean seen(long slotId, String material) {
        Set<String> materials = seen.get(slotId);
        if (materials == null) {
            materials = new HashSet<>();
            seen.put(slotId, materials);
        }
        // Set.add returns false when the key is already present, so the result is true only for a
        // repeat; the sets are never cleared here.
        return !materials.add(material);
    }
}
