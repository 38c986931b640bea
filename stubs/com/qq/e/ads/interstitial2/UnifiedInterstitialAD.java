// Stand-in for the GDT ad SDK (an ad service, not rebuilt here): an interstitial (1.0 or full-screen video) ad shown over an activity's content for 5 s.
package com.qq.e.ads.interstitial2;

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

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdPrice;

import java.util.Map;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private int ecpm;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The option is ignored here, unlike the real SDK, which applies it to the ad's video.
     */
    public void setVideoOption(VideoOption option) {
    }

    /** The 1.0 interstitial: received, then rendered. */
    public void loadAD() {
        load(false);
    }

    /** The full-screen video interstitial: received, then its video cached. */
    public void loadFullScreenAD() {
        load(true);
    }

    private void load(final boolean fullScreen) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(5004, "no fill"));
                    return;
                }
                ecpm = AdPrice.next(posId);
                loaded = true;
                listener.onADReceive();
                if (fullScreen) {
                    listener.onVideoCached();
                } else {
                    listener.onRenderSuccess();
                }
            }
        });
    }

    public boolean isValid() {
        return loaded;
    }

    public void showFullScreenAD(Activity activity) {
        show(activity);
    }

    public void show(Activity activity) {
        if (!loaded) {
            return;
        }
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final TextView view = new TextView(activity);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        content.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listener.onADOpened();
        listener.onADExposure();
        // Closes on its own after 5 s here, where the real interstitial stays until the user
        // closes it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(view);
                listener.onADClosed();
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

    public void sendLossNotification(int price, int reason, String winner) {
        Log.i("GDTAdSdk", "loss notification price=" + price + " reason=" + reason + " winner=" + winner);
    }

    public void sendLossNotification(Map<String, Object> info) {
        Log.i("GDTAdSdk", "loss notification " + info);
    }
}
