/*
 * A splash wrapper is created before loading and the WindSplashAD is stored in it, so every
 * listener callback refers to the same object. Load success attaches AdInfo and passes the wrapper
 * on, while show, click and close go to LoaderSupport's splash handlers. Reward loads hand the
 * loaded WindRewardVideoAd to rewardFill. In both cases the ad is built with its listener first,
 * and loadAd is called last.
 */
package com.lannevel.union.sdk.gdt;

import android.view.ViewGroup;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.AdConfig;
import com.lannevel.union.sdk.ad.UnionSplashAdImpl;
import com.lannevel.union.sdk.loader.LoaderSupport;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.AdLoader;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;

/** Loads Sigmob (smb) splash and reward ads, the unit id being the placement id, and shows the splash. */
public final class SigmobSplashRenderer {

    public static void show(WindSplashAD splashAd, ViewGroup container) {
        splashAd.show(container);
    }

    public static void loadSplashAd(final UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, final AdLoader loader, final String requestId, long timeout, final boolean isBuff) {
        AdEventReporter.reportRequest(slot, "smb");
        // Created up front so the anonymous listener can capture it; the same object later
        // receives its AdInfo and its show, click and close events.
        final UnionSplashAdImpl splashAd = new UnionSplashAdImpl("smb");
        splashAd.sigmobSplashAd = new WindSplashAD(slot.getUnitId(), new WindSplashADListener() {
            @Override
            public void onSplashAdLoadSuccess(String placementId) {
                // AdInfo is attached only on success, so a wrapper whose load failed never gets
                // one.
                splashAd.setAdInfo(LoaderSupport.fill(slot, "smb", requestId));
                if (listener != null) {
                    listener.onLoad(splashAd);
                }
            }

            @Override
            public void onSplashAdLoadFail(int code, String msg) {
                // noFill always runs first; the listener gets the error only when noFill returns
                // true.
                if (LoaderSupport.noFill(slot, "smb", loader, isBuff, code, msg) && listener != null) {
                    listener.onError(code, msg);
                }
            }

            @Override
            public void onSplashAdShow(String placementId) {
                LoaderSupport.splashShown(splashAd);
            }

            @Override
            public void onSplashAdClick(String placementId) {
                LoaderSupport.splashClicked(splashAd);
            }

            @Override
            public void onSplashAdClose(String placementId) {
                LoaderSupport.splashClosed(splashAd);
            }
        });
        // Called only after the field is assigned, so the ad is stored in the wrapper before any
        // callback can read it.
        splashAd.sigmobSplashAd.loadAd();
    }

    public static void loadRewardVideoAd(final UnionAdSlot slot, final AdConfig adConfig) {
        AdEventReporter.report(slot, "smb", adConfig.enabled);
        // A one-element array lets the listener refer to the ad being built, because a local
        // variable cannot be captured before it has been assigned.
        final WindRewardVideoAd[] rewardAd = new WindRewardVideoAd[1];
        rewardAd[0] = new WindRewardVideoAd(slot.getUnitId(), new WindRewardVideoAdListener() {
            @Override
            public void onRewardAdLoadSuccess(String placementId) {
                // rewardAd[0] is set before loadAd runs, so this is the same object that loaded.
                LoaderSupport.rewardFill(slot, "smb", adConfig, rewardAd[0]);
            }

            @Override
            public void onRewardAdLoadError(int code, String msg) {
                LoaderSupport.rewardNoFill(slot, "smb", adConfig, code, msg);
            }
        });
        rewardAd[0].loadAd();
    }
}
