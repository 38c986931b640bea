// Stand-in for the Sigmob ad SDK (an ad service, not rebuilt here): a splash ad that loads on the main looper, shows a plain view in the container it is given and closes itself after 5000 ms.
package com.sigmob.windad.Splash;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Imitates a splash ad. loadAd answers on the main looper, failing with 5004 for an empty
 * placement id and otherwise setting ready. show fills the container with a gray view, which is
 * removed with a close callback after 5000 ms.
 */
public class WindSplashAD
{
    private final String placementId;
    private final WindSplashADListener listener;
    private boolean ready;

    public WindSplashAD(String placementId, WindSplashADListener listener)
    {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd()
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (TextUtils.isEmpty(placementId))
                {
                    listener.onSplashAdLoadFail(5004, "no fill");
                    return;
                }
                ready = true;
                listener.onSplashAdLoadSuccess(placementId);
            }
        });
    }

    public boolean isReady()
    {
        return ready;
    }

    public void show(final ViewGroup container)
    {
        final TextView view = new TextView(container.getContext());
        view.setText("广告");
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onSplashAdClick(placementId);
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onSplashAdShow(placementId);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                container.removeView(view);
                listener.onSplashAdClose(placementId);
            }
        }, 5000);
    }
}
