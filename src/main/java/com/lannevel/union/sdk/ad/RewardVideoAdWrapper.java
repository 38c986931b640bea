/*
 * Holds one reward ad, either the GDT RewardVideoAD or another network's object, and notes when
 * the wrapper was built, so getCacheTime can tell how long it has been kept.
 */
package com.lannevel.union.sdk.ad;

import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * A reward ad: the GDT RewardVideoAD, or another network's ad object in ad (CSJ TTRewardVideoAd,
 * KS KsRewardVideoAd, Baidu RewardVideoAd, Noah RewardedVideoAd, Sigmob WindRewardVideoAd, or an
 * ADX bid).
 */
public final class RewardVideoAdWrapper implements UnionRewardVideoAd {
    public RewardVideoAD rewardVideoAd;
    public Object ad;
    /**
     * Taken once, when the wrapper is built; inside a RewardVideoCallback that is the moment the
     * callback object is created.
     */
    private final long createTime = System.currentTimeMillis();
    private AdInfo adInfo;
    private RewardAdInteractionListener adInteractionListener;

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /** Whole seconds since the ad loaded. */
    public String getCacheTime() {
        // Integer division truncates, so 2999 ms elapsed gives "2" and 999 ms gives "0".
        return String.valueOf((System.currentTimeMillis() - createTime) / 1000);
    }

    public RewardAdInteractionListener getAdInteractionListener() {
        return adInteractionListener;
    }

    public void setAdInteractionListener(RewardAdInteractionListener adInteractionListener) {
        this.adInteractionListener = adInteractionListener;
    }
}
