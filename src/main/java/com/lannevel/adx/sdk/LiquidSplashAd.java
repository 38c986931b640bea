/*
 * Methods an ADX splash ad offers to its host: its view, type and ids, plus listeners.
 */
package com.lannevel.adx.sdk;

import android.view.View;

/** An ADX splash ad built from one bid. */
public interface LiquidSplashAd {
    View getView();

    int getType();

    String getUuid();

    String getExtraInfo();

    void setInteractionListener(InteractionListener interactionListener);

    void setDownloadListener(LiquidAdDownloadListener downloadListener);

    /**
     * Show and click callbacks get the ad view; skip and time over take no arguments.
     */
    interface InteractionListener {
        void onAdClick(View view);

        void onAdShow(View view);

        void onAdSkip();

        void onAdTimeOver();
    }
}
