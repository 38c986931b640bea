// Stand-in for the GDT ad SDK (an ad service, not rebuilt here): a banner ad, a frame that shows a plain ad view once loaded.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdPrice;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean loaded;
    private int ecpm;
    private boolean exposed;

    public UnifiedBannerView(Activity activity, String posId, final UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loaded) {
                    listener.onADClicked();
                }
            }
        });
    }

    /** The stand-in's banner never refreshes itself. */
    public void setRefresh(int seconds) {
    }

    /**
     * Any non-empty position id fills at once with a grey text view here, where the real SDK asks
     * its server for an ad and may answer with none.
     */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(5004, "no fill"));
                    return;
                }
                TextView ad = new TextView(getContext());
                ad.setText("广告");
                ad.setGravity(Gravity.CENTER);
                ad.setBackgroundColor(Color.LTGRAY);
                removeAllViews();
                addView(ad, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                ecpm = AdPrice.next(posId);
                loaded = true;
                listener.onADReceive();
                expose();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        expose();
    }

    private void expose() {
        if (loaded && !exposed && isAttachedToWindow()) {
            exposed = true;
            listener.onADExposure();
        }
    }

    public int getECPM() {
        return ecpm;
    }

    /**
     * Always "A" here, where the real SDK gives the level that came with the ad.
     */
    public String getECPMLevel() {
        return "A";
    }

    public void sendWinNotification(int price) {
        Log.i("GDTAdSdk", "win notification price=" + price);
    }

    public void sendLossNotification(int price, int reason, String winner) {
        Log.i("GDTAdSdk", "loss notification price=" + price + " reason=" + reason + " winner=" + winner);
    }
}
