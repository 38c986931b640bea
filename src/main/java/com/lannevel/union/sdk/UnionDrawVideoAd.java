/*
 * The contract for a draw video ad. A loader delivers a list through UnionDrawVideoAdListener. The
 * caller then attaches listeners, calls render and places getDrawView, and finishes with destroy
 * or release. The callbacks are split across three listeners: one for rendering, show and click,
 * one for video playback and progress, and one for the item's custom controls.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.ad.AdInfo;

import java.util.List;

/** A full-screen draw video ad from one network. */
public interface UnionDrawVideoAd {
    void destroy();

    AdInfo getAdInfo();

    String getCacheTime();

    String getCpm();

    View getDrawView();

    String getId();

    int getProType();

    String getSource();

    String getTitle();

    double getVideoDuration();

    String getWfSort();

    boolean isValid();

    void release();

    void render();

    void resume();

    void setAdInfo(AdInfo adInfo);

    void setCustomItemClickListener(CustomItemClickListener listener);

    void setInteractionListener(InteractionListener listener);

    void setVideoListener(VideoListener listener);

    String source();

    interface InteractionListener {
        void onAdShow(View view, int type);

        void onAdClick(View view, int type);

        /**
         * Takes the view, the message and the code, in that order, unlike the listeners' onError,
         * which takes the code and then the message.
         */
        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    interface VideoListener {
        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoAdComplete();

        /**
         * Carries two ints, a main code and an extra code, rather than a message.
         */
        void onVideoError(int errorCode, int extraCode);

        void onVideoLoad();

        /**
         * Both values are longs, while getVideoDuration returns a double.
         */
        void onProgressUpdate(long current, long duration);
    }

    interface CustomItemClickListener {
        void onCancel();

        void onDownload();

        void onTitleClick(int type);
    }

    interface UnionDrawVideoAdListener {
        void onError(int code, String message);

        void onLoad(List<UnionDrawVideoAd> ads);
    }
}
