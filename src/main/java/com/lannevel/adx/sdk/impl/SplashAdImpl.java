/*
 * Builds a splash ad view with a skip countdown for one bid. getView() inflates the layout,
 * reports fill and show to the tracker, loads the first asset's image, and starts a timer that
 * updates the skip label every second. When the timer finishes it reports a timeout and asks the
 * listener to skip one second later; clicking the image or the skip label cancels the timer and
 * that pending skip instead. Each getView() call builds a new view, sends the tracking events
 * again and starts its own timer.
 */
package com.lannevel.adx.sdk.impl;

import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdDownloadListener;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.ad.AdUtils;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;
import com.lannevel.adx.sdk.utils.AdCountDownTimer;

import java.util.concurrent.TimeUnit;

public final class SplashAdImpl implements LiquidSplashAd {

    private AdItem.Bid bid;
    private InteractionListener interactionListener;
    private LiquidAdDownloadListener downloadListener;

    public SplashAdImpl(AdItem.Bid bid) {
        this.bid = bid;
    }

    @Override
    public final View getView() {
        if (bid == null) {
            return null;
        }
        // Slot wait time in milliseconds, used both for the first label and to set the timer
        // length.
        final long waitTime = bid.getSlotWaitTime();
        View view = LayoutInflater.from(AdTool.getAdTool().getContext()).inflate(R.layout.ad_view_type_splash, null);
        ImageView imageView = view.findViewById(R.id.splash_image);
        TextView jumpButton = view.findViewById(R.id.splash_jump_button);

        String jump = AdTool.getAdTool().getContext().getResources().getString(R.string.splash_ad_jump);
        // The resource is a format string with one number; the first label shows the whole wait in
        // seconds, truncated, so 5500 ms shows 5.
        jumpButton.setText(Html.fromHtml(TextUtils.isEmpty(jump) ? "" : String.format(jump, TimeUnit.MILLISECONDS.toSeconds(waitTime))));

        LiquidAdTracker.fill(bid);

        LiquidAdTracker.show(bid);

        // Uses the first asset's img and falls back to img2; with neither, no load is started and
        // the image view keeps what the layout gives it.
        AdItem.Bid.Admnative.Assets.Img img = bid.getAdmnative().getAssets().get(0).getImg();
        if (img == null) {
            img = bid.getAdmnative().getAssets().get(0).getImg2();
        }

        if (img != null) {
            Glide.with(imageView.getContext())
                    .load(img.getUrl())
                    .placeholder(R.drawable.ad_splash_default_bg)
                    .error(R.drawable.ad_splash_default_bg)
                    .into(imageView);
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        // The timer runs one second less than the wait, ticking every second, because onFinish
        // adds a final one-second delay; a 5000 ms wait gives a 4000 ms timer plus 1000 ms, 5000
        // ms in all.
        final AdCountDownTimer timer = new AdCountDownTimer((waitTime - 1000), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time to whole seconds and adds 1 for the second after
                // onFinish; the first tick, at 4000 ms remaining, shows 5 to match the initial
                // label, and 2980 ms shows 3 + 1 = 4.
                int second = (int) Math.round((millisUntilFinished / 1000.0)) + 1;
                String value = TextUtils.isEmpty(jump) ? "" : String.format(jump, second);
                jumpButton.setText(Html.fromHtml(value));
            }

            @Override
            public void onFinish() {
                final int second = 1;
                // The last label is fixed at 1; then the timeout is tracked and the skip is posted
                // 1000 ms later on the handler, where the click handlers can remove it.
                jumpButton.setText(Html.fromHtml(String.format(jump, second)));
                LiquidAdTracker.timeover(bid);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionListener != null) {
                            interactionListener.onAdSkip();
                        }
                    }
                }, 1000);

            }
        };
        timer.start();

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the timer and dropping the skip it posted keeps onFinish from reporting
                // a timeout and auto-skipping after the user has clicked.
                timer.cancel();
                handler.removeCallbacksAndMessages(null);
                if (interactionListener != null) {
                    interactionListener.onAdClick(view);
                }
                AdUtils.handleClick(imageView, bid, 0, downloadListener);
            }
        });

        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the skip, stops the timer and drops the skip it posted, so a manual skip
                // is not followed by a second skip from onFinish.
                LiquidAdTracker.skip(bid);
                timer.cancel();
                handler.removeCallbacksAndMessages(null);
                if (interactionListener != null) {
                    interactionListener.onAdSkip();
                }
            }
        });

        // onAdShow receives the view before it is returned, so at that moment the view has no
        // parent yet.
        if (interactionListener != null) {
            interactionListener.onAdShow(view);
        }

        return view;
    }

    @Override
    public final int getType() {
        // Returns 0 without a bid or native part, otherwise the bid's action code.
        return !(bid != null && AdUtils.hasAdmnative(bid)) ? 0 : bid.getAction();
    }

    @Override
    public final String getUuid() {
        return AdUtils.isValid(bid) ? bid.getUuid() : null;
    }

    @Override
    public final String getExtraInfo() {
        return AdUtils.isValid(bid) ? bid.getExtraInfo() : null;
    }

    @Override
    public final void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public final void setDownloadListener(LiquidAdDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }
}
