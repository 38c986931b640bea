/*
 * Wraps one draw-video ad from one of four sources ("tt" feed or express, "ks", "gdt" or "adx")
 * behind the UnionDrawVideoAd interface, and the constructor that built the instance fixes the
 * source. setInteractionListener does the main work: it inflates and binds a layout for tt feed
 * and gdt ads, starts rendering for tt express and adx, and hands the ks view straight back.
 * render() is the later step that starts adx playback or replays the tt scene-0 detail animation.
 * Each SDK's callbacks become calls on the caller's interaction and video listeners plus
 * AdEventReporter events, and show callbacks also ask AdPreloadManager to preload for the same
 * slot. playStartTime, remainDuration and the static countDownTimer carry play-time and countdown
 * state between those callbacks, and release() cancels the timer, the animator and pending handler
 * work.
 */
package com.lannevel.union.sdk.ad;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.gdt.AppDownloadReporter;
import com.lannevel.union.sdk.helper.AdPreloadManager;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public final class DrawVideoAdImpl implements UnionDrawVideoAd {
    /**
     * View holder for the tt feed layout used in scenes 1 to 3; setInteractionListener creates it,
     * and the show and countdown callbacks registered there read it later.
     */
    TTDrawVideoAdViewHolder ttViewHolder;
    /**
     * Wall-clock ms of the last start or resume callback. Pause callbacks report now minus this
     * value as play duration and then set it back to 0.
     */
    long playStartTime = 0L;
    /**
     * Slot this ad was loaded for. Every show callback passes it to preloadDrawAdWf, and the tt
     * feed constructor reads scene from it.
     */
    UnionAdSlot adSlot;
    KSDrawVideoAdViewHolder ksViewHolder;
    /**
     * Source tag fixed by the constructor: "tt", "ks", "adx" or "gdt". The dispatching methods
     * compare it case-insensitively, usually together with a null check on the matching ad object.
     */
    private String source;
    /**
     * Each constructor sets exactly one of these five ad objects. Two of them share the "tt" tag,
     * feed and express, so code that sees "tt" also checks which of the two is non-null.
     */
    private TTDrawFeedAd ttDrawFeedAd;
    private TTNativeExpressAd ttExpressAd;
    private KsDrawAd ksDrawAd;
    private LiquidDrawVideoAd adxDrawAd;
    private NativeUnifiedADData gdtAdData;
    /**
     * Construction time in ms. isValid() measures the expiry window from it, and getCacheTime()
     * reports the age in seconds.
     */
    private long createTime = 0;
    /**
     * View holder for the tt feed scene-0 card layout. render() dereferences it for that scene, so
     * setInteractionListener must have run first.
     */
    DrawVideoAdViewHolder drawViewHolder;
    /**
     * Static, so every instance shares this one timer. Starting a countdown in any ad cancels
     * whatever timer the field holds, and release() on any instance cancels it too.
     */
    static CountDownTimer countDownTimer;
    /**
     * Countdown ms still to run. It is set to adInfo.durationMs when play starts and lowered by
     * 1000 on each tick, so a resumed timer starts from what is left. Only the scene-1 start
     * branches set it, so in other scenes it stays at 0.
     */
    long remainDuration;
    /**
     * Layout variant number that chooses the layout, the countdown, the description text and the
     * delayed reveal. The tt express and adx constructors leave it at 0.
     */
    int scene;
    private GDTDrawVideoAdViewHolder gdtViewHolder;
    /**
     * Bound root view for tt feed and gdt ads, returned by getDrawView. It stays null until
     * setInteractionListener has built it.
     */
    private View adView;
    /**
     * Caller's listener. setInteractionListener keeps the first non-null one it receives and
     * ignores later calls.
     */
    UnionDrawVideoAd.InteractionListener interactionListener;
    /**
     * Ad metadata used for reporting and for ids, titles, durations and the expiry window.
     * setAdInfo may replace it after construction.
     */
    AdInfo adInfo;
    UnionDrawVideoAd.VideoListener videoListener;
    /**
     * Receives title taps and the download-dialog choices from the layouts built for app-download
     * ads. It is read at tap time, so setting it late still works.
     */
    UnionDrawVideoAd.CustomItemClickListener customItemClickListener;

    /**
     * tt feed constructor. It is the only constructor that reads scene from adSlot, so adSlot must
     * be non-null here.
     */
    public DrawVideoAdImpl(TTDrawFeedAd ttAd, AdInfo adInfo, UnionAdSlot adSlot) {
        source = "tt";
        ttDrawFeedAd = ttAd;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
        scene = this.adSlot.getScene();
    }

    /**
     * tt express constructor. scene stays 0, and the express paths never read it.
     */
    public DrawVideoAdImpl(TTNativeExpressAd ttExpressAd, AdInfo adInfo, UnionAdSlot adSlot) {
        source = "tt";
        this.ttExpressAd = ttExpressAd;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * ks constructor. The caller passes scene in directly instead of it being read from the slot.
     */
    public DrawVideoAdImpl(KsDrawAd ksDrawAd, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        source = "ks";
        this.ksDrawAd = ksDrawAd;
        this.adInfo = adInfo;
        this.scene = scene;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * adx constructor. scene stays 0, and the adx paths never read it.
     */
    public DrawVideoAdImpl(LiquidDrawVideoAd adxDrawAd, AdInfo adInfo, UnionAdSlot adSlot) {
        source = "adx";
        this.adxDrawAd = adxDrawAd;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * gdt constructor. The caller supplies scene, and it selects the layout steps in
     * createGdtView.
     */
    public DrawVideoAdImpl(NativeUnifiedADData gdtAdData, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        source = "gdt";
        this.gdtAdData = gdtAdData;
        this.adInfo = adInfo;
        this.scene = scene;
        this.adSlot = adSlot;
        createTime = System.currentTimeMillis();
    }

    /**
     * Detail-card animator for the tt scene-0 layout. render() cancels and replaces it on each
     * call, and release() cancels it.
     */
    private Animator detailAnimator;
    /**
     * Main-looper handler that holds the delayed action-button steps.
     * removeCallbacksAndMessages(null) in render() and release() drops every pending step at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Converts dp to px, rounding half up. At density 2.625, 28 dp gives 73.5 + 0.5 = 74 px, and
     * 16 dp gives exactly 42 px.
     */
    private static int dpToPx(Context context, float dpVal) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpVal * scale + 0.5f);
    }

    /**
     * Inflates and binds the gdt layout, wires click, media and event callbacks, and returns the
     * root view. It returns null when given no ad data. setInteractionListener calls it and stores
     * the result in adView.
     */
    private View createGdtView(final NativeUnifiedADData gdtDrawVideoAd) {
        if (gdtDrawVideoAd == null) {
            return null;
        }
        final Context context = AdUnionTool.getAdTool().getContext();
        // The layout is inflated with a null parent, so the root gets its layout params from
        // whatever container the caller later adds it to.
        View adView = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null);
        gdtViewHolder = new GDTDrawVideoAdViewHolder(adView);
        // Any exception while binding is swallowed and leaves the view partly bound. The media and
        // event listeners below are still attached, and the view is still returned.
        try {
            // Scene 1 shows the info container and the reward text, and shows the time label only
            // when a positive duration is known. Scene 3 hides the container and then falls
            // through to the scene-2 steps. Scene 0 and unknown values also take those steps: the
            // time label is hidden and the title becomes the description.
            switch (scene) {
                case 1:
                    gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                    if (adInfo == null || !(adInfo.durationMs > 0)) {
                        gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                    } else {
                        gdtViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                    }
                    gdtViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                    break;
                case 3:
                    gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
                case 2:
                default:
                    gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                    gdtViewHolder.tv_ad_desc.setText(gdtDrawVideoAd.getTitle());
                    break;
            }

            // bindAdToView receives clickViews as click targets and creativeViews as creative
            // targets. Which views go into each list depends on the scene and on isAppAd.
            List<View> clickViews = new ArrayList<>();
            List<View> creativeViews = new ArrayList<>();
            // Scene 0 swaps the info container for the detail card. The app name comes from the
            // ad's app info and falls back to adInfo.appName when that is empty. The icon is a
            // creative view, and the action text is a click view.
            if (scene == 0) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
                gdtViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                String appName = gdtDrawVideoAd.getAppMiitInfo() != null ? gdtDrawVideoAd.getAppMiitInfo().getAppName() : "";
                if (TextUtils.isEmpty(appName) && adInfo != null) {
                    appName = adInfo.appName;
                }
                gdtViewHolder.tv_app_name.setText(appName);
                gdtViewHolder.tv_app_desc.setText(gdtDrawVideoAd.getTitle());
                gdtViewHolder.tv_video_ad_action.setText(gdtDrawVideoAd.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                creativeViews.add(gdtViewHolder.iv_app_icon);
                clickViews.add(gdtViewHolder.tv_video_ad_action);
                Glide.with(context).load(gdtDrawVideoAd.getIconUrl()).into(gdtViewHolder.iv_app_icon);
                // Close only hides the card. It reports nothing and does not touch the ad.
                gdtViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gdtViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });
            } else {
                // Other scenes fill the title bar. Non-app ads bind the title as a creative view,
                // while app ads give the title a confirmation dialog instead of binding it to the
                // SDK.
                gdtViewHolder.ad_title.setText(gdtDrawVideoAd.getTitle());
                gdtViewHolder.ad_action.setText(gdtDrawVideoAd.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                adInfo.iconUrl = gdtDrawVideoAd.getIconUrl();
                if (!gdtDrawVideoAd.isAppAd()) {
                    creativeViews.add(gdtViewHolder.layoutTitle);
                } else {
                    // A title tap on an app ad builds the download-confirmation dialog. Choosing
                    // download clicks layoutAction programmatically; layoutAction is registered
                    // below as a click view, so the click goes through the SDK's own handling
                    // before the custom listener hears onDownload.
                    gdtViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            UnionSDKDialog.OnDownloadDialogBtnClickListener onDownloadDialogBtnClickListener = new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }

                                @Override
                                public void onDownload() {
                                    gdtViewHolder.layoutAction.performClick();
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }
                                }
                            };
                            // A new dialog is built on every tap, and customItemClickListener
                            // hears onTitleClick with the pattern type. The dialog is shown only
                            // while the tracked current activity exists and is neither destroyed
                            // nor finishing.
                            final Dialog noticeDialog = UnionSDKDialog.showDownloadSureDialog(context, onDownloadDialogBtnClickListener, adInfo);
                            if (customItemClickListener != null) {
                                customItemClickListener.onTitleClick(gdtDrawVideoAd.getAdPatternType());
                            }
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null
                                    && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed()
                                    && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                noticeDialog.show();
                            }
                        }
                    });
                }
                clickViews.add(gdtViewHolder.layoutAction);
            }
            // Registers the views inside layout_container_ad with the SDK. This runs after both
            // branches so that both lists are complete.
            gdtDrawVideoAd.bindAdToView(context, gdtViewHolder.layout_container_ad, null, clickViews, creativeViews);
        } catch (Exception e) {
        }
        // Media is bound only for pattern type 2. For other pattern types no media listener is
        // set, so the play-time reports and the countdown below never run.
        if (gdtDrawVideoAd.getAdPatternType() == 2) {
            VideoOption videoOption;
            videoOption = new VideoOption.Builder()
                    .setAutoPlayPolicy(1)
                    .setAutoPlayMuted(false)                             // 设置自动播放视频时，为有声模式
                    .setDetailPageMuted(true)                           // 设置视频详情页播放视频时，初始为无声播放
                    .setNeedProgressBar(false)
                    .build();
            gdtDrawVideoAd.bindMediaView(gdtViewHolder.video_layout, videoOption, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }

                    // The countdown runs only in scene 1 with a positive durationMs, the same rule
                    // that made ad_video_time visible above. Any timer already in the static field
                    // is cancelled and dropped, and the new one starts from the full duration and
                    // ticks every 1000 ms.
                    if (scene == 1 && adInfo != null && adInfo.durationMs > 0) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        remainDuration = adInfo.durationMs;
                        BLogger.d("UAD_LOG", "onVideoStart");
                        countDownTimer = new CountDownTimer(remainDuration, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    // Each tick lowers remainDuration by 1000, so a pause and
                                    // resume restarts near the remaining time. From 15,000 ms,
                                    // three ticks leave remainDuration at 12,000. The label shows
                                    // whole seconds, so 14,600 ms left reads "14s".
                                    remainDuration = remainDuration - 1000;
                                    gdtViewHolder.ad_video_time.setText(millisUntilFinished < 0 ? "0s" : (millisUntilFinished / 1000) + "s");
                                } catch (Exception e) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoPause() {
                    // Play time is measured from the last start or resume callback, and
                    // playStartTime is then zeroed.
                    AdEventReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0L;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    BLogger.d("UAD_LOG", "onVideoPause");
                    // Pausing cancels the timer but keeps it in the field. onVideoResume then
                    // cancels and replaces it.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onVideoResume() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoResume");
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    // A new timer starts from remainDuration only when that value is positive.
                    // Only the scene-1 start branch sets it, so other scenes never get a countdown
                    // on resume.
                    if (remainDuration > 0) {
                        countDownTimer = new CountDownTimer(remainDuration, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainDuration = remainDuration - 1000;
                                    gdtViewHolder.ad_video_time.setText(millisUntilFinished < 0 ? "0s" : (millisUntilFinished / 1000) + "s");
                                } catch (Exception e) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                    // Completion sets the label to "0s" whatever the timer last showed, because
                    // the timer's own onFinish leaves the label unchanged.
                    if (gdtViewHolder.ad_video_time != null) {
                        gdtViewHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    if (videoListener != null) {
                        videoListener.onVideoError(adError.getErrorCode(), adError.getErrorCode());
                    }
                    // Errors are reported under the "gdt" tag with code 60009 and a detail of the
                    // form "errorCode:errorMsg". adInfo must be non-null here, because its
                    // baseInfo is read.
                    AdEventReporter.reportVideoError(adInfo.baseInfo, "gdt", 60009, adError.getErrorCode() + ":" + adError.getErrorMsg());
                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoClicked() {
                }
            });
        }

        // The event listener is attached even when binding above threw, so exposure and click
        // reports can still arrive.
        gdtDrawVideoAd.setNativeAdEventListener(new NativeADEventListener() {
            // Exposure notifies the caller with no view and type 0, reports both show and
            // impression, and asks the preload manager to prepare the next draw ad for the same
            // slot.
            @Override
            public void onADExposed() {
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }
                AdEventReporter.reportShow(adInfo);
                AdEventReporter.reportImpression(adInfo);
                AdPreloadManager.getInstance().preloadDrawAdWf(adSlot);
                final View target = gdtViewHolder != null ? gdtViewHolder.adInfoContainer : null;
                if (target != null) {
                    try {
                        // In scene 3, the info container that createGdtView hid reappears after a
                        // 3000 ms delay plus a further 500 ms, so it shows 3.5 s after exposure.
                        // It then slides up over 400 ms from one of its own heights below to its
                        // final place.
                        if (scene == 3) {
                            target.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (target != null) {
                                        final TranslateAnimation animationUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                                                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                                        animationUp.setDuration(400);

                                        target.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                target.setVisibility(View.VISIBLE);
                                                target.startAnimation(animationUp);
                                            }
                                        }, 500);
                                    }
                                }
                            }, 3000);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            // Status changes update both action labels because the scene decides which one is on
            // screen: ad_action in the title bar, or tv_video_ad_action on the scene-0 card.
            // Non-app ads always get the landing label.
            @Override
            public void onADStatusChanged() {
                try {
                    if (!gdtDrawVideoAd.isAppAd()) {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                    } else {
                        // App status codes map to labels. Codes 0 and 32 share the download label,
                        // and codes not listed fall back to the landing label. The whole update is
                        // inside a try, so a failure leaves the previous labels.
                        switch (gdtDrawVideoAd.getAppStatus()) {
                            case 1:
                                gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                                break;
                            case 4:
                                //下载中
                                gdtViewHolder.ad_action.setText("下载" + gdtDrawVideoAd.getProgress() + "%");
                                gdtViewHolder.tv_video_ad_action.setText("下载" + gdtDrawVideoAd.getProgress() + "%");
                                break;
                            case 8:
                                //下载完成
                                gdtViewHolder.ad_action.setText("安装");
                                gdtViewHolder.tv_video_ad_action.setText("安装");
                                break;
                            case 16:
                                gdtViewHolder.ad_action.setText("下载失败，重新下载");
                                gdtViewHolder.tv_video_ad_action.setText("下载失败，重新下载");
                                //下载失败
                                break;
                            case 0:
                            case 32:
                                gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                                break;
                            default:
                                gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                                break;
                        }
                    }
                } catch (Exception e) {
                }
            }

            // SDK ad errors reach the caller as onRenderFail, with no view plus the SDK's message
            // and code.
            @Override
            public void onADError(AdError adError) {
                if (interactionListener != null) {
                    interactionListener.onRenderFail(null, adError.getErrorMsg(), adError.getErrorCode());
                }
            }

            // The caller is notified before the click is reported, with no view and type 0.
            @Override
            public void onADClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }
                AdEventReporter.reportClick(adInfo);
            }
        });
        return adView;
    }

    /**
     * Calls destroy only on the gdt and tt feed objects; adx and tt express are torn down in
     * release(). release() clears the tt feed reference without destroying it, so calling
     * release() first leaves nothing for this method to reach for that source.
     */
    @Override
    public void destroy() {
        if (gdtAdData != null) {
            gdtAdData.destroy();
        }
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd.destroy();
        }
    }

    @Override
    public AdInfo getAdInfo() {
        return this.adInfo;
    }

    /**
     * Age since construction in whole seconds, truncated. An ad created 125,900 ms ago gives
     * "125".
     */
    @Override
    public String getCacheTime() {
        return String.valueOf((System.currentTimeMillis() - createTime) / 1000);
    }

    /**
     * Returns "0" when there is no metadata, otherwise the cpm string as stored.
     */
    @Override
    public String getCpm() {
        return adInfo != null ? adInfo.cpm : "0";
    }

    /**
     * tt feed and gdt return the view built by setInteractionListener, so they give null before
     * that call. tt express asks its SDK object for the view. ks asks for a view with the current
     * activity on every call.
     */
    @Override
    public View getDrawView() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getView();
        }
        if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            return adView;
        }
        if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            return ttExpressAd.getExpressAdView();
        }
        if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        }
        if ("gdt".equalsIgnoreCase(source) && gdtAdData != null) {
            return adView;
        }
        return null;
    }

    /**
     * adx takes the id from its ad object. tt (feed or express), ks and gdt return adInfo.adId,
     * and "" when adInfo is null or nothing matches.
     */
    @Override
    public String getId() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getId();
        }
        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.adId;
        }
        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.adId;
        }
        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.adId;
        }
        return "";
    }

    /**
     * Returns -1 when metadata is missing.
     */
    @Override
    public int getProType() {
        if (adInfo == null) {
            return -1;
        }
        return adInfo.proType;
    }

    @Override
    public String getSource() {
        return source;
    }

    /**
     * Uses the same dispatch as getId. adx asks its ad object, and the other sources return
     * adInfo.adTitle, with "" when nothing matches.
     */
    @Override
    public String getTitle() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getTitle();
        }
        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.adTitle;
        }
        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.adTitle;
        }
        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.adTitle;
        }
        return "";
    }

    /**
     * Duration in seconds as a double. adx asks its ad object; the other sources divide
     * adInfo.durationMs by 1000, so 15,500 ms gives 15.5. Returns 0 when nothing matches.
     */
    @Override
    public double getVideoDuration() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getDuration();
        }
        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.durationMs / 1000d;
        }
        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.durationMs / 1000d;
        }
        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.durationMs / 1000d;
        }
        return 0;
    }

    /**
     * Returns "" when metadata is missing, otherwise the stored wfSort unchanged.
     */
    @Override
    public String getWfSort() {
        if (adInfo == null) return "";
        return adInfo.wfSort;
    }

    @Override
    public boolean isValid() {
        // A validTime of zero or less falls back to the default window. For example, with no
        // override an ad created 19 minutes ago is valid and one created 21 minutes ago is not.
        long delta = adInfo != null && adInfo.validTime > 0 ? adInfo.validTime : 1200000L;
        return System.currentTimeMillis() - createTime < delta;//default 20分钟
    }

    /**
     * Tears down state so later SDK callbacks mostly stop reaching the caller, since most of them
     * check the listener fields for null. adx and tt express are destroyed here; tt feed and ks
     * are only dereferenced. The gdt data object is left for destroy().
     */
    @Override
    public void release() {
        if (adxDrawAd != null) {
            adxDrawAd.destroy();
            adxDrawAd = null;
        }
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd = null;
        }
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }
        if (ksDrawAd != null) {
            ksDrawAd = null;
        }
        if (detailAnimator != null) {
            detailAnimator.cancel();
            detailAnimator = null;
        }
        // Drops the delayed action-button steps that render() queued, so they cannot touch the
        // view holder after release.
        handler.removeCallbacksAndMessages(null);
        drawViewHolder = null;
        gdtViewHolder = null;
        adView = null;
        // The timer field is static, so this also stops a countdown started by another instance.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        interactionListener = null;
        videoListener = null;
        customItemClickListener = null;
    }

    /**
     * Call after setInteractionListener. adx starts its video on the main looper, and tt feed in
     * scene 0 replays the detail-card sequence. Other sources, and tt scenes 1 to 3, do nothing
     * here.
     */
    @Override
    public void render() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            final LiquidDrawVideoAd adxAd = adxDrawAd;
            // Posting runs startVideo on the main thread whatever thread render() is called from.
            // The final local holds the object the posted task will use.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    adxAd.startVideo();
                }
            });
            return;
        }
        if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            switch (this.scene) {
                case 1:
                case 2:
                case 3:
                    break;
                case 0:
                default:
                    //tt延迟显示广告卡片
                    if (detailAnimator != null) {
                        detailAnimator.cancel();
                        detailAnimator = null;
                    }
                    handler.removeCallbacksAndMessages(null);
                    drawViewHolder.btn_video_ad_action.setVisibility(View.GONE);
                    drawViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    drawViewHolder.rl_ad_detail_card.setTranslationX(-1000);
                    drawViewHolder.rl_ad_detail_card.clearAnimation();
                    drawViewHolder.ll_ad_detail.setTranslationX(0);
                    drawViewHolder.ll_ad_detail.clearAnimation();
                    drawViewHolder.btn_video_ad_action.setSelected(false);
                    // The animator comes from the draw_video_detail_anim resource and targets
                    // ll_ad_detail. Its length decides when the card slides in, and its start
                    // schedules the button steps.
                    detailAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
                    detailAnimator.setTarget(drawViewHolder.ll_ad_detail);
                    // The listener and its posted steps keep these views; release() clears the field.
                    final DrawVideoAdViewHolder viewHolder = drawViewHolder;
                    detailAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The action button appears 3 s after the detail animation starts and
                            // is marked selected at 5 s. Both steps run on the main looper, unless
                            // the next render() or release() drops them first.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    viewHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
                                }
                            }, 3000);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    viewHolder.btn_video_ad_action.setSelected(true);
                                }
                            }, 5000);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The parked card becomes visible and slides from -1000 px to 0 over
                            // 300 ms. If close was tapped earlier, its listener on the card's
                            // animator sees this animation end too, but ignores it because the
                            // card is no longer at -1000.
                            viewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                            viewHolder.rl_ad_detail_card.animate()
                                    .translationX(0)
                                    .setDuration(300)
                                    .start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    detailAnimator.start();
            }
            return;
        }
    }

    /**
     * Only gdt data is resumed; the other sources have no resume step here.
     */
    @Override
    public void resume() {
        if (gdtAdData != null) {
            gdtAdData.resume();
        }
    }

    /**
     * Later reports and getters use the new value. The registered callbacks read this field when
     * they fire, so they pick up the replacement as well.
     */
    @Override
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * Read at tap time, so it may be set before or after the layout is built.
     */
    @Override
    public void setCustomItemClickListener(CustomItemClickListener customItemClickListener) {
        this.customItemClickListener = customItemClickListener;
    }

    /**
     * Builds or starts rendering the ad and reports the result through the listener. Only a call
     * that finds the field empty does any work, so the view is built once. A null argument leaves
     * the field empty, so a later call runs the whole setup again.
     */
    @Override
    public void setInteractionListener(final InteractionListener listener) {
        if (interactionListener != null) {
            return;
        }
        this.interactionListener = listener;
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            // For adx, only render success is forwarded, to the listener passed here; show, click
            // and render-fail are left empty. render() on the ad object starts right after, and
            // success arrives through this callback.
            adxDrawAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                @Override
                public void onAdShow(View view, int type) {

                }

                @Override
                public void onAdClicked(View view, int type) {

                }

                @Override
                public void onRenderFail(View view, String msg, int code) {

                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    listener.onRenderSuccess(view, width, height);
                }
            });
            adxDrawAd.render();
            return;
        }
        if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            // Scenes 1 to 3 share the title-bar layout; scene 0 and unknown values use the card
            // layout.
            View adView = null;
            switch (this.scene) {
                case 1:
                case 2:
                case 3:
                    final TTDrawFeedAd ad = ttDrawFeedAd;
                    if (ad != null) {
                        final Context context = AdUnionTool.getAdTool().getContext();
                        // The SDK's video view is fetched here but attached to video_layout only
                        // at the end of this branch, after every listener is set.
                        ad.setCanInterruptVideoPlay(true);
                        adView = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);
                        ttViewHolder = new TTDrawVideoAdViewHolder(adView);
                        // Scene 3 starts with the info container hidden, and onAdShow reveals it
                        // 3.5 s later.
                        if (scene == 3) {
                            ttViewHolder.adInfoContainer.setVisibility(View.GONE);
                        } else {
                            ttViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                        }
                        ttViewHolder.video_layout.setVisibility(View.VISIBLE);
                        View videoView = ad.getAdView();
                        ad.setCanInterruptVideoPlay(true);
                        if (ad.getVideoCoverImage() != null && ad.getVideoCoverImage().getImageUrl() != null) {
                            Glide.with(context).load(ad.getVideoCoverImage().getImageUrl()).into(ttViewHolder.img_thumb);
                        }
                        ttViewHolder.ad_title.setText(ad.getTitle());
                        ttViewHolder.ad_action.setText(ad.getInteractionType() == 4 ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                        // Follows the same scene rule as the gdt layout. Scene 1 shows the reward
                        // text and, with a positive duration, the time label; scenes 2, 3 and
                        // others hide the label and show the title.
                        switch (scene) {
                            case 1:
                                if (adInfo != null && adInfo.durationMs > 0) {
                                    ttViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                                } else {
                                    ttViewHolder.ad_video_time.setVisibility(View.GONE);
                                }
                                ttViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                                break;
                            case 2:
                            case 3:
                            default:
                                ttViewHolder.ad_video_time.setVisibility(View.GONE);
                                ttViewHolder.tv_ad_desc.setText(ad.getTitle());
                        }
                        // layout_container_ad and layoutAction are always click views. The title
                        // joins them only when the interaction type is not 4; for type 4 it opens
                        // the download-confirmation dialog instead. creativeViews stays empty in
                        // this branch.
                        List<View> clickViews = new ArrayList<View>();
                        clickViews.add(ttViewHolder.layout_container_ad);
                        List<View> creativeViews = new ArrayList<>();
                        if (ad.getInteractionType() != 4) {
                            clickViews.add(ttViewHolder.layoutTitle);
                        } else {
                            ttViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BLogger.d("UAD_LOG", "gdtAdViewHolder.layoutTitle click");
                                    UnionSDKDialog.OnDownloadDialogBtnClickListener onDownloadDialogBtnClickListener = new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                        @Override
                                        public void onCancel() {
                                            if (customItemClickListener != null) {
                                                customItemClickListener.onCancel();
                                            }
                                        }

                                        @Override
                                        public void onDownload() {
                                            // The download choice clicks layoutAction, a
                                            // registered click view, so the SDK's click handling
                                            // runs before the custom listener hears onDownload.
                                            ttViewHolder.layoutAction.performClick();
                                            if (customItemClickListener != null) {
                                                customItemClickListener.onDownload();
                                            }
                                        }
                                    };
                                    final Dialog noticeDialog = UnionSDKDialog.showDownloadSureDialog(context, onDownloadDialogBtnClickListener, adInfo);
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onTitleClick(ad.getInteractionType());
                                    }
                                    if (UnionActivityUtils.getInstance().getCurrentActivity() != null
                                            && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed()
                                            && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                        noticeDialog.show();
                                    }
                                }
                            });
                        }
                        clickViews.add(ttViewHolder.layoutAction);
                        // Only onAdCreativeClick reports clicks and notifies the caller;
                        // onAdClicked is left empty.
                        ad.registerViewForInteraction(ttViewHolder.layout_container_ad, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, TTNativeAd ad) {
                            }

                            @Override
                            public void onAdCreativeClick(View view, TTNativeAd ad) {
                                AdEventReporter.reportClick(adInfo);
                                if (interactionListener != null) {
                                    interactionListener.onAdClick(view, 0);
                                }
                            }

                            @Override
                            public void onAdShow(TTNativeAd ad) {
                                if (interactionListener != null) {
                                    interactionListener.onAdShow(null, 0);
                                }
                                AdEventReporter.reportShow(adInfo);
                                AdEventReporter.reportImpression(adInfo);
                                AdPreloadManager.getInstance().preloadDrawAdWf(adSlot);
                                // Uses the same scene-3 reveal as the gdt path: the container
                                // becomes visible after 3000 + 500 ms and slides up from one of
                                // its own heights below over 400 ms.
                                final View target = ttViewHolder != null ? ttViewHolder.adInfoContainer : null;
                                if (target != null) {
                                    try {
                                        if (scene == 3) {
                                            target.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (target != null) {
                                                        final TranslateAnimation animationUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                                                                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                                                        animationUp.setDuration(400);

                                                        target.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                target.setVisibility(View.VISIBLE);
                                                                target.startAnimation(animationUp);
                                                            }
                                                        }, 500);
                                                    }
                                                }
                                            }, 3000);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        });
                        ad.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                            @Override
                            public void onVideoAdStartPlay(TTFeedAd ad) {
                                playStartTime = System.currentTimeMillis();
                                if (videoListener != null) {
                                    videoListener.onVideoAdStartPlay();
                                }
                                // Uses the same scene-1 countdown start as the gdt path. Here the
                                // pause callback below cancels the timer, and continue-play starts
                                // no new one.
                                if (scene == 1 && adInfo != null && adInfo.durationMs > 0) {
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                        countDownTimer = null;
                                    }
                                    remainDuration = adInfo.durationMs;
                                    countDownTimer = new CountDownTimer(remainDuration, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            try {
                                                remainDuration = remainDuration - 1000;
                                                ttViewHolder.ad_video_time.setText(millisUntilFinished < 0 ? "0s" : (millisUntilFinished / 1000) + "s");
                                            } catch (Exception e) {
                                            }
                                            BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                                        }

                                        @Override
                                        public void onFinish() {

                                        }
                                    };
                                    countDownTimer.start();
                                }
                            }

                            @Override
                            public void onVideoAdPaused(TTFeedAd ad) {
                                // Play time is now minus the last start or resume. A start at
                                // 10,000 ms and a pause at 17,500 ms report 7,500 ms.
                                AdEventReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                                playStartTime = 0L;
                                if (videoListener != null) {
                                    videoListener.onVideoAdPaused();
                                }
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                            }

                            @Override
                            public void onVideoAdContinuePlay(TTFeedAd ad) {
                                playStartTime = System.currentTimeMillis();
                                if (videoListener != null) {
                                    videoListener.onVideoAdContinuePlay();
                                }
                            }

                            @Override
                            public void onProgressUpdate(long current, long duration) {
                                if (videoListener != null) {
                                    videoListener.onProgressUpdate(current, duration);
                                }
                            }

                            @Override
                            public void onVideoAdComplete(TTFeedAd ad) {
                                AdEventReporter.reportVideoComplete(adInfo);
                                if (videoListener != null) {
                                    videoListener.onVideoAdComplete();
                                }
                            }

                            @Override
                            public void onVideoError(int errorCode, int extraCode) {
                                if (videoListener != null) {
                                    videoListener.onVideoError(errorCode, extraCode);
                                }
                                AdEventReporter.reportVideoError(adInfo.baseInfo, "tt", 60009, errorCode + ":" + extraCode);
                            }

                            @Override
                            public void onVideoLoad(TTFeedAd ad) {
                                if (videoListener != null) {
                                    videoListener.onVideoLoad();
                                }
                            }
                        });
                        // A download listener is set only for interaction type 4. Its two flags
                        // belong to this listener, so download-active and download-finished are
                        // each reported at most once per registration even though the SDK may call
                        // them repeatedly.
                        if (ad.getInteractionType() == 4) {
                            ad.setDownloadListener(new TTAppDownloadListener() { //注册下载监听器
                                private boolean activeReported;
                                private boolean finishReported;

                                @Override
                                public void onIdle() {
                                }

                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                    if (!activeReported) {
                                        AdEventReporter.reportDownloadActive(adInfo);
                                        activeReported = true;
                                    }
                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                    if (!finishReported) {
                                        AdEventReporter.reportDownloadFinished(adInfo);
                                        if (adInfo != null) {
                                            // The finished event also goes to AppDownloadReporter
                                            // with the package name, but only when adInfo is
                                            // present.
                                            AppDownloadReporter.reportDownloadFinished(adInfo.packageName, adInfo);
                                        }
                                        finishReported = true;
                                    }
                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {
                                }
                            });
                        }
                        // The video view is attached last, replacing anything already in the
                        // container.
                        ttViewHolder.video_layout.removeAllViews();
                        ttViewHolder.video_layout.addView(videoView);
                    }
                    break;
                case 0:
                default:
                    //tt延迟显示广告卡片
                    final TTDrawFeedAd ttAd = ttDrawFeedAd;
                    if (ttAd != null) {
                        final Context context = AdUnionTool.getAdTool().getContext();
                        ttAd.setCanInterruptVideoPlay(true);
                        adView = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);
                        drawViewHolder = new DrawVideoAdViewHolder(adView);
                        drawViewHolder.video_layout.setVisibility(View.VISIBLE);
                        View videoView = ttAd.getAdView();
                        ttAd.setCanInterruptVideoPlay(true);
                        // When the icon has an image URL, it fills both the header icon and the
                        // card icon; otherwise both show the ad logo bitmap.
                        if (ttAd.getIcon() != null && ttAd.getIcon().getImageUrl() != null) {
                            Glide.with(context).load(ttAd.getIcon().getImageUrl()).into(drawViewHolder.iv_head_icon);
                            Glide.with(context).load(ttAd.getIcon().getImageUrl()).into(drawViewHolder.iv_app_icon);
                        } else {
                            drawViewHolder.iv_head_icon.setImageBitmap(ttAd.getAdLogo());
                            drawViewHolder.iv_app_icon.setImageBitmap(ttAd.getAdLogo());
                        }
                        if (ttAd.getVideoCoverImage() != null && ttAd.getVideoCoverImage().getImageUrl() != null) {
                            Glide.with(context).load(ttAd.getVideoCoverImage().getImageUrl()).into(drawViewHolder.img_thumb);
                        }
                        // The title and the description each go to two views, one in the header
                        // and one on the card.
                        drawViewHolder.user_nick_name.setText(ttAd.getTitle());
                        drawViewHolder.tv_app_name.setText(ttAd.getTitle());
                        drawViewHolder.tv_desc.setText(ttAd.getDescription());
                        drawViewHolder.tv_app_desc.setText(ttAd.getDescription());
                        // Appends a logo after the description. In " ad", an image span over
                        // indices 1 to 3 draws the logo in place of the two letters, and the
                        // leading space keeps a gap. The bounds are 28 by 16 dp, converted by
                        // dpToPx.
                        Drawable logoDrawable = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                        logoDrawable.setBounds(0, 0, dpToPx(context, 28), dpToPx(context, 16));
                        ImageSpan imageSpan = new ImageSpan(logoDrawable);
                        SpannableString logoSpannable = new SpannableString(" ad");
                        logoSpannable.setSpan(imageSpan, 1, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        drawViewHolder.tv_desc.append(logoSpannable);

                        drawViewHolder.video_layout.removeAllViews();
                        drawViewHolder.video_layout.addView(videoView);

                        // Treats getVideoDuration as seconds and sets the progress bar maximum in
                        // ms, so 15.5 gives 15500. The cast truncates any fraction of a
                        // millisecond.
                        int totalDuration = (int) (1000 * ttAd.getVideoDuration());
                        drawViewHolder.pb_ad.setMax(totalDuration);
                        // Close slides the card left to -1000 over 300 ms, and once it ends at
                        // -1000, ll_ad_detail slides back to 0. The listener stays on the card's
                        // animator, so the position check stops render()'s later slide-in from
                        // moving the detail block.
                        drawViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                drawViewHolder.rl_ad_detail_card.animate()
                                        .translationX(-1000)
                                        .setDuration(300)
                                        .setListener(new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                if (drawViewHolder.rl_ad_detail_card.getTranslationX() == -1000) {
                                                    drawViewHolder.ll_ad_detail.animate().translationX(0).setDuration(300).start();
                                                }
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }
                                        })
                                        .start();
                            }
                        });
                        // The card's action text is selected from the start. The floating button
                        // is only marked selected 5 s into render()'s detail animation.
                        drawViewHolder.tv_video_ad_action.setSelected(true);
                        // When the SDK button text equals the view_detail string, " >" is appended
                        // to both labels; other texts are used as given.
                        if (context.getResources().getString(R.string.view_detail).equals(ttAd.getButtonText())) {
                            drawViewHolder.btn_video_ad_action.setText(ttAd.getButtonText() + " >");
                            drawViewHolder.tv_video_ad_action.setText(ttAd.getButtonText() + " >");
                        } else {
                            drawViewHolder.btn_video_ad_action.setText(ttAd.getButtonText());
                            drawViewHolder.tv_video_ad_action.setText(ttAd.getButtonText());
                        }
                        // The whole container and both action labels are click views;
                        // creativeViews stays empty.
                        List<View> clickViews = new ArrayList<View>();
                        clickViews.add(drawViewHolder.layout_container_ad);
                        List<View> creativeViews = new ArrayList<>();
                        clickViews.add(drawViewHolder.btn_video_ad_action);
                        clickViews.add(drawViewHolder.tv_video_ad_action);
                        ttAd.registerViewForInteraction(drawViewHolder.layout_container_ad, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, TTNativeAd ad) {
                            }

                            @Override
                            public void onAdCreativeClick(View view, TTNativeAd ad) {
                                AdEventReporter.reportClick(adInfo);
                                if (interactionListener != null) {
                                    interactionListener.onAdClick(view, 0);
                                }
                            }

                            // A scene-0 show has no delayed reveal; render() drives the card
                            // sequence instead.
                            @Override
                            public void onAdShow(TTNativeAd ad) {
                                if (interactionListener != null) {
                                    interactionListener.onAdShow(null, 0);
                                }
                                AdEventReporter.reportShow(adInfo);
                                AdEventReporter.reportImpression(adInfo);
                                AdPreloadManager.getInstance().preloadDrawAdWf(adSlot);
                            }
                        });
                        // Scene 0 has no countdown; these callbacks only track play time, report
                        // completion and errors, and forward events.
                        ttAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                            @Override
                            public void onVideoAdStartPlay(TTFeedAd ad) {
                                playStartTime = System.currentTimeMillis();
                                if (videoListener != null) {
                                    videoListener.onVideoAdStartPlay();
                                }
                            }

                            @Override
                            public void onVideoAdPaused(TTFeedAd ad) {
                                AdEventReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                                playStartTime = 0L;
                                if (videoListener != null) {
                                    videoListener.onVideoAdPaused();
                                }
                            }

                            @Override
                            public void onVideoAdContinuePlay(TTFeedAd ad) {
                                playStartTime = System.currentTimeMillis();
                                if (videoListener != null) {
                                    videoListener.onVideoAdContinuePlay();
                                }
                            }

                            @Override
                            public void onProgressUpdate(long current, long duration) {
                                if (videoListener != null) {
                                    videoListener.onProgressUpdate(current, duration);
                                }
                            }

                            @Override
                            public void onVideoAdComplete(TTFeedAd ad) {
                                AdEventReporter.reportVideoComplete(adInfo);
                                if (videoListener != null) {
                                    videoListener.onVideoAdComplete();
                                }
                            }

                            @Override
                            public void onVideoError(int errorCode, int extraCode) {
                                if (videoListener != null) {
                                    videoListener.onVideoError(errorCode, extraCode);
                                }
                                AdEventReporter.reportVideoError(adInfo.baseInfo, "tt", 60009, errorCode + ":" + extraCode);
                            }

                            @Override
                            public void onVideoLoad(TTFeedAd ad) {
                                if (videoListener != null) {
                                    videoListener.onVideoLoad();
                                }
                            }
                        });
                        if (ttAd.getInteractionType() == 4) {
                            ttAd.setDownloadListener(new TTAppDownloadListener() { //注册下载监听器
                                private boolean activeReported;
                                private boolean finishReported;

                                @Override
                                public void onIdle() {
                                }

                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                    if (!activeReported) {
                                        AdEventReporter.reportDownloadActive(adInfo);
                                        activeReported = true;
                                    }
                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                    if (!finishReported) {
                                        AdEventReporter.reportDownloadFinished(adInfo);
                                        if (adInfo != null) {
                                            AppDownloadReporter.reportDownloadFinished(adInfo.packageName, adInfo);
                                        }
                                        finishReported = true;
                                    }
                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {
                                }
                            });
                        }
                    }
                    break;
            }
            // Stored for getDrawView and then reported synchronously with zero size. This reads
            // the listener stored above, so this step needs a non-null listener.
            this.adView = adView;
            interactionListener.onRenderSuccess(this.adView, 0, 0);
            return;
        }

        // gdt builds its view synchronously through createGdtView and reports it with zero size.
        if ("gdt".equalsIgnoreCase(source) && gdtAdData != null) {
            View gdtView = createGdtView(gdtAdData);
            this.adView = gdtView;
            interactionListener.onRenderSuccess(gdtView, 0, 0);
            return;
        }

        // tt express renders asynchronously. ttExpressAd.render() at the end starts it, and the
        // result arrives through onRenderSuccess or onRenderFail on the listener set here, which
        // forwards the SDK's view and size to the caller.
        if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            ttExpressAd.setCanInterruptVideoPlay(true);
            ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(view, type);
                    }
                    AdEventReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(view, type);
                    }
                    AdEventReporter.reportShow(adInfo);
                    AdEventReporter.reportImpression(adInfo);
                    AdPreloadManager.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    if (interactionListener != null) {
                        interactionListener.onRenderFail(view, msg, code);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    if (interactionListener != null) {
                        interactionListener.onRenderSuccess(view, width, height);
                    }
                }
            });
            // Express video callbacks track play time and forward events in any scene; this source
            // has no countdown.
            ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoLoad() {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    if (videoListener != null) {
                        videoListener.onVideoError(errorCode, extraCode);
                    }
                    AdEventReporter.reportVideoError(adInfo.baseInfo, "tt", 60009, errorCode + ":" + extraCode);
                }

                @Override
                public void onVideoAdStartPlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onVideoAdPaused() {
                    AdEventReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0L;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                }

                @Override
                public void onVideoAdContinuePlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    if (videoListener != null) {
                        videoListener.onProgressUpdate(current, duration);
                    }
                }

                @Override
                public void onClickRetry() {

                }

                @Override
                public void onVideoAdComplete() {
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }
            });
            // Uses the same once-per-registration download reporting as the feed paths, only for
            // interaction type 4.
            if (ttExpressAd.getInteractionType() == 4) {
                ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                    private boolean activeReported;
                    private boolean finishReported;

                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!activeReported) {
                            AdEventReporter.reportDownloadActive(adInfo);
                            activeReported = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (!finishReported) {
                            AdEventReporter.reportDownloadFinished(adInfo);
                            if (adInfo != null) {
                                AppDownloadReporter.reportDownloadFinished(adInfo.packageName, adInfo);
                            }
                            finishReported = true;
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
            }
            ttExpressAd.render();
            return;
        }

        // ks reports success at once, before its interaction listener is attached. It passes the
        // ks view for the current activity, the screen width in dp and the height from UIUtils.
        if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            if (listener != null) {
                float width = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                float height = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                listener.onRenderSuccess(ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()), width, height);
            }

            // Show, click and play callbacks mirror the other sources: show reports and preloads,
            // click forwards and reports, and start or resume records playStartTime.
            ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {

                @Override
                public void onAdShow() {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null, 0);
                    }
                    AdEventReporter.reportShow(adInfo);
                    AdEventReporter.reportImpression(adInfo);
                    AdPreloadManager.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onAdClicked() {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(null, 0);
                    }
                    AdEventReporter.reportClick(adInfo);
                }

                @Override
                public void onVideoPlayStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoPlayStart");

                    // Uses the same scene-1 countdown start as the other sources, cancelling
                    // whatever timer the static field holds.
                    if (scene == 1 && adInfo != null && adInfo.durationMs > 0) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        remainDuration = adInfo.durationMs;
                        countDownTimer = new CountDownTimer(remainDuration, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainDuration = remainDuration - 1000;
                                    ksViewHolder.ad_video_time.setText(millisUntilFinished < 0 ? "0s" : (millisUntilFinished / 1000) + "s");
                                } catch (Exception e) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }
                }

                // This callback carries no error code, so 403 is passed for both codes and the
                // report detail is "403:403".
                @Override
                public void onVideoPlayError() {
                    if (videoListener != null) {
                        videoListener.onVideoError(403, 403);
                    }
                    AdEventReporter.reportVideoError(adInfo.baseInfo, "ks", 60009, "403:403");
                }

                @Override
                public void onVideoPlayEnd() {
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                // Pause reports play time and cancels the timer but keeps it in the field, so
                // resume can replace it.
                @Override
                public void onVideoPlayPause() {
                    BLogger.d("UAD_LOG", "onVideoPlayPause");
                    AdEventReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0L;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onVideoPlayResume() {
                    playStartTime = System.currentTimeMillis();
                    BLogger.d("UAD_LOG", "onVideoPlayResume");
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }

                    // Resume restarts the countdown only in scene 1, with metadata present and
                    // time left, starting from remainDuration.
                    if (scene == 1 && adInfo != null && remainDuration > 0) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        countDownTimer = new CountDownTimer(remainDuration, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainDuration = remainDuration - 1000;
                                    ksViewHolder.ad_video_time.setText(millisUntilFinished < 0 ? "0s" : (millisUntilFinished / 1000) + "s");
                                } catch (Exception e) {
                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }
                }

            });
            return;
        }
    }

    /**
     * Read when each callback fires, so it may be set before or after setInteractionListener.
     */
    @Override
    public void setVideoListener(UnionDrawVideoAd.VideoListener listener) {
        this.videoListener = listener;
    }

    /**
     * Unlike getSource(), which returns the constructor's tag, this returns adInfo.source, or null
     * when there is no metadata.
     */
    @Override
    public String source() {
        return adInfo != null ? adInfo.source : null;
    }

}
