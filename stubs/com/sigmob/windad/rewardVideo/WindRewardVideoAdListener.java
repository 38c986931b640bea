// Stand-in for the Sigmob ad SDK (an ad service, not rebuilt here): the load callbacks of a WindRewardVideoAd.
package com.sigmob.windad.rewardVideo;

public interface WindRewardVideoAdListener
{
    void onRewardAdLoadSuccess(String placementId);

    void onRewardAdLoadError(int code, String msg);
}
