/*
 * The fields are public and are set by the caller before the load starts; the two methods route
 * the outcome. A loaded reward ad goes to the waterfall only when adInfo is set and enabled is
 * true. An error goes to the waterfall whenever adInfo is set, whatever enabled holds. So with
 * adInfo set and enabled false, loads reach the listener while errors still drive the waterfall.
 */
package com.lannevel.union.sdk.ad;

import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.waterfall.AdLoader;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One request of a full-screen or reward ad. With a waterfall in adInfo and enabled set, results
 * go to the waterfall; otherwise to the listener. The counters are shared by the waterfalls of
 * one request: clickCount counts filled layers, impressionCount failed ones.
 */
public class AdConfig {
    public boolean enabled;
    public String source;
    public AdLoader adInfo;
    public UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener;
    public UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;
    /**
     * Atomic, so counts bumped from callbacks on different threads are not lost.
     */
    public AtomicInteger impressionCount = new AtomicInteger();
    public AtomicInteger clickCount = new AtomicInteger();

    /** Hands a loaded reward ad on, as GdtAdLoader does. */
    public void onRewardLoaded(UnionRewardVideoAd ad) {
        if (adInfo != null && enabled) {
            adInfo.onLoaded(ad);
        } else if (rewardListener != null) {
            rewardListener.onLoad(ad);
        }
    }

    /** A reward layer that did not fill: the waterfall moves on unless exhausted, else the listener hears it. */
    public void onRewardError(String source, int code, String message) {
        if (adInfo != null) {
            // loadNext runs only when onError2 returns false; source names the layer that has just
            // failed.
            if (!adInfo.onError2(code, message)) {
                adInfo.loadNext(source);
            }
        } else if (rewardListener != null) {
            rewardListener.onError(code, message);
        }
    }
}
