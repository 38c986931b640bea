// Stand-in for the Baidu ad SDK (an ad service, not rebuilt here): feed and express ad requests that answer on the main looper with one ad each.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

public class BaiduNativeManager
{
    public interface FeedAdListener
    {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(int code, String msg);
    }

    public interface ExpressAdListener
    {
        void onNativeLoad(List<ExpressResponse> ads);

        void onNoAd(int code, String msg);
    }

    private final String adPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId)
    {
        this.adPlaceId = adPlaceId;
    }

    public void loadFeedAd(final FeedAdListener listener)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                // Any non-empty ad place id fills here, always with exactly one ad; the real SDK
                // asks its ad server, which may answer with none.
                if (TextUtils.isEmpty(adPlaceId))
                {
                    listener.onNativeFail(5004, "no fill");
                } else
                {
                    listener.onNativeLoad(Collections.singletonList(new NativeResponse()));
                }
            }
        });
    }

    public void loadExpressAd(final ExpressAdListener listener)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (TextUtils.isEmpty(adPlaceId))
                {
                    listener.onNoAd(5004, "no fill");
                } else
                {
                    listener.onNativeLoad(Collections.singletonList(new ExpressResponse()));
                }
            }
        });
    }
}
