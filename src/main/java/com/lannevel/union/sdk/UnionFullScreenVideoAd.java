/*
 * Unlike banners and feeds, a load yields one ad rather than a list. Show, click, close and
 * completion come through the interaction listener, which also carries onRewardVerify; rendering
 * reports separately through RenderListener.
 */
package com.lannevel.union.sdk;

import com.lannevel.union.sdk.ad.AdInfo;

/** A full-screen ad (express feed, splash or interstitial shown full screen) from one network. */
public interface UnionFullScreenVideoAd {
    AdInfo getAdInfo();

    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onRewardVerify(boolean verified, int amount, String name);
    }

    interface RenderListener {
        void onRenderSuccess();

        void onRenderFail(String msg);
    }

    interface UnionFullScreenVideoAdListener {
        void onError(int code, String message);

        void onLoad(UnionFullScreenVideoAd ad);
    }
}
