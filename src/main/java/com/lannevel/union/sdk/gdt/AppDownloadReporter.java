/*
 * Each load method reports the request, asks a new TTAdNative for the slot's unit, and on success
 * wraps the network's ad with an AdInfo from LoaderSupport.fill under source "tt" before passing
 * it to the listener. On failure, LoaderSupport.noFill runs first and decides whether the listener
 * also hears the error. Reward ads skip any listener argument: their results go to
 * LoaderSupport.rewardFill or rewardNoFill together with the AdConfig. Finished downloads only
 * join GdtAdLoader's install queue.
 */
package com.lannevel.union.sdk.gdt;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.AdConfig;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.ad.FeedAdWrapper;
import com.lannevel.union.sdk.ad.InterstitialAdImpl;
import com.lannevel.union.sdk.ad.UnionSplashAdImpl;
import com.lannevel.union.sdk.loader.LoaderSupport;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads CSJ (tt) ads, the unit id being the CSJ code id, and reports the downloads the ads start.
 */
public final class AppDownloadReporter {

    /**
     * A new TTAdNative per request, built on the context of AdUnionTool's tool; nothing is shared
     * between loads.
     */
    private static TTAdNative adNative() {
        return new TTAdNative(AdUnionTool.getAdTool().getContext());
    }

    /**
     * A download ad finished downloading its app: reported once installed (see
     * GdtAdLoader.reportInstallAd), through the same queue as the GDT ads.
     */
    public static void reportDownloadFinished(String packageName, AdInfo adInfo) {
        // Only queues the package and its AdInfo; nothing is reported at this point.
        GdtAdLoader.addInstallListener(packageName, adInfo);
    }

    public static void loadSplashAd(final UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, final AdLoader loader, final String requestId, long timeout, final boolean isBuff) {
        // Reported before the load starts, so the request is counted even when the load then
        // fails.
        AdEventReporter.reportRequest(slot, "tt");
        // The long timeout is cast to int, so only values up to Integer.MAX_VALUE ms arrive
        // unchanged.
        adNative().loadSplashAd(slot.getUnitId(), new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                // fill builds the AdInfo for this request id, and it runs even when there is no
                // listener to receive the wrapper.
                UnionSplashAdImpl splashAd = new UnionSplashAdImpl(ad, LoaderSupport.fill(slot, "tt", requestId));
                if (listener != null) {
                    listener.onLoad(splashAd);
                }
            }

            @Override
            public void onSplashLoadFail(int code, String message) {
                // noFill is evaluated first, so the failure is handled even without a listener;
                // the listener hears the error only when noFill returns true.
                if (LoaderSupport.noFill(slot, "tt", loader, isBuff, code, message) && listener != null) {
                    listener.onError(code, message);
                }
            }
        }, (int) timeout);
    }

    public static void loadFeedAd(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener, final AdLoader loader, final String requestId, final boolean isBuff) {
        AdEventReporter.reportRequest(slot, "tt");
        // Asks for slot.getAdCount() ads at once. Each returned ad gets its own FeedAdWrapper and
        // its own fill call, so a batch of three gives three AdInfo objects sharing one request
        // id.
        adNative().loadFeedAd(slot.getUnitId(), slot.getAdCount(), new TTAdNative.FeedAdListener() {
            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // An empty result list reaches the listener as an empty list, not as an error.
                List<UnionFeedAd> feedAds = new ArrayList<>();
                for (TTFeedAd ad : ads) {
                    feedAds.add(new FeedAdWrapper(ad, LoaderSupport.fill(slot, "tt", requestId)));
                }
                if (listener != null) {
                    listener.onLoad(feedAds);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (LoaderSupport.noFill(slot, "tt", loader, isBuff, code, message) && listener != null) {
                    listener.onError(code, message);
                }
            }
        });
    }

    /** The template (express) interstitial. */
    public static void loadExpressInterstitialAd(final UnionAdSlot slot, final UnionInteractionAd.UnionInteractionAdListener listener, final AdLoader loader, final String requestId, final boolean isBuff) {
        AdEventReporter.reportRequest(slot, "tt");
        adNative().loadInteractionExpressAd(slot.getUnitId(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad of the list is wrapped; any further ads are ignored.
                interstitialFill(slot, listener, requestId, ads.get(0));
            }

            @Override
            public void onError(int code, String message) {
                if (LoaderSupport.noFill(slot, "tt", loader, isBuff, code, message) && listener != null) {
                    listener.onError(code, message);
                }
            }
        });
    }

    /** The full-screen video interstitial. */
    public static void loadInterstitialAd(final UnionAdSlot slot, final UnionInteractionAd.UnionInteractionAdListener listener, final AdLoader loader, final String requestId, final boolean isBuff) {
        AdEventReporter.reportRequest(slot, "tt");
        adNative().loadFullScreenVideoAd(slot.getUnitId(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Same path as the express interstitial, so both kinds end up as an
                // InterstitialAdImpl with source "tt" and the network's object in ad.
                interstitialFill(slot, listener, requestId, ad);
            }

            @Override
            public void onError(int code, String message) {
                if (LoaderSupport.noFill(slot, "tt", loader, isBuff, code, message) && listener != null) {
                    listener.onError(code, message);
                }
            }
        });
    }

    /**
     * Shared by both interstitial loaders: it wraps the ad as source "tt", attaches a fresh AdInfo
     * for this request, and delivers it as a one-element list, the shape
     * UnionInteractionAdListener.onLoad takes.
     */
    private static void interstitialFill(UnionAdSlot slot, UnionInteractionAd.UnionInteractionAdListener listener, String requestId, Object ad) {
        InterstitialAdImpl interactionAd = new InterstitialAdImpl("tt");
        interactionAd.ad = ad;
        interactionAd.setAdInfo(LoaderSupport.fill(slot, "tt", requestId));
        if (listener != null) {
            listener.onLoad(Collections.<UnionInteractionAd>singletonList(interactionAd));
        }
    }

    public static void loadRewardVideoAd(final UnionAdSlot slot, final AdConfig adConfig) {
        // Reward requests are reported with adConfig.enabled rather than through reportRequest,
        // and their results travel through adConfig.
        AdEventReporter.report(slot, "tt", adConfig.enabled);
        adNative().loadRewardVideoAd(slot.getUnitId(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The raw TTRewardVideoAd goes to rewardFill, which does the wrapping and
                // delivery.
                LoaderSupport.rewardFill(slot, "tt", adConfig, ad);
            }

            @Override
            public void onError(int code, String message) {
                // A failure goes only to rewardNoFill; no listener is called from here.
                LoaderSupport.rewardNoFill(slot, "tt", adConfig, code, message);
            }
        });
    }
}
