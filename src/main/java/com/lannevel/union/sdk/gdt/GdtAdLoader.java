/*
 * Adapts the com.qq.e ad SDK to this library's union ad types: each loader builds an SDK ad object
 * for a UnionAdSlot, attaches an anonymous listener and starts the fetch. The listener turns SDK
 * callbacks into an AdInfo, event reports and calls on the caller's listener, loader or AdConfig.
 * Failed loads pass control on through loadNext("gdt") or onError2, and successful ones deliver a
 * wrapper holding the SDK ad. Bidding outcomes come back through reportBiddingWin and
 * reportLossNotification. Static state shared by all calls holds start status, app id, last show
 * time, pending installs and the newest native ad.
 */
package com.lannevel.union.sdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.AdConstant;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.AdConfig;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.ad.BannerAdImpl;
import com.lannevel.union.sdk.ad.DrawVideoAdImpl;
import com.lannevel.union.sdk.ad.FeedAdWrapper;
import com.lannevel.union.sdk.ad.FullScreenAdWrapper;
import com.lannevel.union.sdk.ad.InterstitialAdImpl;
import com.lannevel.union.sdk.ad.RewardVideoAdWrapper;
import com.lannevel.union.sdk.ad.RewardVideoCallback;
import com.lannevel.union.sdk.ad.UnionSplashAdImpl;
import com.lannevel.union.sdk.bridge.EncyBridge;
import com.lannevel.union.sdk.helper.AdPreloadManager;
import com.lannevel.union.sdk.helper.BiddingReportHelper;
import com.lannevel.union.sdk.helper.DuplicateMaterialChecker;
import com.lannevel.union.sdk.helper.PlacementCache;
import com.lannevel.union.sdk.helper.PreloadErrorReporter;
import com.lannevel.union.sdk.helper.PreloadHelper;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.AdLoader;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.ExtraParamsUtils;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.utils.ViewUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.ads.splash.SplashADZoomOutListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Every member shown is static; the class keeps no per-instance state, so all requests share the
 * fields below.
 */
public final class GdtAdLoader {
    /**
     * Maps a package name to the AdInfo of a clicked download ad until an install is reported, and
     * is created lazily on the first add. As a WeakHashMap it holds its String keys weakly, so an
     * entry stays only while something else still refers to that same key object.
     */
    private static WeakHashMap<String, AdInfo> installListenerQueue;
    /**
     * Time of the most recent interstitial open or reward-video show. Both ad kinds write the same
     * field, so each close measures its duration from whichever of them was shown last.
     */
    private static long lastShowTime;
    /**
     * Set only in the SDK start-success callback; while it is false, initSdk starts the SDK for
     * any non-empty id.
     */
    private static boolean initialized;
    /**
     * App id of the last successful start, null until then. initSdk compares against it to detect
     * a changed id, and the reward-video loader passes it into server-side verification data.
     */
    private static String appId;
    /**
     * Bound to the main looper, so the delayed interstitial show runs on the UI thread whatever
     * thread schedules it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the NativeUnifiedAD of the latest draw or unified feed request; each such load
     * overwrites it, so only the newest SDK object stays reachable from here.
     */
    private static NativeUnifiedAD nativeAd;

