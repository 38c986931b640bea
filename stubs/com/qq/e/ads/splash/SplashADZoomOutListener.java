// Stand-in for the GDT ad SDK (an ad service, not rebuilt here): a splash ad's events plus its zoom-out ones (the stand-in never zooms out).
package com.qq.e.ads.splash;

public interface SplashADZoomOutListener extends SplashADListener {
    boolean isSupportZoomOut();

    void onZoomOut();

    void onZoomOutPlayFinish();
}
