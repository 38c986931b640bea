// Stand-in for the GDT ad SDK (an ad service, not rebuilt here): SDK start; it starts when given an app id.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class GDTAdSdk {
    private static String appId;

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    /**
     * Only keeps the app id here, where the real call also initialises the SDK with the context.
     */
    public static void initWithoutStart(Context context, String appId) {
        GDTAdSdk.appId = appId;
    }

    public static void start(final OnStartListener listener) {
        final String id = appId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(id)) {
                    listener.onStartFailed(new IllegalStateException("GDT SDK started without an app id"));
                } else {
                    listener.onStartSuccess();
                }
            }
        });
    }
}
