// Stand-in for the Baidu ad SDK (an ad service, not rebuilt here): a reward video ad request that answers on the main looper.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RewardVideoAd
{
    public interface RewardVideoAdListener
    {
        void onAdLoaded();

        void onAdFailed(int code, String msg);
    }

    private final String adPlaceId;
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener)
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
                // Only an empty ad place id fails here; the real SDK's load depends on whether its
                // server has an ad.
                if (TextUtils.isEmpty(adPlaceId))
                {
                    listener.onAdFailed(5004, "no fill");
                } else
                {
                    listener.onAdLoaded();
                }
            }
        });
    }
}
