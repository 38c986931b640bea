// Stand-in for the GDT ad SDK (an ad service, not rebuilt here): a splash ad, fetched first and then shown in a container until it closes itself after 5 s.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdPrice;

import java.util.Map;

public class SplashAD {
    /** A fetched splash ad may be shown for 30 minutes. */
    private static final long VALID_MILLIS = 30 * 60 * 1000L;
    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private int ecpm;

    /** listener may be a SplashADZoomOutListener. The fetch answers at once, so fetchTimeout is never reached. */
    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchTimeout) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(5004, "no fill"));
                    return;
                }
                ecpm = AdPrice.next(posId);
                loaded = true;
                listener.onADLoaded(System.currentTimeMillis() + VALID_MILLIS);
            }
        });
    }

    public void fetchFullScreenAdOnly() {
        fetchAdOnly();
    }

    public boolean isValid() {
        return loaded;
    }

    public void showFullScreenAd(ViewGroup container) {
        showAd(container);
    }

    public void showAd(final ViewGroup container) {
        if (!loaded) {
            return;
        }
        final TextView view = new TextView(container.getContext());
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listener.onADPresent();
        listener.onADExposure();
        // onADTick is never called here, unlike the real splash ad, which reports its countdown as
        // it runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.removeView(view);
                listener.onADDismissed();
            }
        }, 5000);
    }

    public int getECPM() {
        return ecpm;
    }

    public String getECPMLevel() {
        return "A";
    }

    /**
     * Only logs here, where the real SDK reports the bidding result to its server.
     */
    public void sendWinNotification(int price) {
        Log.i("GDTAdSdk", "win notification price=" + price);
    }

    public void sendWinNotification(Map<String, Object> info) {
        Log.i("GDTAdSdk", "win notification " + info);
    }

    public void sendLossNotification(Map<String, Object> info) {
        Log.i("GDTAdSdk", "loss notification " + info);
    }
}
