// Stand-in for the GDT ad SDK (an ad service, not rebuilt here): one express ad, a plain view that reports its render, exposure and clicks.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

public class NativeExpressADView extends TextView {
    private final NativeExpressAD.NativeExpressADListener listener;
    private final int ecpm;
    private boolean exposed;

    NativeExpressADView(Context context, final NativeExpressAD.NativeExpressADListener listener, int ecpm) {
        super(context);
        this.listener = listener;
        this.ecpm = ecpm;
        setText("广告");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked(NativeExpressADView.this);
            }
        });
    }

    /**
     * Render success and exposure both fire on the first attach here, where the real SDK reports
     * render after its own render call and exposure once the view is seen.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed) {
            exposed = true;
            listener.onRenderSuccess(this);
            listener.onADExposure(this);
        }
    }

    public int getECPM() {
        return ecpm;
    }

    public String getECPMLevel() {
        return "A";
    }

    public void sendWinNotification(int price) {
        Log.i("GDTAdSdk", "win notification price=" + price);
    }

    public void sendWinNotification(Map<String, Object> info) {
        Log.i("GDTAdSdk", "win notification " + info);
    }

    public void sendLossNotification(int price, int reason, String winner) {
        Log.i("GDTAdSdk", "loss notification price=" + price + " reason=" + reason + " winner=" + winner);
    }

    public void sendLossNotification(Map<String, Object> info) {
        Log.i("GDTAdSdk", "loss notification " + info);
    }
}
