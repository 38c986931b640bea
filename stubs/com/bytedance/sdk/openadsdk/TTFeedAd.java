// Stand-in for the CSJ ad SDK (an ad service, not rebuilt here): a feed ad with a 5-second video that plays while its view is on a window.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

public class TTFeedAd extends TTNativeAd {
    /**
     * Every ad here plays exactly this long and never reports progress or errors. The SDK plays
     * the ad's own video and reports its real length and progress.
     */
    private static final long DURATION_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private View adView;
    private VideoAdListener videoListener;
    private boolean started;
    private boolean done;
    private long remainingMs = DURATION_MS;
    private long playingSince;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            done = true;
            if (videoListener != null) {
                videoListener.onVideoAdComplete(TTFeedAd.this);
            }
        }
    };

    TTFeedAd(Context context, String title) {
        super(context, title);
    }

    /** The video view: attached it plays (load, start or continue), detached it pauses. */
    public View getAdView() {
        if (adView == null) {
            adView = TTAdNative.adView(context, getTitle());
            adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (done) {
                        return;
                    }
                    if (videoListener != null) {
                        if (started) {
                            videoListener.onVideoAdContinuePlay(TTFeedAd.this);
                        } else {
                            videoListener.onVideoLoad(TTFeedAd.this);
                            videoListener.onVideoAdStartPlay(TTFeedAd.this);
                        }
                    }
                    started = true;
                    playingSince = SystemClock.uptimeMillis();
                    handler.postDelayed(complete, remainingMs);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (done) {
                        return;
                    }
                    handler.removeCallbacks(complete);
                    remainingMs -= SystemClock.uptimeMillis() - playingSince;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused(TTFeedAd.this);
                    }
                }
            });
        }
        return adView;
    }

    /** In seconds. */
    public double getVideoDuration() {
        return DURATION_MS / 1000.0;
    }

    /**
     * This stub always returns the same fixed URL. The SDK returns the cover image of the ad's own
     * video.
     */
    public TTImage getVideoCoverImage() {
        return new TTImage("https://example.invalid/cover.png");
    }

    public void setVideoAdListener(VideoAdListener listener) {
        this.videoListener = listener;
    }

    /** Stops the video for good: no more video callbacks. */
    void stopVideo() {
        done = true;
        handler.removeCallbacks(complete);
    }

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }
}