    // 竞价成功上报
    public static void reportBiddingWin(final long winSlotId, Object winAd, Object lossAd) {
        // Sends a win notice through winAd's SDK object and logs a third_bidding_win event for
        // winSlotId. Only the reward-video case prices the rival ad; every other case needs winAd
        // and lossAd to share one union type and passes winAd's own ecpm. Any exception, such as a
        // failed cast or a cpm string that does not parse, is caught and turned into an error
        // report carrying its message, so nothing reaches the caller.
        try {
            // This branch checks only winAd's type; a lossAd of another type, or a null one, takes
            // the average-cpm path below.
            if (winAd instanceof UnionRewardVideoAd) {
                if (winAd != null && ((UnionRewardVideoAd) winAd).getAdInfo() != null) {
                    // 激励视频 bidding
                    BLogger.d("UAD_BIDDING_LOG", "gdt sendWinNotification ecpm=" + ((UnionRewardVideoAd) winAd).getAdInfo().ecpm, true);
                    double winPrice;
                    if (lossAd != null && lossAd instanceof UnionRewardVideoAd) {
                        // The slot's lowest cpm is looked up first but used only when the loser's
                        // cpm string is exactly "1".
                        int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) lossAd).getAdInfo().slotId);
                        String finalCpm = "1".equals(((UnionRewardVideoAd) lossAd).getAdInfo().cpm) ? String.valueOf(lowestCpm) : ((UnionRewardVideoAd) lossAd).getAdInfo().cpm;
                        // Example: a loser cpm of "3.50" gives 350.0, while a cpm of "1" with a
                        // lowest cpm of 2 gives "2" and so 200.0. The factor of 100 undoes the
                        // division by 100 used when this file builds cpm strings from getECPM().
                        winPrice = Double.parseDouble(finalCpm) * 100;
                        BiddingReportData reportData = BiddingReportHelper.buildWinReport("gdt", (UnionRewardVideoAd) winAd, (UnionRewardVideoAd) lossAd);
                        BLogger.d("UAD_BIDDING_LOG", "GDT sendWinNotification win price=" + winPrice, true);
                        // When the helper names a source, its report cpm replaces the parsed price
                        // and is written back onto the loser as biddingPrice and biddingSource;
                        // for example a report cpm of 4.2 gives winPrice 420.0 and biddingPrice
                        // "4.2".
                        if (!TextUtils.isEmpty(reportData.getSource())) {
                            winPrice = reportData.getReportCpm() * 100.0;
                            ((UnionRewardVideoAd) lossAd).getAdInfo().biddingPrice = "" + winPrice / 100.0;
                            ((UnionRewardVideoAd) lossAd).getAdInfo().biddingSource = reportData.getSource();
                            BLogger.e("UAD_BIDDING_LOG", "GDT sendWinNotification win price2=" + winPrice, true);
                        }
                    } else {
                        // Without a reward-video loser, the price is the win slot's average cpm,
                        // scaled by the same factor of 100.
                        winPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(winSlotId) * 100;
                    }
                    // The map carries the winner's own ecpm as expectCostPrice and the rival price
                    // as highestLossPrice, and goes to the wrapper's RewardVideoAD, so winAd must
                    // be a RewardVideoAdWrapper or the cast throws into the catch.
                    Map<String, Object> rewardInfo = new HashMap<>();
                    rewardInfo.put("expectCostPrice", ((UnionRewardVideoAd) winAd).getAdInfo().ecpm);
                    rewardInfo.put("highestLossPrice", winPrice);
                    ((RewardVideoAdWrapper) winAd).rewardVideoAd.sendWinNotification(rewardInfo);
                    AdEventReporter.report("gdt", winSlotId, ((UnionRewardVideoAd) winAd).getAdInfo(), lossAd, "third_bidding_win");
                }
            } else if (winAd instanceof UnionInteractionAd && lossAd instanceof UnionInteractionAd) {
                // The interstitial, splash, banner and feed cases send only winAd's integer ecpm
                // to its SDK object and pass lossAd unchanged to the event report.
                if (winAd != null && ((UnionInteractionAd) winAd).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "gdt sendWinNotification2 ecpm=" + ((UnionInteractionAd) winAd).getAdInfo().ecpm, true);
                    ((InterstitialAdImpl) winAd).getUnifiedInterstitialAD().sendWinNotification(((UnionInteractionAd) winAd).getAdInfo().ecpm);
                    AdEventReporter.report("gdt", winSlotId, ((UnionInteractionAd) winAd).getAdInfo(), lossAd, "third_bidding_win");
                }
            } else if (winAd instanceof UnionSplashAd && lossAd instanceof UnionSplashAd) {
                if (winAd != null && ((UnionSplashAd) winAd).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "开屏gdt sendWinNotification ecpm=" + ((UnionSplashAd) winAd).getAdInfo().ecpm, true);
                    ((UnionSplashAd) winAd).getSplashAD().sendWinNotification(((UnionSplashAd) winAd).getAdInfo().ecpm);
                    AdEventReporter.report("gdt", winSlotId, ((UnionSplashAd) winAd).getAdInfo(), lossAd, "third_bidding_win");
                }
            } else if (winAd instanceof UnionBannerAd && lossAd instanceof UnionBannerAd) {
                if (winAd != null && ((UnionBannerAd) winAd).getAdInfo() != null) {
                    BLogger.d("UAD_BANNER_LOG", "gdt banner sendWinNotification ecpm=" + ((UnionBannerAd) winAd).getAdInfo().ecpm, true);
                    ((BannerAdImpl) winAd).gdtView.sendWinNotification(((UnionBannerAd) winAd).getAdInfo().ecpm);
                    AdEventReporter.report("gdt", winSlotId, ((UnionBannerAd) winAd).getAdInfo(), lossAd, "third_bidding_win");
                }
            } else if (winAd instanceof UnionFeedAd && lossAd instanceof UnionFeedAd) {
                if (winAd != null && ((UnionFeedAd) winAd).getAdInfo() != null) {
                    BLogger.d("UAD_FEED_LOG", "gdt feed sendWinNotification ecpm=" + ((UnionFeedAd) winAd).getAdInfo().ecpm, true);
                    ((UnionFeedAd) winAd).getGdtExpressFeedAd().sendWinNotification(((UnionFeedAd) winAd).getAdInfo().ecpm);
                    AdEventReporter.report("gdt", winSlotId, ((UnionFeedAd) winAd).getAdInfo(), lossAd, "third_bidding_win");
                }
            } else if (winAd instanceof UnionFullScreenVideoAd && lossAd instanceof UnionFullScreenVideoAd && winAd != null
                    && ((UnionFullScreenVideoAd) winAd).getAdInfo() != null) {
                BLogger.d("UAD_FULL_LOG", "gdt full sendWinNotification ecpm=" + ((UnionFullScreenVideoAd) winAd).getAdInfo().ecpm, true);
                // A full-screen wrapper holds one of three SDK objects depending on which loader
                // filled it; the first non-null one decides the call shape, an int ecpm for the
                // interstitial and a map keyed winPrice for the express and splash objects. If
                // none is set, only the event report runs.
                if (((FullScreenAdWrapper) winAd).interstitialAd != null) {
                    ((FullScreenAdWrapper) winAd).interstitialAd.sendWinNotification(((UnionFullScreenVideoAd) winAd).getAdInfo().ecpm);
                } else if (((FullScreenAdWrapper) winAd).expressAd != null) {
                    Map<String, Object> winInfo = new HashMap<>();
                    winInfo.put("winPrice", ((UnionFullScreenVideoAd) winAd).getAdInfo().ecpm);
                    ((FullScreenAdWrapper) winAd).expressAd.sendWinNotification(winInfo);
                } else if (((FullScreenAdWrapper) winAd).splashAd != null) {
                    Map<String, Object> winInfo = new HashMap<>();
                    winInfo.put("winPrice", ((UnionFullScreenVideoAd) winAd).getAdInfo().ecpm);
                    ((FullScreenAdWrapper) winAd).splashAd.sendWinNotification(winInfo);
                }

                AdEventReporter.report("gdt", winSlotId, ((UnionFullScreenVideoAd) winAd).getAdInfo(), lossAd, "third_bidding_win");
            }
        } catch (Exception e) {
            AdEventReporter.report("gdt", winSlotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    // 广点通初始化
    public static void initSdk(Context context, final String gdtAppId) {
        try {
            // Collection is allowed exactly when the ad-exchange manager does not forbid
            // permissions; the same flag feeds install-status collection and every entry of the
            // privacy map.
            final boolean forbid = AdTool.getAdTool().getAdxManager().isForbidPerm();
            boolean enableCollect = !forbid;
            GlobalSetting.setEnableCollectAppInstallStatus(enableCollect);
            Map<String, Boolean> privacy = new HashMap<>();
            privacy.put("mac_address", enableCollect);
            privacy.put("android_id", enableCollect);
            privacy.put("device_id", enableCollect);
            privacy.put("hieib", enableCollect);
            privacy.put("cell_id", enableCollect);
            privacy.put("mipaddr", enableCollect);
            privacy.put("wipaddr", enableCollect);
            // One map object serves both the privacy-read setting and the conversion-optimization
            // setting, so every listed field is enabled or disabled together.
            GlobalSetting.setAgreeReadPrivacyInfo(privacy);
            GlobalSetting.setConvOptimizeInfo(privacy);

            // && binds tighter than ||, so the SDK starts when a non-empty id arrives before any
            // successful start, or when a start has succeeded and a different id arrives. Example:
            // after a start with "A", another call with "A" skips and a call with "B" starts
            // again. A call made while a start is still pending also starts again, because
            // initialized and appId change only in onStartSuccess.
            if (!TextUtils.isEmpty(gdtAppId) && !initialized || !TextUtils.isEmpty(appId) && !appId.equals(gdtAppId)) {
                // initWithoutStart registers the id, and start then runs asynchronously, reporting
                // its outcome only through the listener below.
                GDTAdSdk.initWithoutStart(context, gdtAppId);
                GDTAdSdk.start(new GDTAdSdk.OnStartListener() {

                    // The id is recorded only here, so a failed start leaves initialized false and
                    // the next initSdk call tries again.
                    @Override
                    public void onStartSuccess() {
                        initialized = true;
                        appId = gdtAppId;
                        BLogger.d("UAD_LOG", "广点通SDK初始化成功 isForbid:" + forbid, true);
                        AdEventReporter.report("gdt", 1, "");
                    }

                    // A failure reports status 0 with the exception message, or an empty string
                    // when the message is null, and leaves the static state untouched.
                    @Override
                    public void onStartFailed(Exception e) {
                        AdEventReporter.report("gdt", 0, e.getMessage() == null ? "" : e.getMessage());
                        BLogger.e("UAD_LOG", "广点通SDK初始化失败", true);
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions thrown synchronously, for instance by the manager lookup or
            // initWithoutStart, are reported in the same way as an asynchronous start failure.
            AdEventReporter.report("gdt", 0, e.getMessage() == null ? "" : e.getMessage());
            BLogger.e("UAD_LOG", "广点通SDK初始化失败", true);
            e.printStackTrace();
        }
    }

    /**
     * Shows only when the SDK object exists and reports itself valid, using the full-screen show
     * call; otherwise AdEventReporter.report is called with a null AdInfo.
     */
    public static void showSplashAd(ViewGroup viewGroup, SplashAD splashAD) {
        if (splashAD != null && splashAD.isValid()) {
            splashAD.showFullScreenAd(viewGroup);
        } else {
            AdEventReporter.report((AdInfo) null, "gdt");
        }
    }

    /**
     * Unlike showSplashAd, skips the validity check and uses showAd; the given AdInfo is passed to
     * the report only when the SDK object is null.
     */
    public static void showSplashAdWithInfo(ViewGroup viewGroup, SplashAD splashAD, AdInfo adInfo) {
        if (splashAD != null) {
            splashAD.showAd(viewGroup);
        } else {
            AdEventReporter.report(adInfo, "gdt");
        }
    }

    /**
     * Loads one native express ad for full-screen feed display and delivers it in a
     * FullScreenAdWrapper. Failures go to adConfig.adInfo when set, otherwise to
     * adConfig.fullScreenListener; success goes to adConfig.adInfo only when enabled is also true.
     * A null adConfig ends the call silently.
     */
    public static void loadFullScreenFeedAd(final UnionAdSlot slot, final AdConfig adConfig) {
        if (adConfig == null) {
            return;
        }
        // With a null slot the listener gets 60001 and the report uses slot id 0, since there is
        // no slot to supply one; the report is skipped when enabled is true.
        if (slot == null) {
            if (adConfig.fullScreenListener != null) {
                adConfig.fullScreenListener.onError(60001, "请求GDT全屏信息流广告错误");
            }
            if (!adConfig.enabled) {
                AdEventReporter.report(slot == null ? 0 : slot.getSlotId(), "gdt", 60001, "");
            }

            BLogger.e("UAD_LOG", "请求GDT全屏信息流广告错误 60001", true);
            return;
        }
        AdEventReporter.report(slot, "gdt", adConfig.enabled);
        // The wrapper exists before the SDK object so the anonymous listener can capture it and
        // fill in the AdInfo and express view as callbacks arrive.
        final FullScreenAdWrapper adWrapper = new FullScreenAdWrapper(null, "gdt");

        // A width of 0 falls back to the screen width in dp, for example 360 on a 360dp-wide
        // screen; the float is then truncated to int.
        float expressViewWidth = slot.getExpressViewWidth();
        if (expressViewWidth == 0) {
            expressViewWidth = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
        }
        int width = (int) expressViewWidth;
        // The global flags override the slot's sizes with the SDK's full-width and auto-height
        // constants.
        if (AdConstant.isAdFullWidth) {
            width = ADSize.FULL_WIDTH;
        }
        int height = (int) slot.getExpressViewHeight();
        if (AdConstant.isAdAutoHeight) {
            height = ADSize.AUTO_HEIGHT;
        }
        BLogger.d("UAD_FEED_LOG", "请求gdt信息流广告 unitId = " + slot.getUnitId() + " expressViewWidth=" + expressViewWidth);
        // The SDK object is built with the current non-ad activity as its context.
        final NativeExpressAD expressAd = new NativeExpressAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), new ADSize(width, height), slot.getUnitId(), new NativeExpressAD.NativeExpressADListener() {

            // Per-request flag so that only the first click of a download ad records a download
            // click and an install listener.
            private boolean clicked;

            // When adConfig.adInfo exists, onError2 gets the SDK error first and loadNext("gdt")
            // runs only if it returns false; without it the full-screen listener receives the
            // error. Exceptions in this handler are swallowed.
            @Override
            public void onNoAD(AdError error) {
                try {
                    BLogger.e("UAD_FEED_LOG", "请求GDT模板信息流广告失败 msg" + error.getErrorCode() + " : " + error.getErrorMsg() + " isBuff:" + adConfig.enabled, !adConfig.enabled);
                    if (!adConfig.enabled) {
                        AdEventReporter.report(slot, "gdt", 60007, error.getErrorCode() + ":" + error.getErrorMsg());
                    }
                    if (adConfig.adInfo != null) {
                        if (!adConfig.adInfo.onError2(error.getErrorCode(), error.getErrorMsg())) {
                            adConfig.adInfo.loadNext("gdt");
                        }
                    } else {
                        if (adConfig.fullScreenListener != null) {
                            adConfig.fullScreenListener.onError(error.getErrorCode(), error.getErrorMsg());
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // Only the first view of the list is used; a null or empty list is a failure with
                // code -1 and is also reported with 60008 against the slot id.
                if (adConfig == null) {
                    return;
                }
                if (list == null || list.size() == 0) {
                    if (adConfig.adInfo != null) {
                        if (!adConfig.adInfo.onError2(-1, "请求GDT模板信息流广告无返回数据")) {
                            adConfig.adInfo.loadNext("gdt");
                        }
                    } else {
                        if (adConfig.fullScreenListener != null) {
                            adConfig.fullScreenListener.onError(-1, "请求GDT模板信息流广告无返回数据");
                        }
                    }

                    AdEventReporter.report(slot.getSlotId(), "gdt", 60008, "");
                    BLogger.e("UAD_FEED_LOG", "请求GDT模板信息流广告无返回数据");
                    return;
                }
                // The AdInfo takes its request id from adConfig.source and copies the slot's
                // pricing, waterfall, status and retry fields.
                AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), list.get(0), true);
                adInfo.requestId = adConfig.source;
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                try {
                    // When wf_switch is "2" the price comes from the SDK's eCPM, otherwise from
                    // the slot. Example: getECPM() 1234 gives 12.34f and the string "12.34";
                    // String.format follows the default locale, so a decimal-comma locale yields
                    // "12,34", which the replace turns back into "12.34". An exception here is
                    // ignored and the remaining fields are still filled.
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.ecpm = list.get(0).getECPM();
                        adInfo.ecpmLevel = list.get(0).getECPMLevel();
                        String cpm = String.format("%.2f", (float) list.get(0).getECPM() / 100);
                        adInfo.cpm = cpm.replace(",",".");
                    } else {
                        adInfo.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                }
                adInfo.validTime = slot.getValid_time();
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.wfSort = slot.getWf_sort();
                adInfo.sourceFlag = "1";
                adInfo.adOnlineStatus = slot.getAd_online_staus();
                // fetchDuration is the time since the slot's recorded fetch start; it is kept only
                // for the load report below and then set to 0.
                adInfo.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                adInfo.reqCount = slot.getReq_count();
                adInfo.retryCount = slot.getRty_cn();
                adInfo.isForce = slot.isIs_force();
                adWrapper.setAdInfo(adInfo);
                adWrapper.expressAd = list.get(0);
                // With enabled true, material already seen for this slot is not delivered: the
                // load is recorded with reportCached and handed to onError2 with 60007, falling
                // through to loadNext when onError2 returns false. The full-screen listener is not
                // called in this case.
                boolean exist = DuplicateMaterialChecker.isDuplicate(slot.getSlotId(), adWrapper.expressAd);
                if (adConfig.enabled && exist) {
                    BLogger.d("UAD_FEED_LOG", "请求GDT信息流视频广告成功、存在相同的物料，不做缓存");

                    AdEventReporter.reportCached(adInfo);
                    if (adConfig.adInfo != null) {
                        if (!adConfig.adInfo.onError2(60007, "请求GDT信息流视频广告成功、存在相同的物料，不做缓存")) {
                            adConfig.adInfo.loadNext("gdt");
                        }
                    }
                    return;
                }
                AdEventReporter.report(adInfo);
                // Zeroing after the load report means any later report built from this AdInfo
                // carries 0 instead of the fetch time.
                adInfo.fetchDuration = 0;
                if (!adConfig.enabled) {
                    AdEventReporter.reportEvent(adInfo);
                }
                BLogger.d("UAD_FEED_LOG", "请求gdt信息流视频广告成功:" + adInfo.cpm);
                // Delivery goes to adConfig.adInfo only when enabled is also true; otherwise the
                // full-screen listener receives the wrapper.
                if (adConfig.adInfo != null && adConfig.enabled) {
                    adConfig.adInfo.onLoaded(adWrapper);
                } else {
                    if (adConfig.fullScreenListener != null) {
                        adConfig.fullScreenListener.onLoad(adWrapper);
                    }
                }
            }

            // Render results are forwarded only if the caller has set a render listener on the
            // wrapper by then.
            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onRenderSuccess");
                if (adWrapper.renderListener != null) {
                    adWrapper.renderListener.onRenderSuccess();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onRenderFail");
                if (adWrapper.renderListener != null) {
                    adWrapper.renderListener.onRenderFail("gdt onRenderFail");
                }
            }

            // The show time and source are set before reporting, so the expose report sees source
            // "gdt"; the event report runs only when enabled is false.
            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告展示");
                adWrapper.expressShowTime = System.currentTimeMillis();
                if (adWrapper.getAdInfo() != null) {
                    adWrapper.getAdInfo().source = "gdt";
                }
                if (!adConfig.enabled) {
                    AdEventReporter.reportEvent(adWrapper.getAdInfo());
                }
                AdEventReporter.reportExpose(adWrapper.getAdInfo());
                if (adWrapper.getAdInfo() != null) {
                    EncyBridge.init(adWrapper.getAdInfo().packageName);
                }
                if (adWrapper != null && adWrapper.getAdInteractionListener() != null) {
                    adWrapper.getAdInteractionListener().onAdShow();
                }
            }

            // Every click is reported, but the download-click report and install registration
            // happen once per request, guarded by clicked.
            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告点击");
                if (adWrapper.getAdInteractionListener() != null) {
                    adWrapper.getAdInteractionListener().onAdVideoBarClick();
                }
                AdEventReporter.reportClick(adWrapper.getAdInfo());
                AdInfo adInfo = adWrapper.getAdInfo();
                if (adInfo != null && adInfo.downloadAd && !clicked) {
                    AdEventReporter.reportDownloadClick(adWrapper.getAdInfo());
                    GdtAdLoader.addInstallListener(adWrapper.getAdInfo().packageName, adWrapper.getAdInfo());
                    clicked = true;
                }
            }

            // Closing only dismisses the feed dialog; no close report is sent from here.
            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onADClosed");
                FeedDialogUtils.dismissFeedDialog();
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onADLeftApplication");
            }
        });
        // Video plays with sound; loadAD(1) asks for one ad, matching the use of only the first
        // list entry.
        expressAd.setVideoOption(new VideoOption.Builder().setAutoPlayMuted(false).build());
        expressAd.loadAD(1);
    }

    /**
     * Loads one template banner and delivers it to the listener as a single-item list. Failures go
     * to loader.loadNext while the loader is not exhausted, otherwise to the listener. The request
     * and the no-ad result are reported regardless of isBuff, which gates only the success event
     * report.
     */
    public static void loadBannerAd(final UnionAdSlot slot, final UnionBannerAd.UnionBannerAdListener listener, final AdLoader loader, final String requestId, final boolean isBuff) {
        if (slot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT banner广告错误");
            }
            AdEventReporter.report(slot == null ? 0 : slot.getSlotId(), "gdt", 60001, "");
            BLogger.e("UAD_BANNER_LOG", "请求GDT banner广告错误 60001", true);
            return;
        }
        BLogger.d("UAD_BANNER_LOG", "请求GDT模板 banner广告 adCount = " + slot.getAdCount() + " unitId=" + slot.getUnitId());
        AdEventReporter.reportRequest(slot, "gdt");
        // The wrapper exists before the view so the listener can reach bannerAd.gdtView; that
        // field is assigned right after construction and before loadAD.
        final BannerAdImpl bannerAd = new BannerAdImpl(slot);
        UnifiedBannerView gdtView = new UnifiedBannerView(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), new UnifiedBannerADListener() {

            // Set in onADReceive; the exposure, close and click reports use it, so any of them
            // arriving before onADReceive reports a null AdInfo.
            private AdInfo adInfo;

            @Override
            public void onNoAD(AdError adError) {
                BLogger.d("UAD_BANNER_LOG", "请求GDT模板 banner广告失败 msg = " + adError.getErrorMsg() + "  code =" + adError.getErrorCode() + " hashCode:" + hashCode());

                // Every no-ad result reports 60007 after choosing between advancing the loader and
                // failing to the listener.
                if (loader != null && !loader.isExhausted()) {
                    loader.loadNext("gdt");
                } else {
                    if (listener != null) {
                        listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                }
                AdEventReporter.report(slot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                BLogger.e("UAD_BANNER_LOG", "请求GDT模板 banner广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                // Relies on bannerAd.gdtView having been assigned before loadAD started the
                // request.
                adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), bannerAd.gdtView);
                adInfo.requestId = requestId;
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                adInfo.source = "gdt";

                try {
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.ecpm = bannerAd.gdtView.getECPM();
                        adInfo.ecpmLevel = bannerAd.gdtView.getECPMLevel();
                        // Same price rule as the other loaders, for example an eCPM of 850 gives
                        // "8.50"; an exception is logged and the remaining fields are still
                        // filled.
                        String cpm = String.format("%.2f", (float) bannerAd.gdtView.getECPM() / 100);
                        adInfo.cpm = cpm.replace(",", ".");
                        BLogger.e("UAD_BANNER_LOG", "gdt bd cpm="+cpm+" unitId="+slot.getUnitId());
                    } else {
                        adInfo.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                    BLogger.e("UAD_BANNER_LOG", "gdt setCpm error:" + e.getMessage());
                }

                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.wfSort = slot.getWf_sort();
                adInfo.validTime = slot.getValid_time();
                adInfo.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                adInfo.reqCount = slot.getReq_count();
                adInfo.retryCount = slot.getRty_cn();
                adInfo.isForce = slot.isIs_force();
                AdEventReporter.report(adInfo);

                adInfo.fetchDuration = 0;
                if (!isBuff) {
                    AdEventReporter.reportEvent(adInfo);
                }
                // The AdInfo is attached to the wrapper only when a listener exists, and the
                // wrapper is delivered as a one-element list.
                if (listener != null) {
                    bannerAd.setAdInfo(adInfo);
                    List<UnionBannerAd> list = new ArrayList<>();
                    list.add(bannerAd);
                    listener.onLoad(list);
                    BLogger.d("UAD_BANNER_LOG", "请求GDT banner广告成功 cpm=" + bannerAd.getAdInfo().cpm+" unitId="+bannerAd.getAdInfo().unitId+" wf_switch="+bannerAd.getAdInfo().wfSwitch);
                }
            }

            // Each exposure also asks the preload manager to preload the banner waterfall for this
            // slot.
            @Override
            public void onADExposure() {
                if (bannerAd != null && bannerAd.getInteractionListener() != null) {
                    bannerAd.getInteractionListener().onAdShow();
                }
                AdEventReporter.reportExpose(adInfo);
                AdPreloadManager.getInstance().preloadBannerWf(slot);
            }

            @Override
            public void onADClosed() {
                AdEventReporter.reportClose(adInfo);
                if (bannerAd != null && bannerAd.getInteractionListener() != null) {
                    bannerAd.getInteractionListener().onAdClose();
                }
            }

            @Override
            public void onADClicked() {
                AdEventReporter.reportClick(adInfo);
                if (bannerAd != null && bannerAd.getInteractionListener() != null) {
                    bannerAd.getInteractionListener().onAdClick();
                }
            }

            @Override
            public void onADLeftApplication() {

            }
        });
        bannerAd.gdtView = gdtView;
        // A refresh value of 0 is set before loadAD starts the request.
        bannerAd.gdtView.setRefresh(0);
        bannerAd.gdtView.loadAD();
    }

    /**
     * Fetches a splash ad without showing it and delivers it in a FullScreenAdWrapper. The timeout
     * is the ad-exchange manager's splash timeout, truncated to int. The adConfig rules match
     * loadFullScreenFeedAd, except that no-ad handling checks isExhausted instead of calling
     * onError2.
     */
    public static void loadFullScreenSplashAd(final UnionAdSlot slot, final AdConfig adConfig) {
        if (adConfig == null) {
            return;
        }
        if (slot == null) {
            if (adConfig.fullScreenListener != null) {
                adConfig.fullScreenListener.onError(60001, "请求GDT全屏开屏广告错误");
            }
            if (!adConfig.enabled) {
                AdEventReporter.report(slot == null ? 0 : slot.getSlotId(), "gdt", 60001, "");
            }

            BLogger.e("UAD_SPLASH_LOG", "请求GDT全屏开屏广告错误 60001", true);
            return;
        }
        long splashTimeout = AdTool.getAdTool().getAdxManager().getSplashTimeout();
        final String tag = slot.getSlotId() + " unitId:" + slot.getUnitId();
        AdEventReporter.report(slot, "gdt", adConfig.enabled);
        BLogger.d("UAD_SPLASH_LOG", tag + "请求GDT全屏开屏广告");
        // Created first so the listener can capture it; its splashAd field is filled after the
        // SplashAD is built and before fetching, because onADLoaded reads adWrapper.splashAd.
        final FullScreenAdWrapper adWrapper = new FullScreenAdWrapper(null, "gdt");
        // Unlike the other loaders, this one uses the current activity rather than the current
        // non-ad activity.
        SplashAD splashAd = new SplashAD(UnionActivityUtils.getInstance().getCurrentActivity(), slot.getUnitId(), new SplashADListener() {
            // Set when the ad presents; if dismissal comes without a presentation, the reported
            // duration is measured from 0 and equals the current time in milliseconds.
            private long startTime = 0;
            private boolean clicked;

            // Dismissal reports close and shown duration, then tells the interaction listener
            // onAdClose followed by onRewardVerify(true, 0, ""), so a dismissed splash is always
            // passed on as verified. The render listener receives a render failure, and a preload
            // runs from this AdInfo.
            @Override
            public void onADDismissed() {
                BLogger.d("UAD_SPLASH_LOG", tag + "gdt onADDismissed");
                AdEventReporter.reportClose(adWrapper.getAdInfo());
                AdEventReporter.report(adWrapper.getAdInfo(), System.currentTimeMillis() - startTime);
                if (adWrapper.getAdInteractionListener() != null) {
                    adWrapper.getAdInteractionListener().onAdClose();
                    adWrapper.getAdInteractionListener().onRewardVerify(true, 0, "");
                }
                if (adWrapper.renderListener != null) {
                    adWrapper.renderListener.onRenderFail("gdt onADDismissed");
                }
                //预加载
                BLogger.d("UAD_SPLASH_LOG", tag + "gdt preLoadWfVideoAd");
                PreloadHelper.preload(adWrapper.getAdInfo());
            }

            // startTime is recorded before onAdShow, so the dismissal duration covers the whole
            // presentation.
            @Override
            public void onADPresent() {
                startTime = System.currentTimeMillis();
                BLogger.d("UAD_SPLASH_LOG", tag + "gdt onADPresent");
                if (adWrapper.getAdInteractionListener() != null) {
                    adWrapper.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onADClicked() {
                BLogger.d("UAD_SPLASH_LOG", tag + "gdt onADClicked");
                if (adWrapper.getAdInteractionListener() != null) {
                    adWrapper.getAdInteractionListener().onAdVideoBarClick();
                }
                AdEventReporter.reportClick(adWrapper.getAdInfo());
                if (adWrapper.getAdInfo() != null && adWrapper.getAdInfo().downloadAd && !clicked) {
                    AdEventReporter.reportDownloadClick(adWrapper.getAdInfo());
                    GdtAdLoader.addInstallListener(adWrapper.getAdInfo().packageName, adWrapper.getAdInfo());
                    clicked = true;
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                BLogger.d("UAD_SPLASH_LOG", tag + "gdt onADTick:" + millisUntilFinished);
            }

            // No-ad reports 60007 only when enabled is false, then calls loadNext while
            // adConfig.adInfo is not exhausted; the full-screen listener hears the error, with its
            // message prefixed, only when there is no adConfig.adInfo or it is exhausted.
            @Override
            public void onNoAD(AdError error) {
                if (!adConfig.enabled) {
                    AdEventReporter.report(slot, "gdt", 60007, error.getErrorCode() + ":" + error.getErrorMsg());
                }
                BLogger.e("UAD_SPLASH_LOG", tag + "gdt onNoAD fail: " + error.getErrorCode() + " : " + error.getErrorMsg(), true);

                if (adConfig.adInfo != null && !adConfig.adInfo.isExhausted()) {
                    adConfig.adInfo.loadNext("gdt");
                    return;
                }
                if (adConfig.fullScreenListener != null) {
                    adConfig.fullScreenListener.onError(error.getErrorCode(), "请求GDT全屏开屏广告失败 " + error.getErrorMsg());
                }
            }

            // The SDK's expiry timestamp is only logged; adInfo.validTime is taken from the slot
            // instead.
            @Override
            public void onADLoaded(long expireTimestamp) {
                BLogger.d("UAD_SPLASH_LOG", tag + "gdt onADLoaded:" + expireTimestamp);
                AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), adWrapper.splashAd);
                adInfo.requestId = adConfig.source;

                try {
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.ecpm = adWrapper.splashAd.getECPM();
                        adInfo.ecpmLevel = adWrapper.splashAd.getECPMLevel();
                        String cpm = String.format("%.2f", (float) adWrapper.splashAd.getECPM() / 100);
                        adInfo.cpm = cpm.replace(",", ".");
                    } else {
                        adInfo.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                    BLogger.e("UAD_SPLASH_LOG", tag + "gdt setCpm error:" + e.getMessage());
                }

                adInfo.wfSort = slot.getWf_sort();
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.appInfo = slot.getAppInfo();
                adInfo.sourceFlag = "1";
                adInfo.webInfo = slot.getWebInfo();
                adInfo.unitId = slot.getUnitId();
                adInfo.validTime = slot.getValid_time();
                adInfo.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                adWrapper.setAdInfo(adInfo);
                // With enabled true, a repeated material is recorded as cached and passed to
                // onError2 with 60007 instead of being delivered.
                boolean exist = DuplicateMaterialChecker.isDuplicate(slot.getSlotId(), adWrapper.splashAd);
                if (adConfig.enabled && exist) {
                    BLogger.d("UAD_SPLASH_LOG", tag + "请求GDT开屏视频广告成功、存在相同的物料，不做缓存");

                    AdEventReporter.reportCached(adInfo);
                    if (adConfig.adInfo != null) {
                        if (!adConfig.adInfo.onError2(60007, "请求GDT开屏视频广告成功、存在相同的物料，不做缓存")) {
                            adConfig.adInfo.loadNext("gdt");
                        }
                    }
                    return;
                }
                AdEventReporter.report(adInfo);
                adInfo.fetchDuration = 0;
                if (!adConfig.enabled) {
                    AdEventReporter.reportEvent(adInfo);
                }

                BLogger.d("UAD_SPLASH_LOG", tag + ("2".equals(adInfo.wfSwitch) ? "请求GDT bidding全屏开屏广告成功 cpm=" : "请求GDT全屏开屏广告成功 cpm=") + adInfo.cpm);
                // Success goes to adConfig.adInfo only when enabled is true; otherwise the
                // full-screen listener receives the wrapper.
                if (adConfig.adInfo != null && adConfig.enabled) {
                    adConfig.adInfo.onLoaded(adWrapper);
                } else {
                    if (adConfig.fullScreenListener != null) {
                        adConfig.fullScreenListener.onLoad(adWrapper);
                    }
                }
            }

            // Exposure only reports expose; the interaction listener's onAdShow comes from
            // onADPresent.
            @Override
            public void onADExposure() {
                BLogger.d("UAD_SPLASH_LOG", tag + "gdt onADExposure");
                AdEventReporter.reportExpose(adWrapper.getAdInfo());
            }
        }, (int) splashTimeout);
        adWrapper.splashAd = splashAd;
        // fetchFullScreenAdOnly loads without displaying; showing is a separate call made later.
        splashAd.fetchFullScreenAdOnly();
    }

    /**
     * Loads a full-screen interstitial and delivers it in a FullScreenAdWrapper, routing through
     * adConfig like the other full-screen loaders. On close it reports reward eligibility judged
     * from the time since the last open.
     */
    public static void loadFullScreenInterstitialAd(final UnionAdSlot slot, final AdConfig adConfig) {
        if (adConfig == null) {
            return;
        }
        if (slot == null) {
            if (adConfig.fullScreenListener != null) {
                adConfig.fullScreenListener.onError(60001, "请求GDT全屏插屏广告错误");
            }
            if (!adConfig.enabled) {
                AdEventReporter.report(slot == null ? 0 : slot.getSlotId(), "gdt", 60001, "");
            }
            BLogger.e("UAD_LOG", "请求GDT全屏插屏广告错误 60001", true);
            return;
        }
        AdEventReporter.report(slot, "gdt", adConfig.enabled);
        final FullScreenAdWrapper adWrapper = new FullScreenAdWrapper(null, "gdt");
        // adWrapper.interstitialAd is assigned right after construction and before
        // loadFullScreenAD, because onADReceive builds the AdInfo and price from it.
        final UnifiedInterstitialAD unifiedInterstitialAD = new UnifiedInterstitialAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), new UnifiedInterstitialADListener() {

            // Guards the once-per-request download-click report and install registration.
            private boolean clicked;

            @Override
            public void onADReceive() {
                AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), adWrapper.interstitialAd, true);
                adInfo.requestId = adConfig.source;
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                try {
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.ecpm = adWrapper.interstitialAd.getECPM();
                        adInfo.ecpmLevel = adWrapper.interstitialAd.getECPMLevel();
                        String cpm = String.format("%.2f", (float) adWrapper.interstitialAd.getECPM() / 100);
                        adInfo.cpm = cpm.replace(",",".");
                    } else {
                        adInfo.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                }
                adInfo.validTime = slot.getValid_time();
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.wfSort = slot.getWf_sort();
                adInfo.sourceFlag = "1";
                adInfo.adOnlineStatus = slot.getAd_online_staus();
                adInfo.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                adInfo.reqCount = slot.getReq_count();
                adInfo.retryCount = slot.getRty_cn();
                adInfo.isForce = slot.isIs_force();
                adWrapper.setAdInfo(adInfo);
                // With enabled true, a repeated material is recorded as cached and handed to
                // onError2 with 60007, and the wrapper is not delivered.
                boolean exist = DuplicateMaterialChecker.isDuplicate(slot.getSlotId(), adWrapper.interstitialAd);
                if (adConfig.enabled && exist) {
                    BLogger.d("UAD_LOG", "请求GDT全屏视频广告成功、存在相同的物料，不做缓存");

                    AdEventReporter.reportCached(adInfo);
                    if (adConfig.adInfo != null) {
                        if (!adConfig.adInfo.onError2(60007, "请求GDT全屏视频广告成功、存在相同的物料，不做缓存")) {
                            adConfig.adInfo.loadNext("gdt");
                        }
                    }
                    return;
                }
                AdEventReporter.report(adInfo);
                adInfo.fetchDuration = 0;
                if (!adConfig.enabled) {
                    AdEventReporter.reportEvent(adInfo);
                }
                BLogger.d("UAD_LOG", "请求GDT全屏视频广告成功", !adConfig.enabled);
                if (adConfig.adInfo != null && adConfig.enabled) {
                    adConfig.adInfo.onLoaded(adWrapper);
                } else {
                    if (adConfig.fullScreenListener != null) {
                        adConfig.fullScreenListener.onLoad(adWrapper);
                    }
                }
            }

            @Override
            public void onVideoCached() {

            }

            // Writes the shared static lastShowTime that onADClosed subtracts from; any
            // interstitial or reward-video show updates the same field.
            @Override
            public void onADOpened() {
                lastShowTime = System.currentTimeMillis();
                if (adWrapper.getAdInteractionListener() != null) {
                    adWrapper.getAdInteractionListener().onAdShow();
                }
            }

            // Exposure starts soft-keyboard status checking, which onADClosed stops, and
            // initializes EncyBridge with the ad's package name when an AdInfo exists.
            @Override
            public void onADExposure() {
                AdEventReporter.reportExpose(adWrapper.getAdInfo());
                SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
                if (adWrapper.getAdInfo() != null) {
                    EncyBridge.init(adWrapper.getAdInfo().packageName);
                }
            }

            @Override
            public void onADClicked() {
                if (adWrapper.getAdInteractionListener() != null) {
                    adWrapper.getAdInteractionListener().onAdVideoBarClick();
                }
                AdEventReporter.reportClick(adWrapper.getAdInfo());
                if (adWrapper.getAdInfo() != null && adWrapper.getAdInfo().downloadAd && !clicked) {
                    AdEventReporter.reportDownloadClick(adWrapper.getAdInfo());
                    GdtAdLoader.addInstallListener(adWrapper.getAdInfo().packageName, adWrapper.getAdInfo());
                    clicked = true;
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            // Close reports video completion, shown duration and close, then asks
            // DuplicateMaterialChecker whether that duration earns a reward. The interaction
            // listener hears onVideoComplete, onRewardVerify with that result and onAdClose, in
            // that order. An exception is swallowed and skips the preload and keyboard-check stop
            // that follow it.
            @Override
            public void onADClosed() {
                try {
                    long spendTime = System.currentTimeMillis() - lastShowTime;
                    AdEventReporter.reportVideoComplete(adWrapper.getAdInfo());
                    AdEventReporter.report(adWrapper.getAdInfo(), spendTime);
                    AdEventReporter.reportClose(adWrapper.getAdInfo());
                    boolean isReward = DuplicateMaterialChecker.isRewardEligible(adWrapper.getAdInfo(), spendTime);
                    if (isReward) {
                        AdEventReporter.reportReward(adWrapper.getAdInfo());
                    }
                    if (adWrapper.getAdInteractionListener() != null) {
                        adWrapper.getAdInteractionListener().onVideoComplete();
                        BLogger.d("UAD_LOG", "isReward=" + isReward);
                        adWrapper.getAdInteractionListener().onRewardVerify(isReward, 0, "");
                        adWrapper.getAdInteractionListener().onAdClose();
                    }
                    PreloadHelper.preload(adWrapper.getAdInfo());

                    SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
                } catch (Exception e) {
                }
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }

            // Same routing as the feed loader's no-ad path: onError2 first when adConfig.adInfo
            // exists, loadNext if it returns false, otherwise the full-screen listener; exceptions
            // are swallowed.
            @Override
            public void onNoAD(AdError adError) {
                try {
                    BLogger.e("UAD_LOG", "请求GDT全屏视频广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg() + " isBuff:" + adConfig.enabled, !adConfig.enabled);
                    if (!adConfig.enabled) {
                        AdEventReporter.report(slot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                    }
                    if (adConfig.adInfo != null) {
                        if (!adConfig.adInfo.onError2(adError.getErrorCode(), adError.getErrorMsg())) {
                            adConfig.adInfo.loadNext("gdt");
                        }
                    } else {
                        if (adConfig.fullScreenListener != null) {
                            adConfig.fullScreenListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        adWrapper.interstitialAd = unifiedInterstitialAD;
        // Video plays with sound; loadFullScreenAD requests the full-screen form that
        // showInterstitialAd displays with showFullScreenAD.
        unifiedInterstitialAD.setVideoOption(new VideoOption.Builder().setAutoPlayMuted(false).build());
        unifiedInterstitialAD.loadFullScreenAD();
    }

    // 广点通广告上报待安装队列
    public static void addInstallListener(String packageName, AdInfo adInfo) {
        // An empty package name or null AdInfo is ignored. A later add for the same package
        // replaces the earlier AdInfo, so only the most recent clicked ad per package waits for an
        // install.
        if (TextUtils.isEmpty(packageName) || adInfo == null) {
            return;
        }
        if (installListenerQueue == null) {
            installListenerQueue = new WeakHashMap<>();
        }
        BLogger.d("UAD_LOG", "添加进GDT安装监听队列 " + packageName);
        installListenerQueue.put(packageName, adInfo);
    }

    // 广点通 安装上报
    public static boolean reportInstallAd(String packageName) {
        // Removal makes each package report at most once: the first matching call returns true and
        // later ones return false until the package is added again. An unknown package, or no map
        // yet, returns false without reporting.
        if (installListenerQueue != null && installListenerQueue.size() != 0) {
            AdInfo adInfo = installListenerQueue.remove(packageName);
            if (adInfo != null) {
                BLogger.d("UAD_LOG", "安装GDT广告事件上报 " + packageName);
                AdEventReporter.reportInstall(adInfo);
                return true;
            }
        }
        return false;
    }

    /**
     * Fetches a splash without showing it and hands a UnionSplashAdImpl to the listener. It works
     * on a clone of the slot; a null slot makes clone throw inside the try, so both a null slot
     * and a failed clone end in error 60001 with slot id 0.
     */
    public static void loadSplashAd(final UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, final AdLoader loader, final String requestId, final long timeout, final boolean isBuff) {
        UnionAdSlot clonedSlot = null;
        try {
            // The empty catch turns any clone failure into a null clonedSlot, handled just below.
            clonedSlot = slot.clone();
        } catch (Exception e) {
        }
        if (clonedSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT开屏广告错误");
            }
            AdEventReporter.report(clonedSlot == null ? 0 : clonedSlot.getSlotId(), "gdt", 60001, "");
            BLogger.e("UAD_LOG", "请求GDT开屏广告错误 60001", true);
            return;
        }
        AdEventReporter.reportRequest(clonedSlot, "gdt");
        BLogger.d("UAD_LOG", "请求GDT开屏广告 unitId=" + clonedSlot.getUnitId() + " timeout=" + timeout);
        final UnionSplashAd splashAd = new UnionSplashAdImpl("gdt");
        // Final copy of the clone for the anonymous listener, since clonedSlot itself is
        // reassigned above.
        final UnionAdSlot finalSlot = clonedSlot;
        // The zoom-out listener type lets the caller's listener decide whether zoom-out is
        // supported; the timeout is truncated to int.
        SplashAD gdtSplash = new SplashAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), clonedSlot.getUnitId(), new SplashADZoomOutListener() {

            private long startTime = System.currentTimeMillis();
            // Guards the once-per-request download-click report and install registration.
            private boolean clicked;

            @Override
            public void onADExposure() {
                AdEventReporter.reportExpose(splashAd.getAdInfo());
            }

            @Override
            public void onADClicked() {
                if (splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdClick(null);
                }
                AdEventReporter.reportClick(splashAd.getAdInfo());
                if (splashAd.getAdInfo() != null && splashAd.getAdInfo().downloadAd && !clicked) {
                    AdEventReporter.reportDownloadClick(splashAd.getAdInfo());
                    GdtAdLoader.addInstallListener(splashAd.getAdInfo().packageName, splashAd.getAdInfo());
                    clicked = true;
                }
            }

            @Override
            public void onADPresent() {
                if (splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdShow(null);
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            // Dismissal is reported as time-over rather than close, and the interaction listener
            // receives onAdTimeOver.
            @Override
            public void onADDismissed() {
                AdEventReporter.reportTimeOver(splashAd.getAdInfo());

                if (splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdTimeOver();
                }
            }

            // isBuff only suppresses the 60007 report; the loader advances while not exhausted,
            // otherwise the listener gets the error with the SDK message prefixed.
            @Override
            public void onNoAD(AdError error) {
                if (!isBuff) {
                    AdEventReporter.report(finalSlot, "gdt", 60007, error.getErrorCode() + ":" + error.getErrorMsg());
                }
                BLogger.e("UAD_LOG", "请求GDT开屏广告失败 " + error.getErrorCode() + " : " + error.getErrorMsg(), true);
                if (loader != null && !loader.isExhausted()) {
                    loader.loadNext("gdt");
                } else {
                    if (listener != null) {
                        listener.onError(error.getErrorCode(), "请求GDT开屏广告失败 " + error.getErrorMsg());
                    }
                }
            }

            // Builds the AdInfo from splashAd.getSplashAD(), which setSplashAd filled before
            // fetchAdOnly. Unlike the full-screen splash loader, there is no duplicate-material
            // check and no enabled or isBuff gate on success.
            @Override
            public void onADLoaded(long expireTimestamp) {
                AdInfo adInfo = AdInfo.create(finalSlot.getSlotId(), finalSlot.getUnitId(), splashAd.getSplashAD());
                adInfo.requestId = requestId;
                try {
                    if ("2".equals(finalSlot.getWf_switch())) {
                        adInfo.ecpm = splashAd.getSplashAD().getECPM();
                        adInfo.ecpmLevel = splashAd.getSplashAD().getECPMLevel();
                        String cpm = String.format("%.2f", (float) splashAd.getSplashAD().getECPM() / 100);
                        adInfo.cpm = cpm.replace(",",".");
                    } else {
                        adInfo.cpm = finalSlot.getCpm();
                    }
                } catch (Exception e) {
                }
                adInfo.wfSort = finalSlot.getWf_sort();
                adInfo.wfSwitch = finalSlot.getWf_switch();
                adInfo.appInfo = finalSlot.getAppInfo();
                adInfo.webInfo = finalSlot.getWebInfo();
                adInfo.unitId = finalSlot.getUnitId();
                adInfo.validTime = finalSlot.getValid_time();
                adInfo.fetchDuration = System.currentTimeMillis() - finalSlot.getStartFetchTime();
                // The AdInfo is attached before the load report and onLoad, so the delivered ad
                // already carries its price.
                splashAd.setAdInfo(adInfo);
                AdEventReporter.report(adInfo);
                adInfo.fetchDuration = 0;
                if (listener != null) {
                    listener.onLoad(splashAd);
                }

                BLogger.d("UAD_LOG", "2".equals(adInfo.wfSwitch) ? "请求GDT bidding开屏广告成功 cpm=" + adInfo.cpm : "请求GDT开屏广告成功 cpm=" + adInfo.cpm);
            }

            // Without a listener, zoom-out is reported as unsupported.
            @Override
            public boolean isSupportZoomOut() {
                if (listener != null) {
                    return listener.isSupportZoomOut();
                }
                return false;
            }

            @Override
            public void onZoomOut() {
                BLogger.d("UAD_LOG", "onZoomOut");
                if (listener != null) {
                    listener.onZoomOut();
                }
            }

            @Override
            public void onZoomOutPlayFinish() {

            }
        }, (int) timeout);
        // Must come before fetchAdOnly, because onADLoaded reads the SDK object back from
        // splashAd.
        splashAd.setSplashAd(gdtSplash);
        gdtSplash.fetchAdOnly();
    }

    /**
     * Loads draw video ads through the unified native API, asking for slot.getAdCount() items and
     * wrapping each in a DrawVideoAdImpl. Failures go to the loader while not exhausted, otherwise
     * to the listener; isBuff gates only the 60007 and 60008 reports.
     */
    public static void loadDrawVideoAd(final UnionAdSlot slot, final AdLoader loader, final UnionDrawVideoAd.UnionDrawVideoAdListener listener, final String requestId, final boolean isBuff) {
        if (slot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT draw广告错误");
            }
            AdEventReporter.report(slot == null ? 0 : slot.getSlotId(), "gdt", 60001, "");
            BLogger.e("UAD_LOG", "请求GDT draw广告错误 60001", true);
            return;
        }
        BLogger.d("UAD_LOG", "请求GDT draw广告 adCount = " + slot.getAdCount());
        AdEventReporter.reportRequest(slot, "gdt");
        // Replaces the shared static nativeAd, so a later draw or unified feed load overwrites
        // this reference.
        nativeAd = new NativeUnifiedAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), new NativeADUnifiedListener() {

            @Override
            public void onNoAD(AdError adError) {
                if (loader != null && !loader.isExhausted()) {
                    loader.loadNext("gdt");
                } else {
                    if (listener != null) {
                        listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                }
                if (!isBuff) {
                    AdEventReporter.report(slot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                }
                BLogger.e("UAD_LOG", "请求GDT信息流广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // A null or empty list is handled like a no-ad result, but with code -1 for the
                // listener and 60008 for the report.
                if (list == null || list.size() == 0) {
                    if (loader != null && !loader.isExhausted()) {
                        loader.loadNext("gdt");
                    } else {
                        if (listener != null) {
                            listener.onError(-1, "请求GDT draw广告无返回数据");
                        }
                    }
                    if (!isBuff) {
                        AdEventReporter.report(slot.getSlotId(), "gdt", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "请求GDT draw广告无返回数据");
                    return;
                }
                BLogger.d("GDTHelper", "list.size()" + list.size());
                List<UnionDrawVideoAd> topOnDrawVideoAds = new ArrayList<>();
                // Every returned item gets its own AdInfo and wrapper, all delivered together in
                // one onLoad call. The price is always the slot's cpm here, with no eCPM lookup.
                for (int i = 0; i < list.size(); i++) {
                    AdInfo adInfo = AdInfo.createDraw(slot.getSlotId(), slot.getUnitId(), list.get(i));
                    adInfo.requestId = requestId;
                    adInfo.appInfo = slot.getAppInfo();
                    adInfo.webInfo = slot.getWebInfo();
                    adInfo.expressWidth = slot.getExpressViewWidth();
                    adInfo.expressHeight = slot.getExpressViewHeight();
                    adInfo.screenType = slot.getScreenType();
                    adInfo.template = slot.getTemplate();
                    adInfo.cpm = slot.getCpm();
                    adInfo.wfSwitch = slot.getWf_switch();
                    adInfo.wfSort = slot.getWf_sort();
                    adInfo.validTime = slot.getValid_time();
                    // Each item's fetch duration is measured when the item is processed, reported
                    // once, then zeroed.
                    adInfo.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                    DrawVideoAdImpl drawVideoAdImpl = new DrawVideoAdImpl(list.get(i), adInfo, slot.getScene(), slot);
                    topOnDrawVideoAds.add(drawVideoAdImpl);

                    AdEventReporter.report(adInfo);
                    adInfo.fetchDuration = 0;
                    BLogger.d("UAD_LOG", "请求GDT信息流广告成功 " + drawVideoAdImpl.toString());
                }
                if (listener != null) {
                    listener.onLoad(topOnDrawVideoAds);
                }
            }
        });
        nativeAd.loadData(slot.getAdCount());
    }

    // 广点通竞价失败上报
    public static void reportLossNotification(long lossSlotId, Object lossAd, Object winAd) {
        // Sends a loss notice through winAd's SDK object, priced from lossAd, and logs a
        // third_bidding_loss event for lossSlotId. Each branch is entered when either argument has
        // that union type, tested in the order reward, interstitial, splash, banner, feed,
        // full-screen. A failed cast, a null where a value is read, or an unparsable cpm throws
        // into the catch, which logs and reports the message.
        try {
            if (lossAd instanceof UnionRewardVideoAd || winAd instanceof UnionRewardVideoAd) {
                // With a loser AdInfo, the price is the loser's cpm times 100, with "1" replaced
                // by the slot's lowest cpm; the helper's report cpm overrides it when it names a
                // source and is written onto the winner as biddingPrice and biddingSource.
                if (lossAd != null && ((UnionRewardVideoAd) lossAd).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "gdt sendLossNotification ecpm=" + Double.parseDouble(((UnionRewardVideoAd) lossAd).getAdInfo().cpm) * 100, true);
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) lossAd).getAdInfo().slotId);
                    String finalCpm = "1".equals(((UnionRewardVideoAd) lossAd).getAdInfo().cpm) ? String.valueOf(lowestCpm) : ((UnionRewardVideoAd) lossAd).getAdInfo().cpm;
                    double cpm = Double.parseDouble(finalCpm) * 100;
                    BiddingReportData reportData = BiddingReportHelper.buildLossReport("gdt", (UnionRewardVideoAd) lossAd, (UnionRewardVideoAd) winAd);
                    if (!TextUtils.isEmpty(reportData.getSource())) {
                        cpm = reportData.getReportCpm() * 100.0;
                        ((UnionRewardVideoAd) winAd).getAdInfo().biddingPrice = "" + cpm / 100.0;
                        ((UnionRewardVideoAd) winAd).getAdInfo().biddingSource = reportData.getSource();
                    }
                    // The reward-video notice uses map keys winPrice, lossReason 1 and adnId,
                    // where adnId is 1 when the loser's source is "gdt" and 2 otherwise.
                    Map<String, Object> rewardInfo = new HashMap<>();
                    rewardInfo.put("winPrice", cpm);
                    rewardInfo.put("lossReason", 1);
                    rewardInfo.put("adnId", "gdt".equals(((UnionRewardVideoAd) lossAd).getAdInfo().source) ? 1 : 2);
                    ((RewardVideoAdWrapper) winAd).rewardVideoAd.sendLossNotification(rewardInfo);
                    AdEventReporter.report("gdt", lossSlotId, ((UnionRewardVideoAd) lossAd).getAdInfo(), winAd, "third_bidding_loss");
                } else if (lossAd == null && winAd != null) {
                    // With no loser but a winner, the slot's average cpm times 100 is truncated to
                    // int; for example 3.456 gives 345.
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(lossSlotId);
                    BLogger.d("UAD_BIDDING_LOG", "gdt sendLossNotification avgCpm=" + avgCpm, true);
                    ((RewardVideoAdWrapper) winAd).rewardVideoAd.sendLossNotification((int) (avgCpm * 100), 1, "");
                    AdEventReporter.report("gdt", lossSlotId, null, winAd, "third_bidding_loss");
                }
            } else if (lossAd instanceof UnionInteractionAd || winAd instanceof UnionInteractionAd) {
                // Interstitial, banner and feed notices take an int price, a reason of 1 and an id
                // string "1" or "2" chosen by whether the loser's source is "gdt". The price is
                // truncated, so a cpm of "2.999" becomes 299.
                if (lossAd != null && ((UnionInteractionAd) lossAd).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "gdt插屏 sendLossNotification ecpm=" + Double.parseDouble(((UnionInteractionAd) lossAd).getAdInfo().cpm) * 100, true);
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionInteractionAd) lossAd).getAdInfo().slotId);
                    String finalCpm = "1".equals(((UnionInteractionAd) lossAd).getAdInfo().cpm) ? String.valueOf(lowestCpm) : ((UnionInteractionAd) lossAd).getAdInfo().cpm;
                    double cpm = Double.parseDouble(finalCpm) * 100;
                    ((UnionInteractionAd) winAd).getUnifiedInterstitialAD().sendLossNotification((int) cpm, 1, "gdt".equals(((UnionInteractionAd) lossAd).getAdInfo().source) ? "1" : "2");
                    AdEventReporter.report("gdt", lossSlotId, ((UnionInteractionAd) lossAd).getAdInfo(), winAd, "third_bidding_loss");
                } else if (lossAd == null && winAd != null) {
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(lossSlotId);
                    BLogger.d("UAD_BIDDING_LOG", "gdt插屏 sendLossNotification avgCpm=" + avgCpm, true);
                    ((UnionInteractionAd) winAd).getUnifiedInterstitialAD().sendLossNotification((int) (avgCpm * 100), 1, "");
                    AdEventReporter.report("gdt", lossSlotId, null, winAd, "third_bidding_loss");
                }
            } else if (lossAd instanceof UnionSplashAd || winAd instanceof UnionSplashAd) {
                // The splash branch reads the cpm of both ads without null checks, so both must be
                // UnionSplashAds with an AdInfo. adnId is 1 only when the loser's source is "gdt"
                // and its cpm beats the winner's: loser "5.0" against winner "4.0" gives 1,
                // swapped gives 2. The price stays a double.
                Map<String, Object> lossInfo = new HashMap<>();
                double cpm = Double.parseDouble(((UnionSplashAd) lossAd).getAdInfo().cpm) * 100;
                lossInfo.put("lossReason", 1);
                lossInfo.put("adnId", "gdt".equals(((UnionSplashAd) lossAd).getAdInfo().source) ? (Double.parseDouble(((UnionSplashAd) lossAd).getAdInfo().cpm) > Double.parseDouble(((UnionSplashAd) winAd).getAdInfo().cpm) ? 1 : 2) : 2);
                lossInfo.put("winPrice", cpm);
                BLogger.d("UAD_BIDDING_LOG", "开屏 gdt sendLossNotification reportPrice=" + cpm, true);
                ((UnionSplashAd) winAd).getSplashAD().sendLossNotification(lossInfo);
                AdEventReporter.report("gdt", lossSlotId, ((UnionSplashAd) lossAd).getAdInfo(), winAd, "third_bidding_loss");
            } else if (lossAd instanceof UnionBannerAd || winAd instanceof UnionBannerAd) {
                if (lossAd != null && ((UnionBannerAd) lossAd).getAdInfo() != null) {
                    BLogger.d("UAD_BANNER_LOG", "gdt banner sendLossNotification ecpm=" + Double.parseDouble(((UnionBannerAd) lossAd).getAdInfo().cpm) * 100);
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionBannerAd) lossAd).getAdInfo().slotId);
                    String finalCpm = "1".equals(((UnionBannerAd) lossAd).getAdInfo().cpm) ? String.valueOf(lowestCpm) : ((UnionBannerAd) lossAd).getAdInfo().cpm;
                    double cpm = Double.parseDouble(finalCpm) * 100;
                    ((BannerAdImpl) winAd).gdtView.sendLossNotification((int) cpm, 1, "gdt".equals(((UnionBannerAd) lossAd).getAdInfo().source) ? "1" : "2");
                    AdEventReporter.report("gdt", lossSlotId, ((UnionBannerAd) lossAd).getAdInfo(), winAd, "third_bidding_loss");
                } else if (lossAd == null && winAd != null) {
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(lossSlotId);
                    BLogger.d("UAD_BIDDING_LOG", "gdt banner sendLossNotification avgCpm=" + avgCpm, true);
                    ((BannerAdImpl) winAd).gdtView.sendLossNotification((int) (avgCpm * 100), 1, "");
                    AdEventReporter.report("gdt", lossSlotId, null, winAd, "third_bidding_loss");
                }
            } else if (lossAd instanceof UnionFeedAd || winAd instanceof UnionFeedAd) {
                if (lossAd != null && ((UnionFeedAd) lossAd).getAdInfo() != null) {
                    BLogger.d("UAD_FEED_LOG", "gdt feed sendLossNotification ecpm=" + Double.parseDouble(((UnionFeedAd) lossAd).getAdInfo().cpm) * 100);
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionFeedAd) lossAd).getAdInfo().slotId);
                    String finalCpm = "1".equals(((UnionFeedAd) lossAd).getAdInfo().cpm) ? String.valueOf(lowestCpm) : ((UnionFeedAd) lossAd).getAdInfo().cpm;
                    double cpm = Double.parseDouble(finalCpm) * 100;
                    ((UnionFeedAd) winAd).getGdtExpressFeedAd().sendLossNotification((int) (cpm), 1, "gdt".equals(((UnionFeedAd) lossAd).getAdInfo().source) ? "1" : "2");
                    AdEventReporter.report("gdt", lossSlotId, ((UnionFeedAd) lossAd).getAdInfo(), winAd, "third_bidding_loss");
                } else if (lossAd == null && winAd != null) {
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(lossSlotId);
                    BLogger.d("UAD_FEED_LOG", "gdt feed sendLossNotification avgCpm=" + avgCpm, true);
                    ((UnionFeedAd) winAd).getGdtExpressFeedAd().sendLossNotification((int) (avgCpm * 100), 1, "");
                    AdEventReporter.report("gdt", lossSlotId, null, winAd, "third_bidding_loss");
                }
            } else if (lossAd instanceof UnionFullScreenVideoAd || winAd instanceof UnionFullScreenVideoAd) {
                // The full-screen case starts from the placement cache's default cpm times 100
                // with adnId "2", and replaces both from the loser's AdInfo when one is present.
                AdInfo adInfo = null;
                double cpm = PlacementCache.getDefaultCpm() * 100;
                String adnId = "2";
                if (lossAd != null && ((UnionFullScreenVideoAd) lossAd).getAdInfo() != null) {
                    adInfo = ((UnionFullScreenVideoAd) lossAd).getAdInfo();
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(adInfo.slotId);
                    String finalCpm = "1".equals(adInfo.cpm) ? String.valueOf(lowestCpm) : adInfo.cpm;
                    cpm = Double.parseDouble(finalCpm) * 100;
                    if ("gdt".equals(adInfo.source)) {
                        adnId = "1";
                    }
                }

                // A price of 0 or below, from either source, falls back to the slot's average cpm
                // times 100.
                if (cpm <= 0) {
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(lossSlotId);
                    cpm = avgCpm * 100;
                }

                Map<String, Object> extendsMap = new HashMap<>();
                extendsMap.put("winPrice", cpm);
                extendsMap.put("lossReason", 1);
                extendsMap.put("adnId", adnId);
                // As in the win notice, the first non-null SDK object in the winner's wrapper
                // receives the map; with none set, only the report is sent.
                if (((FullScreenAdWrapper) winAd).interstitialAd != null) {
                    ((FullScreenAdWrapper) winAd).interstitialAd.sendLossNotification(extendsMap);
                } else if (((FullScreenAdWrapper) winAd).expressAd != null) {
                    ((FullScreenAdWrapper) winAd).expressAd.sendLossNotification(extendsMap);
                } else if (((FullScreenAdWrapper) winAd).splashAd != null) {
                    ((FullScreenAdWrapper) winAd).splashAd.sendLossNotification(extendsMap);
                }
                // Without a loser AdInfo, a fresh one carrying the final price divided back by 100
                // is reported; for example 350.0 becomes cpm "3.5".
                if (adInfo == null) {
                    adInfo = new AdInfo();
                    adInfo.cpm = "" + cpm / 100.0;
                }
                BLogger.d("UAD_FULL_LOG", "gdt full sendLossNotification ecpm=" + cpm);
                AdEventReporter.report("gdt", lossSlotId, adInfo, winAd, "third_bidding_loss");
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG", "gdt sendLossNotification error=" + e.getMessage());
            AdEventReporter.report("gdt", lossSlotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /**
     * Loads a reward video and delivers it in the RewardVideoCallback's wrapper. When enabled is
     * true and PlacementCache already holds an ad for the unit, no request is made and control
     * passes to onError2 with 60007, then loadNext if that returns false. The SDK object gets
     * server-side verification options and is attached to the wrapper just before loadAD.
     */
    public static void loadRewardVideoAd(final UnionAdSlot slot, final AdConfig adConfig) {
        if (adConfig == null) {
            return;
        }
        if (slot == null) {
            if (adConfig.rewardListener != null) {
                adConfig.rewardListener.onError(60001, "请求GDT激励视频广告错误");
            }
            if (!adConfig.enabled) {
                AdEventReporter.report(slot == null ? 0 : slot.getSlotId(), "gdt", 60001, "");
            }
            BLogger.e("UAD_LOG", "请求GDT激励视频广告错误 60001", true);
            return;
        }
        if (adConfig.enabled && PlacementCache.isCached(slot.getUnitId())) {
            if (adConfig.adInfo != null) {
                if (!adConfig.adInfo.onError2(60007, slot.getUnitId() + "广告位已经存在缓存")) {
                    adConfig.adInfo.loadNext("gdt");
                }
            }
            return;
        }
        AdEventReporter.report(slot, "gdt", adConfig.enabled);
        BLogger.d("UAD_LOG", "请求GDT激励视频广告 unitId=" + slot.getUnitId(), !adConfig.enabled);
        RewardVideoAD gdtRewardVideo;

        // The callback's wrapper and clicked fields, inherited from RewardVideoCallback, carry
        // per-request state, and every handler below reads the AdInfo and interaction listener
        // from that wrapper.
        RewardVideoCallback gdtCallback = new RewardVideoCallback() {

            // Exposure stamps the wrapper's cache time onto the AdInfo before the expose report,
            // starts keyboard checking and initializes EncyBridge with the package name.
            @Override
            public void onADExpose() {
                if (wrapper.getAdInfo() != null) {
                    wrapper.getAdInfo().cacheTime = wrapper.getCacheTime();
                }
                AdEventReporter.reportExpose(wrapper.getAdInfo());
                SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
                if (wrapper.getAdInfo() != null) {
                    EncyBridge.init(wrapper.getAdInfo().packageName);
                }
            }

            @Override
            public void onADClick() {
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onAdVideoBarClick();
                }
                AdEventReporter.reportClick(wrapper.getAdInfo());
                if (wrapper.getAdInfo() != null && wrapper.getAdInfo().downloadAd && !clicked) {
                    AdEventReporter.reportDownloadClick(wrapper.getAdInfo());
                    GdtAdLoader.addInstallListener(wrapper.getAdInfo().packageName, wrapper.getAdInfo());
                    clicked = true;
                }
            }

            // The reward is passed on as verified, with 2 when the preload manager's second-reward
            // flag is set and 1 otherwise. transId is built by string concatenation, so a missing
            // key yields the text "null". The global rewardReceived flag is set, an ad_reward
            // event carries trans_id, and full-screen renders lose their click and countdown tips.
            @Override
            public void onReward(Map<String, Object> map) {
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onRewardVerify(true, AdPreloadManager.useSecondReward ? 2 : 1, 0, "");
                }
                AdInfo adInfo = wrapper.getAdInfo();
                String transId = "" + map.get("transId");
                AdPreloadManager.rewardReceived = true;
                Map<String, String> reportParams = AdEventReporter.buildReportParams(adInfo);
                reportParams.put("trans_id", transId);
                ReportHandler.onEvent("ad_reward", reportParams);
                if (adInfo != null && adInfo.renderType == AdInfo.RENDER_FULL_SCREEN) {
                    ViewUtils.removeClickViewTips();
                    ViewUtils.removeFullCountdownViewTips();
                }
            }

            // Same pricing, duplicate check and delivery rules as the full-screen loaders, but the
            // duplicate test is isDuplicateRewardVideo and success falls back to
            // adConfig.rewardListener.
            @Override
            public void onADLoad() {
                AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), wrapper.rewardVideoAd);
                adInfo.requestId = adConfig.source;
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                try {
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.ecpm = wrapper.rewardVideoAd.getECPM();
                        adInfo.ecpmLevel = wrapper.rewardVideoAd.getECPMLevel();
                        String cpm = String.format("%.2f", (float) wrapper.rewardVideoAd.getECPM() / 100);
                        adInfo.cpm = cpm.replace(",",".");
                    } else {
                        adInfo.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                }
                adInfo.adOnlineStatus = slot.getAd_online_staus();
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.wfSort = slot.getWf_sort();
                adInfo.validTime = slot.getValid_time();
                adInfo.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                adInfo.reqCount = slot.getReq_count();
                adInfo.retryCount = slot.getRty_cn();
                adInfo.isForce = slot.isIs_force();
                wrapper.setAdInfo(adInfo);
                boolean exist = DuplicateMaterialChecker.isDuplicateRewardVideo(slot.getSlotId(), wrapper.rewardVideoAd);
                if (adConfig.enabled && exist) {
                    BLogger.d("UAD_LOG", "请求GDT激励视频广告成功、存在相同的物料，不做缓存");

                    AdEventReporter.reportCached(adInfo);
                    if (adConfig.adInfo != null) {
                        if (!adConfig.adInfo.onError2(60007, "请求TT激励视频广告成功、存在相同的物料，不做缓存")) {
                            adConfig.adInfo.loadNext("gdt");
                        }
                    }
                    return;
                }
                AdEventReporter.report(adInfo);
                adInfo.fetchDuration = 0;
                if (!adConfig.enabled) {
                    AdEventReporter.reportEvent(adInfo);
                }
                BLogger.d("UAD_LOG", "请求GDT激励视频广告成功", !adConfig.enabled);
                if (adConfig.adInfo != null && adConfig.enabled) {
                    adConfig.adInfo.onLoaded(wrapper);
                } else {
                    if (adConfig.rewardListener != null) {
                        adConfig.rewardListener.onLoad(wrapper);
                    }
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onVideoComplete() {
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onVideoComplete();
                }
                AdEventReporter.reportVideoComplete(wrapper.getAdInfo());
            }

            // Writes the shared lastShowTime that onADClose measures the shown duration from.
            @Override
            public void onADShow() {
                lastShowTime = System.currentTimeMillis();
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onAdShow();
                }
            }

            // FeedDialogUtils.showAgainDialog runs before the close and duration reports; an
            // exception in any step is swallowed and skips the rest, including the preload and the
            // keyboard-check stop.
            @Override
            public void onADClose() {
                try {
                    FeedDialogUtils.showAgainDialog(wrapper.getAdInteractionListener(), wrapper.getAdInfo());
                    AdEventReporter.reportClose(wrapper.getAdInfo());
                    AdEventReporter.report(wrapper.getAdInfo(), System.currentTimeMillis() - lastShowTime);
                    BLogger.d("UAD_LOG", "preLoadWfVideoAd slotId=" + slot.getSlotId());
                    //预加载
                    PreloadHelper.preload(wrapper.getAdInfo());

                    SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
                } catch (Exception e) {
                }
            }

            // Errors always go through reportEvent, with the 60007 report only when enabled is
            // false, then route to onError2 and loadNext or to the reward listener.
            @Override
            public void onError(AdError error) {
                BLogger.e("UAD_LOG", slot.getUnitId() + " 请求GDT激励视频广告失败 " + error.getErrorCode() + " : " + error.getErrorMsg() + " unitId:" + slot.getUnitId());
                if (!adConfig.enabled) {
                    AdEventReporter.report(slot, "gdt", 60007, error.getErrorCode() + ":" + error.getErrorMsg());
                }
                AdEventReporter.reportEvent(slot, "gdt", error.getErrorCode(), error.getErrorMsg());
                if (adConfig.adInfo != null) {
                    if (!adConfig.adInfo.onError2(error.getErrorCode(), error.getErrorMsg())) {
                        adConfig.adInfo.loadNext("gdt");
                    }
                } else {
                    if (adConfig.rewardListener != null) {
                        adConfig.rewardListener.onError(error.getErrorCode(), error.getErrorMsg());
                    }
                }
            }
        };
        gdtRewardVideo = new RewardVideoAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), gdtCallback);

        // Verification uses the device id as user id and custom data built from the static appId
        // and the slot; appId is null until initSdk has succeeded. Any exception is swallowed and
        // the ad still loads without these options.
        try {
            gdtRewardVideo.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder()
                    .setUserId(GlobalConfig.getDeviceId(AdTool.getAdTool().getContext())).setCustomData(ExtraParamsUtils.getExtraParams(appId, slot))
                    .build());
        } catch (Exception e) {
        }
        // Attaching before loadAD lets onADLoad read the SDK object for pricing and the duplicate
        // check.
        gdtCallback.wrapper.rewardVideoAd = gdtRewardVideo;
        gdtCallback.wrapper.rewardVideoAd.loadAD();
    }

    /**
     * Loads unified native feed ads, asking for slot.getAdCount() items, and delivers each as a
     * FeedAdWrapper. An empty result goes straight to the listener without consulting the loader,
     * while a no-ad error tries the loader first. The success path sets no cpm or waterfall fields
     * on the AdInfo.
     */
    public static void loadFeedInfoStreamAd(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener, final AdLoader loader, final String requestId) {
        if (slot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT信息流广告错误");
            }
            AdEventReporter.report(slot == null ? 0 : slot.getSlotId(), "gdt", 60001, "");
            BLogger.e("UAD_LOG", "请求GDT信息流广告错误 60001", true);
            return;
        }
        BLogger.d("UAD_LOG", "请求GDT信息流广告 adCount = " + slot.getAdCount());
        AdEventReporter.reportRequest(slot, "gdt");
        // Also overwrites the shared static nativeAd.
        nativeAd = new NativeUnifiedAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), new NativeADUnifiedListener() {

            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                if (list == null || list.size() == 0) {
                    if (listener != null) {
                        listener.onError(-1, "请求GDT信息流广告无返回数据");
                    }
                    AdEventReporter.report(slot.getSlotId(), "gdt", 60008, "");
                    BLogger.e("UAD_LOG", "请求GDT信息流广告无返回数据");
                    return;
                }
                BLogger.d("GDTHelper", "list.size()" + list.size());
                List<UnionFeedAd> topOnFeedNativeAds = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), list.get(i));
                    adInfo.requestId = requestId;
                    adInfo.appInfo = slot.getAppInfo();
                    adInfo.webInfo = slot.getWebInfo();
                    adInfo.template = slot.getTemplate();
                    adInfo.expressWidth = slot.getExpressViewWidth();
                    adInfo.expressHeight = slot.getExpressViewHeight();
                    adInfo.retryCount = slot.getRty_cn();
                    FeedAdWrapper feedAd = new FeedAdWrapper(list.get(i), adInfo);
                    // Wrappers are collected only when a listener exists, though every item is
                    // still reported.
                    if (listener != null) {
                        topOnFeedNativeAds.add(feedAd);
                    }
                    AdEventReporter.report(adInfo);
                    BLogger.d("UAD_LOG", "请求GDT信息流广告成功 " + feedAd.toString());
                }
                if (listener != null) {
                    listener.onLoad(topOnFeedNativeAds);
                }
            }

            @Override
            public void onNoAD(AdError error) {
                BLogger.d("UAD_FEED_LOG_DWF", slot.getSlotId() + " gdt onNoAD:" + error.getErrorCode() + " msg:" + error.getErrorMsg());
                // No-ad goes to PreloadErrorReporter before the loader or listener hears of it,
                // and the 60007 report is unconditional.
                PreloadErrorReporter.report(slot, error.getErrorCode(), error.getErrorMsg(), "gdt");
                if (loader != null && !loader.isExhausted()) {
                    loader.loadNext("gdt");
                } else {
                    if (listener != null) {
                        listener.onError(error.getErrorCode(), error.getErrorMsg());
                    }
                }
                AdEventReporter.report(slot, "gdt", 60007, error.getErrorCode() + ":" + error.getErrorMsg());
                BLogger.e("UAD_LOG", "请求GDT信息流广告失败 " + error.getErrorCode() + " : " + error.getErrorMsg());
            }
        });
        nativeAd.loadData(slot.getAdCount());
    }

    /**
     * Loads an interstitial and delivers an InterstitialAdImpl as a one-element list. The ad
     * counts as loaded only on onRenderSuccess; onADReceive does nothing, so a receive without a
     * successful render never reaches the listener.
     */
    public static void loadInterstitialAd(final UnionAdSlot slot, final UnionInteractionAd.UnionInteractionAdListener listener, final AdLoader loader, final String requestId, final boolean isBuff) {
        if (slot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT插屏1.0广告错误");
            }
            if (!isBuff) {
                AdEventReporter.report(slot == null ? 0 : slot.getSlotId(), "gdt", 60001, "");
            }
            BLogger.e("UAD_LOG", "请求GDT插屏1.0广告错误 60001");
            return;
        }
        AdEventReporter.reportRequest(slot, "gdt");
        final UnionInteractionAd interactionAd = new InterstitialAdImpl("gdt");
        // Set onto interactionAd right after construction and before loadAD, because
        // onRenderSuccess builds the AdInfo from interactionAd.getUnifiedInterstitialAD().
        final UnifiedInterstitialAD unifiedInterstitialAD = new UnifiedInterstitialAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), slot.getUnitId(), new UnifiedInterstitialADListener() {

            boolean flag = false;
            private boolean clicked;

            @Override
            public void onADReceive() {

            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                try {
                    BLogger.e("UAD_LOG", "请求GDT插屏1.0广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg() + " isBuff:" + isBuff + " unitId=" + slot.getUnitId());
                    if (!isBuff) {
                        AdEventReporter.report(slot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                    }

                    if (loader != null && !loader.isExhausted()) {
                        loader.loadNext("gdt");
                    } else {
                        if (listener != null) {
                            listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                        }
                    }
                } catch (Exception e) {
                }
            }

            // Writes the shared static lastShowTime that onADClosed subtracts from to report the
            // shown duration.
            @Override
            public void onADOpened() {
                lastShowTime = System.currentTimeMillis();
                if (interactionAd.getInteractionListener() != null) {
                    interactionAd.getInteractionListener().onAdShow(null);
                }
            }

            @Override
            public void onADExposure() {
                AdEventReporter.reportExpose(interactionAd.getAdInfo());
            }

            @Override
            public void onADClicked() {
                if (interactionAd.getInteractionListener() != null) {
                    interactionAd.getInteractionListener().onAdClick(null);
                }
                AdEventReporter.reportClick(interactionAd.getAdInfo());
                if (interactionAd.getAdInfo() != null && interactionAd.getAdInfo().downloadAd && !clicked) {
                    AdEventReporter.reportDownloadClick(interactionAd.getAdInfo());
                    GdtAdLoader.addInstallListener(interactionAd.getAdInfo().packageName, interactionAd.getAdInfo());
                    clicked = true;
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            // Close notifies the listener first, then reports duration and close, then asks the
            // preload manager to preload the interaction waterfall; an exception silently skips
            // the later steps.
            @Override
            public void onADClosed() {
                try {
                    if (interactionAd.getInteractionListener() != null) {
                        interactionAd.getInteractionListener().onAdClose();
                    }
                    AdEventReporter.report(interactionAd.getAdInfo(), System.currentTimeMillis() - lastShowTime);
                    AdEventReporter.reportClose(interactionAd.getAdInfo());
                    AdPreloadManager.getInstance().preloadInteractionAdWf(slot);
                } catch (Exception e) {

                }
            }

            // Builds the AdInfo with false as the last create argument, copies screen, template
            // and size fields from the slot and prices it by the usual wf_switch rule. isBuff
            // suppresses only the event report.
            @Override
            public void onRenderSuccess() {
                BLogger.e("UAD_LOG", "unifiedInterstitialAD onRenderSuccess", true);
                AdInfo adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), interactionAd.getUnifiedInterstitialAD(), false);
                adInfo.requestId = requestId;
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                adInfo.screenType = slot.getScreenType();
                adInfo.template = slot.getTemplate();
                adInfo.expressWidth = slot.getExpressViewWidth();
                adInfo.expressHeight = slot.getExpressViewHeight();
                try {
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.ecpm = interactionAd.getUnifiedInterstitialAD().getECPM();
                        adInfo.ecpmLevel = interactionAd.getUnifiedInterstitialAD().getECPMLevel();
                        String cpm = String.format("%.2f", (float) interactionAd.getUnifiedInterstitialAD().getECPM() / 100);
                        adInfo.cpm = cpm.replace(",",".");
                    } else {
                        adInfo.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                }
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.wfSort = slot.getWf_sort();
                adInfo.validTime = slot.getValid_time();
                adInfo.retryCount = slot.getRty_cn();
                adInfo.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
                interactionAd.setAdInfo(adInfo);
                AdEventReporter.report(adInfo);
                adInfo.fetchDuration = 0;
                if (!isBuff) {
                    AdEventReporter.reportEvent(adInfo);
                }
                if (listener != null) {
                    List<UnionInteractionAd> list = new ArrayList<>();
                    list.add(interactionAd);
                    listener.onLoad(list);
                }
                BLogger.d("UAD_LOG", "请求GDT插屏1.0广告成功");
            }

            // A render failure goes only to the interaction listener, so the load listener gets
            // neither success nor error for this request.
            @Override
            public void onRenderFail() {
                if (interactionAd.getInteractionListener() != null) {
                    interactionAd.getInteractionListener().onRenderFail(null, "", 0);
                }
            }
        });
        interactionAd.setUnifiedInterstitialAD(unifiedInterstitialAD);
        unifiedInterstitialAD.setVideoOption(new VideoOption.Builder().setAutoPlayMuted(false).build());
        // loadAD is used here, while the full-screen loader calls loadFullScreenAD.
        unifiedInterstitialAD.loadAD();
    }

    /**
     * Loads native express feed ads and delivers each view in a FeedAdWrapper. The listener's
     * adInfo and feedAd fields hold the last item built, and the render, exposure, click and close
     * handlers use those fields rather than the view passed in; loadAD(1) asks for a single ad.
     */
    public static void loadExpressFeedAd(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener, final AdLoader loader, final String requestId, final boolean isBuff) {
        if (slot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT信息流广告错误");
            }
            AdEventReporter.report(slot == null ? 0 : slot.getSlotId(), "gdt", 60001, "");
            BLogger.e("UAD_FEED_LOG", "请求GDT信息流广告错误 60001", true);
            return;
        }
        BLogger.d("UAD_FEED_LOG", "请求GDT模板信息流广告 adCount = " + slot.getAdCount());
        float expressViewWidth = slot.getExpressViewWidth();
        // A width of 0 falls back to a fixed 300 here, unlike the screen-width fallback in
        // loadFullScreenFeedAd.
        if (expressViewWidth == 0) {
            expressViewWidth = 300;
        }
        AdEventReporter.reportRequest(slot, "gdt");
        int width = (int) expressViewWidth;
        if (AdConstant.isAdFullWidth) {
            width = ADSize.FULL_WIDTH;
        }
        int height = (int) slot.getExpressViewHeight();
        if (AdConstant.isAdAutoHeight) {
            height = ADSize.AUTO_HEIGHT;
        }
        // Either AdConstant flag can override the slot size with the SDK constants before the
        // ADSize is built.
        ADSize adSize = new ADSize(width, height);
        // 单个 Native 模板广告位加载
        NativeExpressAD expressAd = new NativeExpressAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSize, slot.getUnitId(), new NativeExpressAD.NativeExpressADListener() {

            // Shared across this request's callbacks; onADLoaded sets them per item and
            // onRenderSuccess replaces adInfo.
            private AdInfo adInfo;
            private FeedAdWrapper feedAd;
            private boolean clicked;

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                if (list == null || list.size() == 0) {
                    if (loader != null && !loader.isExhausted()) {
                        loader.loadNext("gdt");
                    } else {
                        if (listener != null) {
                            listener.onError(-1, "请求GDT模板信息流广告无返回数据");
                        }
                    }
                    AdEventReporter.report(slot.getSlotId(), "gdt", 60008, "");
                    BLogger.e("UAD_FEED_LOG", "请求GDT模板信息流广告无返回数据");
                    return;
                }
                BLogger.d("UAD_FEED_LOG", "gdt fetchExpressFeedAd onADLoaded list.size:" + list.size());
                List<UnionFeedAd> feedAds = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // When wf_switch is "2" the price is read from the wrapper's express view; for
                    // example getECPM() 5 gives "0.05".
                    feedAd = new FeedAdWrapper(list.get(i));
                    adInfo = AdInfo.create(slot.getSlotId(), slot.getUnitId(), list.get(i), false);
                    adInfo.requestId = requestId;
                    adInfo.appInfo = slot.getAppInfo();
                    adInfo.webInfo = slot.getWebInfo();
                    adInfo.template = slot.getTemplate();
                    adInfo.expressWidth = slot.getExpressViewWidth();
                    adInfo.expressHeight = slot.getExpressViewHeight();
                    try {
                        if ("2".equals(slot.getWf_switch())) {
                            adInfo.ecpm = feedAd.getGdtExpressFeedAd().getECPM();
                            adInfo.ecpmLevel = feedAd.getGdtExpressFeedAd().getECPMLevel();
                            String cpm = String.format("%.2f", (float) feedAd.getGdtExpressFeedAd().getECPM() / 100);
                            adInfo.cpm = cpm.replace(",",".");
                        } else {
                            adInfo.cpm = slot.getCpm();
                        }
                    } catch (Exception e) {
                        BLogger.e("UAD_FEED_LOG", "feedAd gdt cpm error:" + e.getMessage());
                    }
                    adInfo.wfSwitch = slot.getWf_switch();
                    adInfo.wfSort = slot.getWf_sort();
                    adInfo.validTime = slot.getValid_time();
                    adInfo.retryCount = slot.getRty_cn();
                    // The AdInfo is attached and the wrapper collected only with a listener; every
                    // item is reported either way.
                    if (listener != null) {
                        feedAd.setAdInfo(adInfo);
                        feedAds.add(feedAd);
                    }
                    AdEventReporter.report(adInfo);
                    BLogger.d("UAD_FEED_LOG", "请求GDT模板信息流广告成功 " + feedAd.toString());
                }
                if (listener != null) {
                    listener.onLoad(feedAds);
                }
            }

            // No-ad goes to PreloadErrorReporter first; the 60007 report is skipped when isBuff is
            // true.
            @Override
            public void onNoAD(AdError error) {
                BLogger.d("UAD_FEED_LOG", "请求GDT模板信息流广告失败 msg = " + error.getErrorMsg() + "  code =" + error.getErrorCode());
                PreloadErrorReporter.report(slot, error.getErrorCode(), error.getErrorMsg(), "gdt");
                if (loader != null && !loader.isExhausted()) {
                    loader.loadNext("gdt");
                } else {
                    if (listener != null) {
                        listener.onError(error.getErrorCode(), error.getErrorMsg());
                    }
                }
                if (!isBuff) {
                    AdEventReporter.report(slot, "gdt", 60007, error.getErrorCode() + ":" + error.getErrorMsg());
                }

                BLogger.e("UAD_FEED_LOG", "请求GDT模板信息流广告失败 " + error.getErrorCode() + " : " + error.getErrorMsg());
            }

            // Rebuilds adInfo through AdInfo.create from the previous AdInfo and the rendered
            // view, then reapplies request, slot and pricing fields to the result, which later
            // exposure and click reports use.
            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onRenderSuccess");
                adInfo = AdInfo.create(adInfo, nativeExpressADView);
                adInfo.requestId = requestId;
                adInfo.appInfo = slot.getAppInfo();
                adInfo.webInfo = slot.getWebInfo();
                adInfo.template = slot.getTemplate();
                adInfo.expressWidth = slot.getExpressViewWidth();
                adInfo.expressHeight = slot.getExpressViewHeight();
                try {
                    if ("2".equals(slot.getWf_switch())) {
                        adInfo.ecpm = feedAd.getGdtExpressFeedAd().getECPM();
                        adInfo.ecpmLevel = feedAd.getGdtExpressFeedAd().getECPMLevel();
                        String cpm = String.format("%.2f", (float) feedAd.getGdtExpressFeedAd().getECPM() / 100);
                        adInfo.cpm = cpm.replace(",",".");
                    } else {
                        adInfo.cpm = slot.getCpm();
                    }
                } catch (Exception e) {
                    BLogger.e("UAD_FEED_LOG", "feedAd gdt的cpm error:" + e.getMessage());
                }
                adInfo.wfSwitch = slot.getWf_switch();
                adInfo.wfSort = slot.getWf_sort();
                adInfo.validTime = slot.getValid_time();
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            // Exposure sets source "gdt", reports the event unless isBuff, reports the expose,
            // then asks for a feed waterfall preload for the slot.
            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告展示");
                if (feedAd != null && feedAd.getInteractionListener() != null) {
                    feedAd.getInteractionListener().onAdShow(nativeExpressADView);
                }
                if (adInfo != null) {
                    adInfo.source = "gdt";
                }
                if (!isBuff) {
                    AdEventReporter.reportEvent(adInfo);
                }
                AdEventReporter.reportExpose(adInfo);
                AdPreloadManager.getInstance().preloadFeedWf(slot);
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告点击");
                if (feedAd != null && feedAd.getInteractionListener() != null) {
                    feedAd.getInteractionListener().onAdClick(nativeExpressADView);
                }
                AdEventReporter.reportClick(adInfo);

                if (adInfo != null && adInfo.downloadAd && !clicked) {
                    AdEventReporter.reportDownloadClick(adInfo);
                    GdtAdLoader.addInstallListener(adInfo.packageName, adInfo);
                    clicked = true;
                }
            }

            // Closing reaches the caller only through the wrapper's dislike callback, after the
            // feed dialog is dismissed; no close report is sent.
            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告onADClosed");

                FeedDialogUtils.dismissFeedDialog();
                if (feedAd != null && feedAd.getDislikeCallback() != null) {
                    feedAd.getDislikeCallback().onSelected(1, "", true);
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }
        });

        // This feed autoplays muted with autoplay policy 0, unlike the full-screen feed, which
        // plays with sound.
        expressAd.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build());
        expressAd.loadAD(1);
    }

    /**
     * Shows the full-screen interstitial on the given activity without a validity check; a null ad
     * triggers a report with a null AdInfo.
     */
    public static void showInterstitialAd(UnifiedInterstitialAD unifiedAd, Activity activity) {
        if (unifiedAd != null) {
            unifiedAd.showFullScreenAD(activity);
        } else {
            AdEventReporter.report((AdInfo) null, "gdt");
        }
    }

    public static void showInterstitialAdDelayed(final UnifiedInterstitialAD unifiedAd, final AdInfo adInfo, final Activity activity) {
        if (unifiedAd != null) {
            // A valid ad shows at once; an invalid one is shown after a 1000 ms delay on the main
            // thread without checking again, and any exception from that show is swallowed.
            if (unifiedAd.isValid()) {
                BLogger.e("UAD_LOG", "unifiedInterstitialAD.isValid()", true);
                unifiedAd.show(activity);
            } else {
                mainHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            BLogger.e("UAD_LOG", "unifiedInterstitialAD.is not Valid()", true);
                            unifiedAd.show(activity);
                        } catch (Exception e) {
                        }
                    }
                }, 1000);
            }
        } else {
            AdEventReporter.report(adInfo, "gdt");
        }
    }

    /**
     * showAD runs first and validity is checked afterwards; an ad that is then invalid produces an
     * ad_no_show event with its validity, eCPM and network name. A null ad is reported with the
     * given AdInfo.
     */
    public static void showRewardVideoAd(RewardVideoAD rewardAD, AdInfo adInfo) {
        if (rewardAD != null) {
            BLogger.d("UAD_LOG", "rewardVideoAD.showAD()");
            rewardAD.showAD();
            if (rewardAD != null && !rewardAD.isValid()) {
                Map<String, String> report = new HashMap<>();
                report.put("source", "gdt");
                report.put("isValid", rewardAD.isValid() + "");
                report.put("ecpm", rewardAD.getECPM() + "");
                report.put("adNetWorkName", rewardAD.getAdNetWorkName() + "");
                ReportHandler.onEvent("ad_no_show", report);
            }
        } else {
            BLogger.e("UAD_LOG", "noShowRewardVideoAd2");
            AdEventReporter.report(adInfo, "gdt");
        }
    }
}
