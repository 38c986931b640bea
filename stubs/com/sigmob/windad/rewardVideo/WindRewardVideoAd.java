// Stand-in for the Sigmob ad SDK (an ad service, not rebuilt here): a reward video ad request that answers on the main looper.
package com.sigmob.windad.rewardVideo;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class WindRewardVideoAd
{
    private final String placementId;
    private final WindRewardVideoAdListener listener;

    public WindRewardVideoAd(String placementId, WindRewardVideoAdListener listener)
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
                    listener.onRewardAdLoadError(5004, "no fill");
                } else
                {
                    listener.onRewardAdLoadSuccess(placementId);
                }
            }
        });
    }
}
