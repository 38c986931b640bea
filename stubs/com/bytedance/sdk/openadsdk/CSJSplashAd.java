// Stand-in for the CSJ ad SDK (an ad service, not rebuilt here): a splash ad that shows when its view is attached and closes 5 s later.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class CSJSplashAd {
    private static final long SHOW_MS = 5000;

    private final String title;
    private final int interactionType;
    private final View splashView;
    private SplashAdListener listener;
    private TTAppDownloadListener downloadListener;
    private boolean shown;

    CSJSplashAd(Context context, String title) {
        this.title = title;
        // Here the type depends only on whether the title contains "download"; the real SDK takes
        // it from the ad its server delivers.
        this.interactionType = TTAdNative.interactionType(title);
        this.splashView = TTAdNative.adView(context, title);
        splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    if (listener != null) {
                        listener.onSplashAdShow(CSJSplashAd.this);
                    }
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            close();
                        }
                    }, SHOW_MS);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        splashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSplashAdClick(CSJSplashAd.this);
                }
                if (interactionType == 4) {
                    TTAdNative.download(downloadListener, CSJSplashAd.this.title);
                }
            }
        });
    }

    private void close() {
        if (splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        if (listener != null) {
            listener.onSplashAdClose(this, 1);
        }
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return splashView;
    }

    /** 4: the ad downloads an app; 3: it opens a landing page. */
    public int getInteractionType() {
        return interactionType;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
