// Stand-in for the CSJ ad SDK (an ad service, not rebuilt here): the ad requests, each answered on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    static final int NO_FILL_CODE = 5004;
    static final String NO_FILL_MESSAGE = "no fill";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * timeout is ignored here; the real SDK gives up the splash load after that many milliseconds.
     */
    public void loadSplashAd(final String codeId, final CSJSplashAdListener listener, int timeout) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only a null or empty codeId fails, here and in every load below; the real SDK
                // asks its ad server, which can answer with no fill.
                if (isEmpty(codeId)) {
                    listener.onSplashLoadFail(NO_FILL_CODE, NO_FILL_MESSAGE);
                } else {
                    listener.onSplashLoadSuccess(new CSJSplashAd(context, title(codeId)));
                }
            }
        });
    }

    public void loadFeedAd(final String codeId, final int count, final FeedAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isEmpty(codeId)) {
                    listener.onError(NO_FILL_CODE, NO_FILL_MESSAGE);
                    return;
                }
                // Exactly count ads come back, and a count of 0 gives onFeedAdLoad an empty list
                // rather than an error; the real SDK can deliver fewer than asked.
                List<TTFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ads.add(new TTFeedAd(context, title(codeId)));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public void loadInteractionExpressAd(final String codeId, final NativeExpressAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isEmpty(codeId)) {
                    listener.onError(NO_FILL_CODE, NO_FILL_MESSAGE);
                } else {
                    List<TTNativeExpressAd> ads = new ArrayList<>();
                    ads.add(new TTNativeExpressAd(context, title(codeId)));
                    listener.onNativeExpressAdLoad(ads);
                }
            }
        });
    }

    public void loadFullScreenVideoAd(final String codeId, final FullScreenVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isEmpty(codeId)) {
                    listener.onError(NO_FILL_CODE, NO_FILL_MESSAGE);
                } else {
                    listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                }
            }
        });
    }

    public void loadRewardVideoAd(final String codeId, final RewardVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isEmpty(codeId)) {
                    listener.onError(NO_FILL_CODE, NO_FILL_MESSAGE);
                } else {
                    listener.onRewardVideoAdLoad(new TTRewardVideoAd());
                }
            }
        });
    }

    private static boolean isEmpty(String codeId) {
        return codeId == null || codeId.isEmpty();
    }

    private static String title(String codeId) {
        return "CSJ ad " + codeId;
    }

    /** The view every stand-in ad shows: a coloured label with the word "广告" and the ad's title. */
    static TextView adView(Context context, String title) {
        TextView view = new TextView(context);
        view.setText("广告\n" + title);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x2f, 0x6f, 0xd0));
        return view;
    }

    /** A download ad "downloads" its app when clicked: active, then finished, each posted. */
    static void download(final TTAppDownloadListener listener, final String appName) {
        if (listener == null) {
            return;
        }
        // Sizes are fixed at 1 MB whatever the ad, and progress is reported once, at half, before
        // finishing; the real SDK reports the actual download as it runs.
        final long totalBytes = 1024 * 1024;
        final String fileName = appName + ".apk";
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadActive(totalBytes, totalBytes / 2, fileName, appName);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFinished(totalBytes, fileName, appName);
            }
        });
    }

    static int interactionType(String title) {
        return title != null && title.contains("download") ? 4 : 3;
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(int code, String message);
    }

    public interface FeedAdListener {
        void onFeedAdLoad(List<TTFeedAd> ads);

        void onError(int code, String message);
    }

    public interface NativeExpressAdListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);

        void onError(int code, String message);
    }

    public interface FullScreenVideoAdListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onError(int code, String message);
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onError(int code, String message);
    }
}
