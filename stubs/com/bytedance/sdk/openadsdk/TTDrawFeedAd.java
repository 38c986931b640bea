// Stand-in for the CSJ ad SDK (an ad service, not rebuilt here): a draw (full-screen feed) video ad; an app or a test makes one.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

public class TTDrawFeedAd extends TTFeedAd {

    public TTDrawFeedAd(Context context, String title) {
        super(context, title);
    }

    /** The stand-in's video cannot be paused by a tap, so there is nothing to allow or forbid. */
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    /** A small logo bitmap in the ad's colour. */
    public Bitmap getAdLogo() {
        // The SDK returns its ad-source logo here; this stub paints a plain block.
        Bitmap logo = Bitmap.createBitmap(28, 16, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.rgb(0x2f, 0x6f, 0xd0));
        return logo;
    }

    public void destroy() {
        stopVideo();
    }
}
