/*
 * Methods an ADX draw video ad offers to its host: its data from the bid, its view, video
 * playback, rendering and destruction, plus listeners for interaction and video progress.
 */
package com.lannevel.adx.sdk;

import android.view.View;

/** An ADX full-screen draw video ad built from one bid. */
public interface LiquidDrawVideoAd {
    String getId();

    int getType();

    View getView();

    void setInteractionListener(InteractionListener interactionListener);

    String getActiveText();

    void startVideo();

    String getTitle();

    String getDescription();

    double getDuration();

    String getIconUrl();

    String getVideoUrl();

    String getPayload();

    String getUuid();

    String getExtraInfo();

    /**
     * The outcome is reported through InteractionListener's onRenderSuccess or onRenderFail.
     */
    void render();

    void setDownloadListener(LiquidAdDownloadListener downloadListener);

    void setVideoCallbackListener(VideoCallbackListener videoCallbackListener);

    void setCanInterruptVideoPlay(boolean canInterruptVideoPlay);

    void destroy();

    /**
     * Each callback gets the ad view, and the ad's type where one is passed.
     */
    interface InteractionListener {
        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /**
     * onVideoError carries two codes, errorCode and extraCode.
     */
    interface VideoCallbackListener {
        void onVideoAdStartPlay();

        void onVideoAdComplete();

        void onVideoError(int errorCode, int extraCode);
    }
}
