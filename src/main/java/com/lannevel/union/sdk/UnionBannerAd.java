/*
 * Load results arrive through UnionBannerAdListener as either an error or a list of ads; shown
 * banners report through BannerInteractionListener.
 */
package com.lannevel.union.sdk;

import com.lannevel.union.sdk.ad.AdInfo;

import java.util.List;

/** A banner ad from one network. */
public interface UnionBannerAd {
    AdInfo getAdInfo();

    interface BannerInteractionListener {
        void onAdShow();

        void onAdClose();

        void onAdClick();
    }

    interface UnionBannerAdListener {
        void onError(int code, String message);

        void onLoad(List<UnionBannerAd> ads);
    }
}
