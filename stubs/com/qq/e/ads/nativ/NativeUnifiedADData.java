// Stand-in for the GDT ad SDK (an ad service, not rebuilt here): one native ad; it reports exposure and clicks on the views bound to it and plays a 5 s "video" in its media view.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public class NativeUnifiedADData {
    private static final int DURATION = 5000;
    private final String posId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NativeADEventListener eventListener;
    private NativeADMediaListener mediaListener;
    private boolean exposed;
    private boolean started;
    private boolean playing;
    private boolean paused;
    private long remaining = DURATION;
    private long endAt;
    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            playing = false;
            if (mediaListener != null) {
                mediaListener.onVideoCompleted();
            }
        }
    };

    public static class AppMiitInfo {
        private final String appName;

        AppMiitInfo(String appName) {
            this.appName = appName;
        }

        public String getAppName() {
            return appName;
        }
    }

    NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    public String getTitle() {
        return "广告 " + posId;
    }

    public String getIconUrl() {
        return "https://ad.invalid/gdt/" + posId + "/icon.png";
    }

    public boolean isAppAd() {
        return posId.contains("download");
    }

    public AppMiitInfo getAppMiitInfo() {
        return isAppAd() ? new AppMiitInfo("应用 " + posId) : null;
    }

    /**
     * Fixed at 0 here, where the real SDK reports the app's download or install state.
     */
    public int getAppStatus() {
        return 0;
    }

    /**
     * Fixed at 0 here, where the real SDK reports the download's progress.
     */
    public int getProgress() {
        return 0;
    }

    /** 2: a video ad. */
    public int getAdPatternType() {
        return 2;
    }

    /**
     * params is ignored here, where the real SDK uses it to place its ad logo in the container;
     * exposure is also counted on attach alone, not on how much of the ad is on screen.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params,
                             List<View> clickViews, List<View> creativeViews) {
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!exposed && eventListener != null) {
                    exposed = true;
                    eventListener.onADExposed();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onADClicked();
                }
            }
        };
        for (View view : clickViews) {
            view.setOnClickListener(click);
        }
        for (View view : creativeViews) {
            view.setOnClickListener(click);
        }
    }

    /**
     * option is ignored here, unlike the real SDK, which applies it to the video.
     */
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        mediaListener = listener;
        TextView video = new TextView(mediaView.getContext());
        video.setText("广告");
        video.setGravity(Gravity.CENTER);
        video.setBackgroundColor(Color.DKGRAY);
        mediaView.addView(video, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mediaView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!started && mediaListener != null) {
                    started = true;
                    mediaListener.onVideoInit();
                    mediaListener.onVideoLoaded(DURATION);
                    mediaListener.onVideoReady();
                    mediaListener.onVideoStart();
                    play();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (playing) {
                    handler.removeCallbacks(complete);
                    remaining = endAt - SystemClock.uptimeMillis();
                    playing = false;
                    paused = true;
                    mediaListener.onVideoPause();
                }
            }
        });
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void resume() {
        if (paused && mediaListener != null) {
            paused = false;
            mediaListener.onVideoResume();
            play();
        }
    }

    public void destroy() {
        handler.removeCallbacks(complete);
        playing = false;
        paused = false;
        mediaListener = null;
        eventListener = null;
    }

    private void play() {
        playing = true;
        endAt = SystemClock.uptimeMillis() + remaining;
        handler.postDelayed(complete, remaining);
    }
}
