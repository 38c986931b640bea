// Stand-in for the GDT ad SDK (an ad service, not rebuilt here): a reward video ad that plays for 5 s over the activity's content, then rewards and closes.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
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

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RewardVideoAD {
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private int ecpm;
    private boolean shown;
    private boolean closed;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The options are dropped here, so no server-side verification is ever made, unlike the real
     * SDK.
     */
    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onError(new AdError(5004, "no fill"));
                    return;
                }
                ecpm = AdPrice.next(posId);
                loaded = true;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    /** Loaded and not yet played to its close; a second show of the same ad does nothing. */
    public boolean isValid() {
        return loaded && !closed;
    }

    public void showAD() {
        if (!loaded || shown) {
            return;
        }
        shown = true;
        final ViewGroup content = context instanceof Activity ? (ViewGroup) ((Activity) context).findViewById(android.R.id.content) : null;
        final TextView view = new TextView(context);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClick();
            }
        });
        if (content != null) {
            content.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        listener.onADShow();
        listener.onADExpose();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
                Map<String, Object> reward = new HashMap<>();
                reward.put("transId", UUID.randomUUID().toString());
                listener.onReward(reward);
                if (content != null) {
                    content.removeView(view);
                }
                closed = true;
                listener.onADClose();
            }
        }, 5000);
    }

    public int getECPM() {
        return ecpm;
    }

    public String getECPMLevel() {
        return "A";
    }

    public String getAdNetWorkName() {
        return "GDT";
    }

    /**
     * Only logs here, where the real SDK reports the bidding result to its server.
     */
    public void sendWinNotification(Map<String, Object> info) {
        Log.i("GDTAdSdk", "win notification " + info);
    }

    public void sendLossNotification(Map<String, Object> info) {
        Log.i("GDTAdSdk", "loss notification " + info);
    }

    public void sendLossNotification(int price, int reason, String winner) {
        Log.i("GDTAdSdk", "loss notification price=" + price + " reason=" + reason + " winner=" + winner);
    }
}
