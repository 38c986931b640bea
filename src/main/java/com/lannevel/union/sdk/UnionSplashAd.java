/*
 * One interface covers splash ads from several SDKs. It holds native splash objects of several
 * types (SplashAD, CSJSplashAd, KsSplashScreenAd and others), each behind its own getter, with
 * setters for some of them. render draws the ad into a parent supplied by the caller. isValid,
 * getCacheTime, getCpm and getWfSort describe a loaded ad. UnionSplashAdListener delivers a single
 * splash or an error, and also answers isSupportZoomOut and receives onZoomOut.
 */
package com.lannevel.union.sdk;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.union.sdk.ad.AdInfo;
import com.qq.e.ads.splash.SplashAD;

/** A splash ad from one network. */
public interface UnionSplashAd {
    AdInfo getAdInfo();

    com.baidu.mobads.sdk.api.SplashAd getBdSplashAd();

    String getCacheTime();

    String getCpm();

    String getId();

    InteractionListener getInteractionListener();

    KsSplashScreenAd getKsSplashAd();

    com.noah.api.SplashAd getNoahSplashAd();

    SplashAD getSplashAD();

    CSJSplashAd getTTSplashAd();

    View getVivoSplashView();

    String getWfSort();

    boolean isValid();

    boolean render(ViewGroup parent);

    void setAdInfo(AdInfo adInfo);

    void setBdSplashAd(com.baidu.mobads.sdk.api.SplashAd bdSplashAd);

    void setInteractionListener(InteractionListener interactionListener);

    void setNoahSplashAd(com.noah.api.SplashAd noahSplashAd);

    void setSplashAd(SplashAD splashAd);

    void setVivoSplashAdView(View vivoView);

    String source();

    interface InteractionListener {
        void onAdClick(View view);

        void onAdShow(View view);

        void onAdSkip();

        void onAdTimeOver();
    }

    interface UnionSplashAdListener {
        void onError(int code, String message);

        /**
         * One splash per load, not a list.
         */
        void onLoad(UnionSplashAd splashAd);

        boolean isSupportZoomOut();

        void onZoomOut();
    }
}
