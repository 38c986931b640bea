/*
 * Shared steps every network loader takes with a layer's outcome. fill builds and reports the
 * AdInfo of a loaded ad. noFill reports a miss, then either starts the waterfall's next layer or
 * tells the caller to pass the error on. The reward pair does the same through AdConfig. The
 * splash helpers turn a network splash's show, click and close into reporter events plus calls on
 * the UnionSplashAd's interaction listener. The class keeps no state of its own.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.AdConfig;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.ad.RewardVideoAdWrapper;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.AdLoader;

/** What every network loader does with a layer's result, as GdtAdLoader does it. */
public final class LoaderSupport {

    /** A layer filled: the ad's AdInfo from the slot, reported. */
    public static AdInfo fill(UnionAdSlot slot, String source, String requestId) {
        AdInfo adInfo = AdInfo.create(slot, source, requestId);
        AdEventReporter.report(adInfo);
        // fetchDuration is zeroed only after the report, so the ad_fill event carries whatever
        // AdInfo.create put there, while the returned AdInfo carries 0.
        adInfo.fetchDuration = 0;
        return adInfo;
    }

    /**
     * A layer did not fill: reported (unless it was a buffered request), then the waterfall moves
     * on. True when there is no waterfall left to move, so the caller's listener must hear it.
     */
    public static boolean noFill(UnionAdSlot slot, String source, AdLoader loader, boolean isBuff, int code, String msg) {
        if (!isBuff) {
            AdEventReporter.report(slot, source, 60007, code + ":" + msg);
        }
        // With a layer left, loadNext starts it and false keeps the caller silent, so the listener
        // hears a single error, from the last layer only.
        if (loader != null && !loader.isExhausted()) {
            loader.loadNext(source);
            return false;
        }
        return true;
    }

    /** A reward layer filled: the wrapped ad goes to the waterfall or the listener. */
    public static void rewardFill(UnionAdSlot slot, String source, AdConfig adConfig, Object ad) {
        RewardVideoAdWrapper wrapper = new RewardVideoAdWrapper();
        wrapper.ad = ad;
        wrapper.setAdInfo(fill(slot, source, adConfig.source));
        wrapper.getAdInfo().rpm = slot.getRpm();
        adConfig.onRewardLoaded(wrapper);
    }

    /** A reward layer did not fill. */
    public static void rewardNoFill(UnionAdSlot slot, String source, AdConfig adConfig, int code, String msg) {
        // adConfig.enabled plays the part of noFill's isBuff: loadRewardVideoAd reports the
        // request with enabled as its buff flag, and an enabled config's error goes unreported
        // here.
        if (!adConfig.enabled) {
            AdEventReporter.report(slot, source, 60007, code + ":" + msg);
        }
        adConfig.onRewardError(source, code, msg);
    }

    // A splash whose network calls back on its own listener tells the union ad's listener.

    public static void splashShown(UnionSplashAd splashAd) {
        AdEventReporter.reportShow(splashAd.getAdInfo());
        if (splashAd.getInteractionListener() != null) {
            splashAd.getInteractionListener().onAdShow(null);
        }
    }

    public static void splashClicked(UnionSplashAd splashAd) {
        AdEventReporter.reportClick(splashAd.getAdInfo());
        if (splashAd.getInteractionListener() != null) {
            splashAd.getInteractionListener().onAdClick(null);
        }
    }

    /**
     * The listener hears the network's close as onAdTimeOver.
     */
    public static void splashClosed(UnionSplashAd splashAd) {
        AdEventReporter.reportClose(splashAd.getAdInfo());
        if (splashAd.getInteractionListener() != null) {
            splashAd.getInteractionListener().onAdTimeOver();
        }
    }
}
