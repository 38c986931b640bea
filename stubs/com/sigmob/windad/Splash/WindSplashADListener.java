// Stand-in for the Sigmob ad SDK (an ad service, not rebuilt here): the callbacks of a WindSplashAD.
package com.sigmob.windad.Splash;

public interface WindSplashADListener
{
    void onSplashAdLoadSuccess(String placementId);

    void onSplashAdLoadFail(int code, String msg);

    void onSplashAdShow(String placementId);

    void onSplashAdClick(String placementId);

    void onSplashAdClose(String placementId);
}
