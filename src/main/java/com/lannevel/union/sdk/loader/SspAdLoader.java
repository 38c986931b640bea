/*
 * Starts Baidu splash, interstitial, feed, express feed and reward requests and routes their
 * callbacks into LoaderSupport under the source ssp. Each Baidu ad object is built with its
 * listener first, stored in the union wrapper and only then told to load, so the wrapper already
 * holds it when a callback arrives. Feed loads of either kind go through deliver, which gives
 * every returned ad its own fill report. Errors follow noFill or rewardNoFill: the waterfall moves
 * on, and the listener hears the error only when no layer is left.
 */
package com.lannevel.union.sdk.loader;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.lannevel.union.sdk.AdUnionTool;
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

/** Loads Baidu (ssp) ads; the unit id is the Baidu ad place id. */
public final class SspAdLoader {

    /**
     * Every request here uses the context held by AdUnionTool, never one passed in by a caller.
     */
    private static Context context() {
        return AdUnionTool.getAdTool().getContext();
    }

    public static void loadSplashAd(final UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, final AdLoader loader, final String requestId, long timeout, final boolean isBuff) {
        AdEventReporter.reportRequest(slot, "ssp");
        final UnionSplashAdImpl splashAd = new UnionSplashAdImpl("ssp");
        SplashAd bdSplashAd = new SplashAd(context(), slot.getUnitId(), new SplashAd.SplashInteractionListener() {
            @Override
            public void onADLoaded() {
                splashAd.setAdInfo(LoaderSupport.fill(slot, "ssp", requestId));
                if (listener != null) {
                    listener.onLoad(splashAd);
                }
            }

            @Override
            public void onAdFailed(int code, String msg) {
                if (LoaderSupport.noFill(slot, "ssp", loader, isBuff, code, msg) && listener != null) {
                    listener.onError(code, msg);
                }
            }

            @Override
            public void onAdPresent() {
                LoaderSupport.splashShown(splashAd);
            }

            @Override
            public void onAdClick() {
                LoaderSupport.splashClicked(splashAd);
            }

            @Override
            public void onAdDismissed() {
                LoaderSupport.splashClosed(splashAd);
            }
        });
        // Stored before load so that the splashAd handed to the listener in onADLoaded already
        // holds the Baidu ad, however soon that callback comes.
        splashAd.setBdSplashAd(bdSplashAd);
        bdSplashAd.load();
    }

    public static void loadInterstitialAd(final UnionAdSlot slot, final UnionInteractionAd.UnionInteractionAdListener listener, final AdLoader loader, final String requestId, final boolean isBuff) {
        AdEventReporter.reportRequest(slot, "ssp");
        final InterstitialAdImpl interactionAd = new InterstitialAdImpl("ssp");
        ExpressInterstitialAd bdAd = new ExpressInterstitialAd(context(), slot.getUnitId(), new ExpressInterstitialAd.ExpressInterstitialListener() {
            @Override
            public void onADLoaded() {
                interactionAd.setAdInfo(LoaderSupport.fill(slot, "ssp", requestId));
                if (listener != null) {
                    // One interstitial per load, so the listener always gets a one-item list.
                    listener.onLoad(Collections.<UnionInteractionAd>singletonList(interactionAd));
                }
            }

            @Override
            public void onNoAd(int code, String msg) {
                if (LoaderSupport.noFill(slot, "ssp", loader, isBuff, code, msg) && listener != null) {
                    listener.onError(code, msg);
                }
            }
        });
        // Same order as the splash: the wrapper's ad is set before load, so onADLoaded delivers an
        // InterstitialAdImpl that already holds it.
        interactionAd.ad = bdAd;
        bdAd.load();
    }

    public static void loadFeedAd(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener, final AdLoader loader, final String requestId, final boolean isBuff) {
        AdEventReporter.reportRequest(slot, "ssp");
        new BaiduNativeManager(context(), slot.getUnitId()).loadFeedAd(new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> ads) {
                deliver(slot, listener, requestId, ads);
            }

            @Override
            public void onNativeFail(int code, String msg) {
                if (LoaderSupport.noFill(slot, "ssp", loader, isBuff, code, msg) && listener != null) {
                    listener.onError(code, msg);
                }
            }
        });
    }

    public static void loadExpressFeedAd(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener, final AdLoader loader, final String requestId, final boolean isBuff) {
        AdEventReporter.reportRequest(slot, "ssp");
        new BaiduNativeManager(context(), slot.getUnitId()).loadExpressAd(new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNativeLoad(List<ExpressResponse> ads) {
                deliver(slot, listener, requestId, ads);
            }

            @Override
            public void onNoAd(int code, String msg) {
                if (LoaderSupport.noFill(slot, "ssp", loader, isBuff, code, msg) && listener != null) {
                    listener.onError(code, msg);
                }
            }
        });
    }

    /**
     * Each ad gets its own AdInfo from fill, so a load of three ads sends three ad_fill reports
     * with the same request id. An empty list reaches the listener as an empty onLoad, not as an
     * error, and the waterfall does not move on. List<?> lets native and express responses share
     * this path.
     */
    private static void deliver(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener, String requestId, List<?> ads) {
        List<UnionFeedAd> feedAds = new ArrayList<>();
        for (Object ad : ads) {
            feedAds.add(new FeedAdWrapper(ad, LoaderSupport.fill(slot, "ssp", requestId)));
        }
        if (listener != null) {
            listener.onLoad(feedAds);
        }
    }

    public static void loadRewardVideoAd(final UnionAdSlot slot, final AdConfig adConfig) {
        AdEventReporter.report(slot, "ssp", adConfig.enabled);
        // A one-element array, because the anonymous listener must refer to the RewardVideoAd
        // being built, and a local variable cannot be read inside its own initializer. The
        // listener reads bdAd[0] only when a callback runs, after the assignment below.
        final RewardVideoAd[] bdAd = new RewardVideoAd[1];
        bdAd[0] = new RewardVideoAd(context(), slot.getUnitId(), new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdLoaded() {
                LoaderSupport.rewardFill(slot, "ssp", adConfig, bdAd[0]);
            }

            @Override
            public void onAdFailed(int code, String msg) {
                LoaderSupport.rewardNoFill(slot, "ssp", adConfig, code, msg);
            }
        });
        // load comes after the assignment, so bdAd[0] is set by the time onAdLoaded hands it to
        // rewardFill.
        bdAd[0].load();
    }
}
