// Stand-in for the CSJ ad SDK (an ad service, not rebuilt here): an express (ready-rendered) ad with a 5-second video; an app or a test may make one.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;

public class TTNativeExpressAd {
    /**
     * Every ad plays exactly this long. There are no onVideoLoad, onProgressUpdate or onVideoError
     * calls. The SDK plays the ad's own video and reports its progress.
     */
    private static final long DURATION_MS = 5000;

    private final Context context;
    private final String title;
    private final int interactionType;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View adView;
    private ExpressAdInteractionListener interactionListener;
    private ExpressVideoAdListener videoListener;
    private TTAppDownloadListener downloadListener;
    private boolean started;
    private boolean done;
    private long remainingMs = DURATION_MS;
    private long playingSince;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            done = true;
            if (videoListener != null) {
                videoListener.onVideoAdComplete();
            }
        }
    };

    /**
     * The constructor is public in this stub so an app or a test can build an ad. In the SDK,
     * express ads come only from a load request.
     */
    public TTNativeExpressAd(Context context, String title) {
        this.context = context;
        this.title = title;
        this.interactionType = TTAdNative.interactionType(title);
    }

    /** Builds the view and reports its size in dp, on the main looper. */
    public void render() {
        final View view = getExpressAdView();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (interactionListener != null) {
                    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                    // This stub always reports the whole screen size in dp and never calls
                    // onRenderFail. The SDK reports the ad's rendered size and calls onRenderFail
                    // when rendering fails.
                    interactionListener.onRenderSuccess(view, metrics.widthPixels / metrics.density,
                            metrics.heightPixels / metrics.density);
                }
            }
        });
    }

    /** The ad's view: attached it shows and plays (start or continue), detached it pauses. */
    public View getExpressAdView() {
        if (adView == null) {
            adView = TTAdNative.adView(context, title);
            adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (done) {
                        return;
                    }
                    if (!started && interactionListener != null) {
                        interactionListener.onAdShow(v, interactionType);
                    }
                    if (videoListener != null) {
                        if (started) {
                            videoListener.onVideoAdContinuePlay();
                        } else {
                            videoListener.onVideoAdStartPlay();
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
                        videoListener.onVideoAdPaused();
                    }
                }
            });
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (interactionListener != null) {
                        interactionListener.onAdClicked(v, interactionType);
                    }
                    if (interactionType == 4) {
                        TTAdNative.download(downloadListener, title);
                    }
                }
            });
        }
        return adView;
    }

    /** Stops the video for good: no more video callbacks. */
    public void destroy() {
        done = true;
        handler.removeCallbacks(complete);
    }

    /** The stand-in's video cannot be paused by a tap, so there is nothing to allow or forbid. */
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        this.videoListener = listener;
    }

    /** 4: the ad downloads an app; 3: it opens a landing page. */
    public int getInteractionType() {
        return interactionType;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onClickRetry();

        void onVideoAdComplete();
    }
}
