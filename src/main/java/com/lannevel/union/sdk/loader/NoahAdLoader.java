/*
 * Starts Noah splash, feed and reward requests with the context held by AdUnionTool, and routes
 * each callback into LoaderSupport under the source noah. Every request is reported first. A load
 * wraps the Noah ad with an AdInfo from fill: as a UnionSplashAdImpl, a one-item feed list or a
 * reward wrapper. An error goes through noFill or rewardNoFill, where the waterfall gets its next
 * layer and the listener hears the error only when none is left. The splash's show, click and
 * close callbacks go to the same UnionSplashAdImpl that the listener got on load.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.AdConfig;
import com.lannevel.union.sdk.ad.FeedAdWrapper;
import com.lannevel.union.sdk.ad.UnionSplashAdImpl;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.AdLoader;
import com.noah.api.NativeAd;
import com.noah.api.RewardedVideoAd;
import com.noah.api.SplashAd;

import java.util.Collections;

/** Loads Noah ads; the unit id is the Noah slot id. */
public final class NoahAdLoader {

    public static void loadSplashAd(final UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, final AdLoader loader, final String requestId, long timeout, final boolean isBuff) {
        AdEventReporter.reportRequest(slot, "noah");
        // Made before the request so that the load callback and the later show, click and close
        // callbacks all act on the one object.
        final UnionSplashAdImpl splashAd = new UnionSplashAdImpl("noah");
        SplashAd.load(AdUnionTool.getAdTool().getContext(), slot.getUnitId(), new SplashAd.AdListener() {
            @Override
            public void onAdLoaded(SplashAd ad) {
                splashAd.setNoahSplashAd(ad);
                splashAd.setAdInfo(LoaderSupport.fill(slot, "noah", requestId));
                if (listener != null) {
                    listener.onLoad(splashAd);
                }
            }

            @Override
            public void onAdError(int code, String msg) {
                if (LoaderSupport.noFill(slot, "noah", loader, isBuff, code, msg) && listener != null) {
                    listener.onError(code, msg);
                }
            }

            @Override
            public void onAdShown() {
                LoaderSupport.splashShown(splashAd);
            }

            @Override
            public void onAdClicked() {
                LoaderSupport.splashClicked(splashAd);
            }

            @Override
            public void onAdClosed() {
                LoaderSupport.splashClosed(splashAd);
            }
        });
    }

    public static void loadFeedAd(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener, final AdLoader loader, final String requestId, final boolean isBuff) {
        AdEventReporter.reportRequest(slot, "noah");
        NativeAd.load(AdUnionTool.getAdTool().getContext(), slot.getUnitId(), new NativeAd.AdListener() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                FeedAdWrapper feedAd = new FeedAdWrapper(ad, LoaderSupport.fill(slot, "noah", requestId));
                if (listener != null) {
                    // Each onAdLoaded carries one NativeAd, so the listener always gets a one-item
                    // list.
                    listener.onLoad(Collections.<UnionFeedAd>singletonList(feedAd));
                }
            }

            @Override
            public void onAdError(int code, String msg) {
                if (LoaderSupport.noFill(slot, "noah", loader, isBuff, code, msg) && listener != null) {
                    listener.onError(code, msg);
                }
            }
        });
    }

    public static void loadRewardVideoAd(final UnionAdSlot slot, final AdConfig adConfig) {
        // The request is reported with adConfig.enabled as its buff flag, unlike splash and feed
        // requests, which reportRequest always marks false.
        AdEventReporter.report(slot, "noah", adConfig.enabled);
        RewardedVideoAd.load(AdUnionTool.getAdTool().getContext(), slot.getUnitId(), new RewardedVideoAd.AdListener() {
            @Override
            public void onAdLoaded(RewardedVideoAd ad) {
                LoaderSupport.rewardFill(slot, "noah", adConfig, ad);
            }

            @Override
            public void onAdError(int code, String msg) {
                LoaderSupport.rewardNoFill(slot, "noah", adConfig, code, msg);
            }
        });
    }
}
