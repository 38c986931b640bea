/*
 * Each load reports the request, calls a new KsLoadManager with the slot's unit id, and wraps what
 * returns with AdInfo from LoaderSupport.fill under source "ks". On failure, noFill decides
 * whether the listener also hears the error. Splash, interstitial and feed results go to the
 * listener; reward ads go through rewardFill and rewardNoFill with the AdConfig.
 */
package com.lannevel.union.sdk.loader;

import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.AdConfig;
import com.lannevel.union.sdk.ad.FeedAdWrapper;
import com.lannevel.union.sdk.ad.InterstitialAdImpl;
import com.lannevel.union.sdk.ad.UnionSplashAdImpl;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Loads Kuaishou (ks) ads; the unit id is the KS position id. */
public final class KsAdLoader {

    public static void loadSplashAd(final UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, final AdLoader loader, final String requestId, final boolean isBuff) {
        AdEventReporter.reportRequest(slot, "ks");
        // Unlike the tt splash, this loader takes no timeout.
        new KsLoadManager().loadSplashScreenAd(slot.getUnitId(), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                // The wrapper and its AdInfo are built on every success, even when there is no
                // listener.
                UnionSplashAdImpl splashAd = new UnionSplashAdImpl(ad, LoaderSupport.fill(slot, "ks", requestId));
                if (listener != null) {
                    listener.onLoad(splashAd);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // noFill always runs; the listener gets the error only when it returns true.
                if (LoaderSupport.noFill(slot, "ks", loader, isBuff, code, msg) && listener != null) {
                    listener.onError(code, msg);
                }
            }
        });
    }

    public static void loadInterstitialAd(final UnionAdSlot slot, final UnionInteractionAd.UnionInteractionAdListener listener, final AdLoader loader, final String requestId, final boolean isBuff) {
        AdEventReporter.reportRequest(slot, "ks");
        new KsLoadManager().loadInterstitialAd(slot.getUnitId(), new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> ads) {
                InterstitialAdImpl interactionAd = new InterstitialAdImpl("ks");
                // Only the first interstitial of the list is wrapped; any others are ignored.
                interactionAd.ad = ads.get(0);
                interactionAd.setAdInfo(LoaderSupport.fill(slot, "ks", requestId));
                if (listener != null) {
                    listener.onLoad(Collections.<UnionInteractionAd>singletonList(interactionAd));
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (LoaderSupport.noFill(slot, "ks", loader, isBuff, code, msg) && listener != null) {
                    listener.onError(code, msg);
                }
            }
        });
    }

    public static void loadFeedAd(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener, final AdLoader loader, final String requestId, final boolean isBuff) {
        AdEventReporter.reportRequest(slot, "ks");
        // Asks for getAdCount() ads at once; each one gets its own wrapper and AdInfo, and an
        // empty list reaches the listener as an empty list.
        new KsLoadManager().loadFeedAd(slot.getUnitId(), slot.getAdCount(), new KsLoadManager.FeedAdListener() {
            @Override
            public void onFeedAdLoad(List<KsFeedAd> ads) {
                List<UnionFeedAd> feedAds = new ArrayList<>();
                for (KsFeedAd ad : ads) {
                    feedAds.add(new FeedAdWrapper(ad, LoaderSupport.fill(slot, "ks", requestId)));
                }
                if (listener != null) {
                    listener.onLoad(feedAds);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (LoaderSupport.noFill(slot, "ks", loader, isBuff, code, msg) && listener != null) {
                    listener.onError(code, msg);
                }
            }
        });
    }

    public static void loadRewardVideoAd(final UnionAdSlot slot, final AdConfig adConfig) {
        // Reported with adConfig.enabled; the results then go through adConfig, as with the other
        // networks' reward loaders.
        AdEventReporter.report(slot, "ks", adConfig.enabled);
        new KsLoadManager().loadRewardVideoAd(slot.getUnitId(), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> ads) {
                // Only the first reward ad is handed on, raw, for rewardFill to wrap.
                LoaderSupport.rewardFill(slot, "ks", adConfig, ads.get(0));
            }

            @Override
            public void onError(int code, String msg) {
                // A failure reaches only rewardNoFill; no listener is called here.
                LoaderSupport.rewardNoFill(slot, "ks", adConfig, code, msg);
            }
        });
    }
}
