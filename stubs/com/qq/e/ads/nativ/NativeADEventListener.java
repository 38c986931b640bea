// Stand-in for the GDT ad SDK (an ad service, not rebuilt here): a native ad's exposure, click, status and error events.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
