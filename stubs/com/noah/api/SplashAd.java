// Stand-in for the Noah ad SDK (an ad service, not rebuilt here): a splash ad that loads on the main looper, shows a plain view and closes itself after 5000 ms.
package com.noah.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Imitates a splash ad. load posts to the main looper and reports error 5004 for an empty slot id.
 * showSplashAd fills the container with a gray text view, reports it shown, then removes it and
 * reports it closed 5000 ms later.
 */
public class SplashAd
{
    public interface AdListener
    {
        void onAdLoaded(SplashAd ad);

        void onAdError(int code, String msg);

        void onAdShown();

        void onAdClicked();

        void onAdClosed();
    }

    private final Context context;
    private final AdListener listener;

    private SplashAd(Context context, AdListener listener)
    {
        this.context = context;
        this.listener = listener;
    }

    public static void load(final Context context, final String slotId, final AdListener listener)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (TextUtils.isEmpty(slotId))
                {
                    listener.onAdError(5004, "no fill");
                } else
                {
                    listener.onAdLoaded(new SplashAd(context, listener));
                }
            }
        });
    }

    public boolean isValid()
    {
        return true;
    }

    public void showSplashAd(final ViewGroup container)
    {
        final TextView view = new TextView(context);
        view.setText("广告");
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onAdClicked();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShown();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                container.removeView(view);
                listener.onAdClosed();
            }
        }, 5000);
    }
}
