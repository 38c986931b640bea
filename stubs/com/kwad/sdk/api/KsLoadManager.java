// Stand-in for the KS ad SDK (an ad service, not rebuilt here): the ad requests, each answered on the main looper.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class KsLoadManager {
    private static final int NO_FILL_CODE = 5004;
    private static final String NO_FILL_MESSAGE = "no fill";

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The constructor is public in this stub. In the SDK the load manager comes from
     * KsAdSDK.getLoadManager() rather than being built.
     */
    public KsLoadManager() {
    }

    public void loadSplashScreenAd(final String posId, final SplashScreenAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isEmpty(posId)) {
                    listener.onError(NO_FILL_CODE, NO_FILL_MESSAGE);
                } else {
                    listener.onSplashScreenAdLoad(new KsSplashScreenAd("KS ad " + posId));
                }
            }
        });
    }

    public void loadInterstitialAd(final String posId, final InterstitialAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isEmpty(posId)) {
                    listener.onError(NO_FILL_CODE, NO_FILL_MESSAGE);
                } else {
                    List<KsInterstitialAd> ads = new ArrayList<>();
                    ads.add(new KsInterstitialAd());
                    listener.onInterstitialAdLoad(ads);
                }
            }
        });
    }

    public void loadFeedAd(final String posId, final int count, final FeedAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isEmpty(posId)) {
                    listener.onError(NO_FILL_CODE, NO_FILL_MESSAGE);
                    return;
                }
                List<KsFeedAd> ads = new ArrayList<>();
                // This stub always delivers exactly count ads, and an empty list through
                // onFeedAdLoad when count is zero or less. The SDK may fill fewer ads than asked.
                for (int i = 0; i < count; i++) {
                    ads.add(new KsFeedAd());
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public void loadRewardVideoAd(final String posId, final RewardVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isEmpty(posId)) {
                    listener.onError(NO_FILL_CODE, NO_FILL_MESSAGE);
                } else {
                    List<KsRewardVideoAd> ads = new ArrayList<>();
                    ads.add(new KsRewardVideoAd());
                    listener.onRewardVideoAdLoad(ads);
                }
            }
        });
    }

    private static boolean isEmpty(String posId) {
        return posId == null || posId.isEmpty();
    }

    /** The view every stand-in ad shows: a coloured label with the word "广告" and the ad's title. */
    static TextView adView(Context context, String title) {
        TextView view = new TextView(context);
        view.setText("广告\n" + title);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0xff, 0x55, 0x00));
        return view;
    }

    public interface SplashScreenAdListener {
        void onSplashScreenAdLoad(KsSplashScreenAd ad);

        void onError(int code, String msg);
    }

    public interface InterstitialAdListener {
        void onInterstitialAdLoad(List<KsInterstitialAd> ads);

        void onError(int code, String msg);
    }

    public interface FeedAdListener {
        void onFeedAdLoad(List<KsFeedAd> ads);

        void onError(int code, String msg);
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);

        void onError(int code, String msg);
    }
}
