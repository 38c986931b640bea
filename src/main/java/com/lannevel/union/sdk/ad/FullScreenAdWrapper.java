/*
 * Carries one full-screen ad. ad and source are fixed by the constructor, while the public GDT
 * fields, renderListener and expressShowTime are assigned afterwards by whoever loads or shows the
 * ad. adInfo and the interaction listener start null until their setters run.
 */
package com.lannevel.union.sdk.ad;

import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;

/**
 * A full-screen ad. A GDT loader sets exactly one of expressAd, splashAd and interstitialAd;
 * another network's ad object is given to the constructor.
 */
public final class FullScreenAdWrapper implements UnionFullScreenVideoAd {
    public final Object ad;
    public final String source;
    public NativeExpressADView expressAd;
    public SplashAD splashAd;
    public UnifiedInterstitialAD interstitialAd;
    public RenderListener renderListener;
    /**
     * A plain long, so it reads 0 until something assigns it.
     */
    public long expressShowTime;
    private AdInfo adInfo;
    private FullScreenVideoAdInteractionListener adInteractionListener;

    public FullScreenAdWrapper(Object ad, String source) {
        this.ad = ad;
        this.source = source;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public FullScreenVideoAdInteractionListener getAdInteractionListener() {
        return adInteractionListener;
    }

    public void setAdInteractionListener(FullScreenVideoAdInteractionListener adInteractionListener) {
        this.adInteractionListener = adInteractionListener;
    }
}
