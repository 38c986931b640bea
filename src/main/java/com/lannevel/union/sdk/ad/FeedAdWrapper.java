/*
 * Wraps one feed ad of any network behind UnionFeedAd. The constructor chosen fixes its kind: the
 * native constructor sets nativeAd and its AdInfo and leaves expressAd null, while the express
 * constructor sets expressAd and leaves nativeAd null. The interaction listener and dislike
 * callback start null and are set later through their setters.
 */
package com.lannevel.union.sdk.ad;

import com.lannevel.union.sdk.UnionFeedAd;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * A feed ad: a network's native ad object (GDT NativeUnifiedADData, CSJ TTFeedAd, KS KsFeedAd,
 * Baidu NativeResponse / ExpressResponse, Noah NativeAd), or a GDT express view.
 */
public final class FeedAdWrapper implements UnionFeedAd {
    public final Object nativeAd;
    private final NativeExpressADView expressAd;
    private AdInfo adInfo;
    private FeedInteractionListener interactionListener;
    private DislikeCallback dislikeCallback;

    public FeedAdWrapper(Object nativeAd, AdInfo adInfo) {
        this.nativeAd = nativeAd;
        this.expressAd = null;
        this.adInfo = adInfo;
    }

    /**
     * adInfo stays null here, so an express ad needs setAdInfo before getAdInfo returns anything.
     */
    public FeedAdWrapper(NativeExpressADView expressAd) {
        this.nativeAd = null;
        this.expressAd = expressAd;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public NativeExpressADView getGdtExpressFeedAd() {
        return expressAd;
    }

    public FeedInteractionListener getInteractionListener() {
        return interactionListener;
    }

    public void setInteractionListener(FeedInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    public DislikeCallback getDislikeCallback() {
        return dislikeCallback;
    }

    public void setDislikeCallback(DislikeCallback dislikeCallback) {
        this.dislikeCallback = dislikeCallback;
    }
}
