// Stand-in for the KS ad SDK (an ad service, not rebuilt here): a splash ad whose view shows when attached and closes itself 5 s later.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class KsSplashScreenAd {
    private static final long SHOW_MS = 5000;

    private final String title;
    private boolean shown;

    KsSplashScreenAd(String title) {
        this.title = title;
    }

    /** True until the ad has shown: a splash shows once. */
    public boolean isAdEnable() {
        return !shown;
    }

    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        final View view = KsLoadManager.adView(context, title);
        // No skip control is built, so onSkippedAd and the download-tip callbacks never fire here.
        // The SDK's splash view has a skip control that reports onSkippedAd.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (shown) {
                    return;
                }
                shown = true;
                listener.onAdShowStart();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (view.getParent() instanceof ViewGroup) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                        listener.onAdShowEnd();
                    }
                }, SHOW_MS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        return view;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
