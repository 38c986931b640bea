// Stand-in for the KS ad SDK (an ad service, not rebuilt here): a draw video ad that plays 5 s while its view is on a window; an app or a test makes one.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

public class KsDrawAd {
    /**
     * Every ad here plays exactly this long, and onVideoPlayError is never called. The SDK plays
     * the ad's own video, which may fail.
     */
    private static final long DURATION_MS = 5000;

    private final Context context;
    private final String title;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View drawView;
    private AdInteractionListener listener;
    private boolean started;
    private boolean done;
    private long remainingMs = DURATION_MS;
    private long playingSince;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            done = true;
            if (listener != null) {
                listener.onVideoPlayEnd();
            }
        }
    };

    /**
     * The constructor is public in this stub so an app or a test can build an ad. In the SDK, draw
     * ads come only from a draw-ad load request.
     */
    public KsDrawAd(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    /**
     * The ad's one view, made on the first call from the context given (the ad's own context when
     * that is null). Attached it shows and plays (start or resume), detached it pauses.
     */
    public View getDrawView(Context context) {
        if (drawView == null) {
            drawView = KsLoadManager.adView(context != null ? context : this.context, title);
            drawView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (done) {
                        return;
                    }
                    if (listener != null) {
                        if (started) {
                            listener.onVideoPlayResume();
                        } else {
                            listener.onAdShow();
                            listener.onVideoPlayStart();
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
                    if (listener != null) {
                        listener.onVideoPlayPause();
                    }
                }
            });
            drawView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
        }
        return drawView;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
