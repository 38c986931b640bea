// Stand-in for the Noah ad SDK (an ad service, not rebuilt here): a native ad request that answers on the main looper.
package com.noah.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class NativeAd
{
    public interface AdListener
    {
        void onAdLoaded(NativeAd ad);

        void onAdError(int code, String msg);
    }

    private NativeAd()
    {
    }

    public static void load(Context context, final String slotId, final AdListener listener)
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
                    listener.onAdLoaded(new NativeAd());
                }
            }
        });
    }
}
