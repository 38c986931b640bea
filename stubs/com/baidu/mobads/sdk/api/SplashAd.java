// Stand-in for the Baidu ad SDK (an ad service, not rebuilt here): a splash ad that loads on the main looper, shows a plain view and closes itself after 5000 ms.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAd
{
    public interface SplashInteractionListener
    {
        void onADLoaded();

        void onAdFailed(int code, String msg);

        void onAdPresent();

        void onAdClick();

        void onAdDismissed();
    }

    private final Context context;
    private final String adPlaceId;
    private final SplashInteractionListener listener;
    private boolean ready;

    public SplashAd(Context context, String adPlaceId, SplashInteractionListener listener)
    {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load()
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                // Any non-empty ad place id loads here; the real SDK asks its ad server, which may
                // have no ad to fill.
                if (TextUtils.isEmpty(adPlaceId))
                {
                    listener.onAdFailed(5004, "no fill");
                    return;
                }
                ready = true;
                listener.onADLoaded();
            }
        });
    }

    public boolean isReady()
    {
        return ready;
    }

    public void show(final ViewGroup container)
    {
        final TextView view = new TextView(context);
        view.setText("广告");
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onAdClick();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdPresent();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                container.removeView(view);
                listener.onAdDismissed();
            }
        }, 5000);
    }
}
