// Stand-in for the Baidu ad SDK (an ad service, not rebuilt here): an interstitial ad request that answers on the main looper.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class ExpressInterstitialAd
{
    public interface ExpressInterstitialListener
    {
        void onADLoaded();

        void onNoAd(int code, String msg);
    }

    private final String adPlaceId;
    private final ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String adPlaceId, ExpressInterstitialListener listener)
    {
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
                // have no ad.
                if (TextUtils.isEmpty(adPlaceId))
                {
                    listener.onNoAd(5004, "no fill");
                } else
                {
                    listener.onADLoaded();
                }
            }
        });
    }
}
