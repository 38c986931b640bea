/*
 * Besides its AdInfo, an interstitial holds settable references to the UnifiedInterstitialAD it
 * wraps and to its InteractionListener, so one object carries the platform ad and its callbacks
 * until it is shown. Loads deliver either a list or an error.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.ad.AdInfo;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.List;

/** An interstitial ad from one network. */
public interface UnionInteractionAd {
    AdInfo getAdInfo();

    void setAdInfo(AdInfo adInfo);

    UnifiedInterstitialAD getUnifiedInterstitialAD();

    void setUnifiedInterstitialAD(UnifiedInterstitialAD ad);

    InteractionListener getInteractionListener();

    void setInteractionListener(InteractionListener listener);

    interface InteractionListener {
        void onAdShow(View view);

        void onAdClick(View view);

        void onAdClose();

        void onRenderFail(View view, String msg, int code);
    }

    interface UnionInteractionAdListener {
        void onError(int code, String message);

        void onLoad(List<UnionInteractionAd> ads);
    }
}
