/*
 * Wraps one interstitial behind UnionInteractionAd. source names the network and is fixed when the
 * wrapper is built, while the network's ad, the GDT ad, AdInfo and the listener are set
 * afterwards. The tt and ks loaders build it with their short name, put the network's ad object in
 * ad, and set AdInfo before handing it to the listener.
 */
package com.lannevel.union.sdk.ad;

import com.lannevel.union.sdk.UnionInteractionAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * An interstitial ad: the GDT UnifiedInterstitialAD, or another network's ad object in ad
 * (CSJ TTNativeExpressAd / TTFullScreenVideoAd, KS KsInterstitialAd, Baidu ExpressInterstitialAd).
 */
public final class InterstitialAdImpl implements UnionInteractionAd {
    public final String source;
    /**
     * Not final because loaders assign it after construction, as interstitialFill and KsAdLoader
     * do.
     */
    public Object ad;
    private UnifiedInterstitialAD unifiedInterstitialAD;
    private AdInfo adInfo;
    private InteractionListener interactionListener;

    public InterstitialAdImpl(String source) {
        this.source = source;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public UnifiedInterstitialAD getUnifiedInterstitialAD() {
        return unifiedInterstitialAD;
    }

    @Override
    public void setUnifiedInterstitialAD(UnifiedInterstitialAD ad) {
        this.unifiedInterstitialAD = ad;
    }

    @Override
    public InteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }
}
