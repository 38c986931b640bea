/*
 * Wraps one splash ad from one of several ad networks behind the UnionSplashAd interface, with a
 * platform code that picks the branch isValid and render follow. The tt, ks and adx constructors
 * set both the code and the ad, while the String constructor leaves the ad to be attached later
 * through a setter or, for "smb", the public sigmobSplashAd field. isValid combines a shared age
 * limit measured from createTime with each network's own readiness check. render puts the ad into
 * a caller's ViewGroup, reports render, show, click and close events through AdEventReporter, and
 * forwards callbacks to the InteractionListener set beforehand.
 */
package com.lannevel.union.sdk.ad;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.gdt.AppDownloadReporter;
import com.lannevel.union.sdk.gdt.GdtAdLoader;
import com.lannevel.union.sdk.gdt.SigmobSplashRenderer;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.noah.api.SplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.sigmob.windad.Splash.WindSplashAD;

import java.util.concurrent.atomic.AtomicInteger;

public final class UnionSplashAdImpl implements UnionSplashAd
{
    private static AtomicInteger sInstanceCounter = new AtomicInteger(0);
    private static AtomicInteger sLoadCounter = new AtomicInteger(0);
    private SplashAd noahSplashAd;
    private CSJSplashAd ttSplashAd;
    private SplashAD gdtSplashAd;
    private KsSplashScreenAd ksSplashAd;
    private com.baidu.mobads.sdk.api.SplashAd bdSplashAd;
    private LiquidSplashAd adxSplashAd;
    private View vivoSplashView;
    /**
     * Network code that selects the branch; isValid matches it with equals, so it needs exact
     * lowercase codes such as "gdt", while render compares it ignoring case.
     */
    private String platform;

    /**
     * Package-private and null after the String constructor until setAdInfo runs; the getters
     * below fall back to "0", "" or null when it is missing.
     */
    AdInfo adInfo;

    private UnionSplashAd.InteractionListener interactionListener;

    /**
     * Set in every constructor, so both the cache age and the validity window start when the
     * wrapper is built, not when the network ad was loaded.
     */
    private long createTime = 0;

    /**
     * No setter exists for it, so code that builds an "smb" wrapper assigns this field directly
     * before calling isValid or render.
     */
    public WindSplashAD sigmobSplashAd;

    public UnionSplashAdImpl(CSJSplashAd splashAd, AdInfo adInfo)
    {
        createTime = System.currentTimeMillis();
        this.platform = "tt";
        this.ttSplashAd = splashAd;
        this.adInfo = adInfo;
    }

    public UnionSplashAdImpl(KsSplashScreenAd splashAD, AdInfo adInfo)
    {
        createTime = System.currentTimeMillis();
        this.platform = "ks";
        this.ksSplashAd = splashAD;
        this.adInfo = adInfo;
    }

    public UnionSplashAdImpl(LiquidSplashAd splashAd, AdInfo adInfo)
    {
        createTime = System.currentTimeMillis();
        this.platform = "adx";
        this.adxSplashAd = splashAd;
        this.adInfo = adInfo;
    }

    /**
     * Used for networks whose ad object is attached after construction (gdt, ssp, noah, smb, or a
     * vivo view), so every network field starts null here.
     */
    public UnionSplashAdImpl(String platform)
    {
        createTime = System.currentTimeMillis();
        this.adInfo = null;
        this.platform = platform;
    }

    @Override
    public final AdInfo getAdInfo()
    {
        return adInfo;
    }

    @Override
    public final com.baidu.mobads.sdk.api.SplashAd getBdSplashAd()
    {
        return bdSplashAd;
    }

    @Override
    public final String getCacheTime()
    {
        // Whole seconds since construction, truncated by long division: 2500 ms gives "2".
        return "" + (System.currentTimeMillis() - createTime) / 1000L;
    }

    @Override
    public final String getCpm()
    {
        return adInfo != null ? adInfo.cpm : "0";
    }

    @Override
    public final String getId()
    {
        if (adInfo != null)
            return adInfo.adId;
        return "";
    }

    @Override
    public final InteractionListener getInteractionListener()
    {
        return interactionListener;
    }

    @Override
    public final KsSplashScreenAd getKsSplashAd()
    {
        return ksSplashAd;
    }

    @Override
    public final SplashAd getNoahSplashAd()
    {
        return noahSplashAd;
    }

    @Override
    public final SplashAD getSplashAD()
    {
        return gdtSplashAd;
    }

    @Override
    public final CSJSplashAd getTTSplashAd()
    {
        return ttSplashAd;
    }

    @Override
    public final View getVivoSplashView()
    {
        return vivoSplashView;
    }

    @Override
    public final String getWfSort()
    {
        // Returns "" rather than null when there is no ad info, unlike source(), which returns
        // null.
        if (adInfo == null)
            return "";
        return adInfo.wfSort;
    }

    /**
     * Gives false once the age limit passes, whatever the network says; otherwise it defers to the
     * network's own check where one exists.
     */
    @Override
    public final boolean isValid()
    {
        // Default limit is ten minutes; adInfo.validTime replaces it only when positive, so zero
        // or negative keeps 600000 ms. Example: validTime 300000 and an age of 360000 ms gives
        // 360000 >= 300000, so false.
        long validTime = 600000L;
        if (adInfo != null && adInfo.validTime > 0)
            validTime = adInfo.validTime;
        BLogger.d("UAD_LOG", "isValid time= " + validTime);
        if (System.currentTimeMillis() - createTime >= validTime)
            return false;
        // Each network check runs only when its ad object is present; tt, adx, vivo, or any
        // network whose object is still null falls through to true.
        if ("gdt".equals(platform) && gdtSplashAd != null)
            return gdtSplashAd.isValid();
        if("ssp".equals(platform) && bdSplashAd != null)
            return bdSplashAd.isReady();
        if("noah".equals(platform) && noahSplashAd != null) {
            return noahSplashAd.isValid();
        }
        if("smb".equals(platform) && sigmobSplashAd != null) {
            return sigmobSplashAd.isReady();
        }
        if("ks".equals(platform) && ksSplashAd != null) {
            return ksSplashAd.isAdEnable();
        }
        return true;
    }

    /**
     * Returns true once the ad has been handed to the parent and false for a null parent or when
     * no branch matches the platform and a non-null ad.
     */
    @Override
    public final boolean render(ViewGroup parent)
    {
        if (parent == null) {
            return false;
        }
        if ("adx".equalsIgnoreCase(platform) && adxSplashAd != null) {
            // The listener is captured when render runs, so setInteractionListener must be called
            // first; a listener set afterwards never reaches the adx or tt callbacks.
            final InteractionListener listenerCopy = interactionListener;
            if (adxSplashAd != null) {
                // The adx branch only forwards callbacks and does not call AdEventReporter, unlike
                // the other branches.
                adxSplashAd.setInteractionListener(new LiquidSplashAd.InteractionListener() {
                    @Override
                    public void onAdClick(View view) {
                        if(listenerCopy != null) {
                            listenerCopy.onAdClick(view);
                        }
                    }

                    @Override
                    public void onAdShow(View view) {
                        if(listenerCopy != null) {
                            listenerCopy.onAdShow(view);
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        if(listenerCopy != null) {
                            listenerCopy.onAdSkip();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        if(listenerCopy != null) {
                            listenerCopy.onAdTimeOver();
                        }
                    }
                });
            }
            // Clears the container first so only this ad's view is shown in it.
            parent.removeAllViews();
            parent.addView(adxSplashAd.getView());
            return true;
        } else if ("tt".equalsIgnoreCase(platform) && ttSplashAd != null) {
            // Render is reported before the view is attached; show, click and close are reported
            // later from the network callbacks.
            AdEventReporter.reportRender(adInfo);
            final InteractionListener finalInteractionListener = interactionListener;

            ttSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener()
            {
                @Override
                public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                    AdEventReporter.reportShow(adInfo);
                    if (finalInteractionListener != null)
                    {
                        finalInteractionListener.onAdShow(csjSplashAd.getSplashView());
                    }
                }
                @Override
                public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                    AdEventReporter.reportClick(adInfo);
                    if (finalInteractionListener != null)
                    {
                        finalInteractionListener.onAdClick(csjSplashAd.getSplashView());
                    }
                }

                @Override
                public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                    AdEventReporter.reportClose(adInfo);
                    // closeType is not inspected, so every close, skip or countdown end reaches
                    // the caller as onAdTimeOver.
                    if (finalInteractionListener != null)
                    {
                        finalInteractionListener.onAdTimeOver();
                    }
                }
            });

            // interaction type 4: app download ad
            if (ttSplashAd.getInteractionType() == 4) {
                ttSplashAd.setDownloadListener(new TTAppDownloadListener()
                {
                    // Per-listener flags so the repeated progress callbacks report "download
                    // active" once and a second finish event is ignored.
                    private boolean downloadActiveReported = false;
                    private boolean downloadFinishedReported = false;
                    @Override
                    public void onIdle()
                    {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName)
                    {
                        if (!downloadActiveReported)
                        {
                            AdEventReporter.reportDownloadActive(adInfo);
                            downloadActiveReported = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName)
                    {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName)
                    {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName)
                    {
                        if (!downloadFinishedReported)
                        {
                            AdEventReporter.reportDownloadFinished(adInfo);
                            // The package-level report needs adInfo.packageName, so it is skipped
                            // when there is no ad info; the event report above still receives
                            // adInfo as is.
                            if (adInfo != null)
                            {
                                AppDownloadReporter.reportDownloadFinished(adInfo.packageName, adInfo);
                            }
                            downloadFinishedReported = true;
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName)
                    {
                    }
                });
            }
            parent.removeAllViews();
            parent.addView(ttSplashAd.getSplashView());
            return true;
        } else if ("gdt".equalsIgnoreCase(platform) && gdtSplashAd != null) {
            AdEventReporter.reportRender(adInfo);
            parent.removeAllViews();
            // Attaching the view and any show or click reporting are left to GdtAdLoader, which
            // also receives adInfo.
            GdtAdLoader.showSplashAdWithInfo(parent, gdtSplashAd, adInfo);
            return true;
        } else if ("ssp".equalsIgnoreCase(platform) && bdSplashAd != null) {
            AdEventReporter.reportRender(adInfo);
            parent.removeAllViews();
            bdSplashAd.show(parent);
            return true;
        } else if("smb".equalsIgnoreCase(platform) && sigmobSplashAd != null){
            AdEventReporter.reportRender(adInfo);
            parent.removeAllViews();
            SigmobSplashRenderer.show(sigmobSplashAd, parent);
            return true;
        } else if ("ks".equalsIgnoreCase(platform) && ksSplashAd != null) {
            AdEventReporter.reportRender(adInfo);
            parent.removeAllViews();
            // Kuaishou builds its view against the activity UnionActivityUtils reports as current;
            // these callbacks read the interactionListener field when they fire, so unlike adx and
            // tt a listener changed after render still takes effect.
            View view = ksSplashAd.getView(UnionActivityUtils.getInstance().getCurrentActivity(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    AdEventReporter.reportClick(adInfo);
                    if (interactionListener != null) {
                        // The Kuaishou callbacks carry no view, so the caller receives null for
                        // click and show.
                        interactionListener.onAdClick(null);
                    }
                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onSkippedAd() {
                    AdEventReporter.reportSkip(adInfo);
                    if (interactionListener != null) {
                        interactionListener.onAdSkip();
                    }
                }

                @Override
                public void onAdShowEnd() {
                    AdEventReporter.reportClose(adInfo);
                    if (interactionListener != null) {
                        interactionListener.onAdTimeOver();
                    }
                }

                @Override
                public void onAdShowError(int code, String extra) {
                    // Reports the error under the unit id with a fixed "ks" tag; the caller sees a
                    // show error as a skip, so its flow can continue past the splash.
                    AdEventReporter.reportError(adInfo.unitId, "ks", code, extra);
                    if (interactionListener != null) {
                        interactionListener.onAdSkip();
                    }
                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }

                @Override
                public void onDownloadTipsDialogCancel() {

                }

                @Override
                public void onAdShowStart() {
                    AdEventReporter.reportShow(adInfo);
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null);
                    }
                }

            });

            // Makes the Kuaishou view fill the parent, since getView returns it without layout
            // parameters set here.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(view);
            return true;
        }else if ("noah".equalsIgnoreCase(platform) && noahSplashAd != null) {
            AdEventReporter.reportRender(adInfo);
            parent.removeAllViews();
            if (noahSplashAd != null) {
                BLogger.d("UAD_LOG","noah show...");
                noahSplashAd.showSplashAd(parent);
            }
            return true;
        }
        // Reached for an unknown platform, for a platform whose ad object is null, and for vivo,
        // whose view is only exposed through getVivoSplashView.
        return false;
    }

    @Override
    public final void setAdInfo(AdInfo adInfo)
    {
        this.adInfo = adInfo;
    }

    @Override
    public final void setBdSplashAd(com.baidu.mobads.sdk.api.SplashAd bdSplashAd)
    {
        this.bdSplashAd = bdSplashAd;
    }

    @Override
    public final void setInteractionListener(InteractionListener interactionListener)
    {
        this.interactionListener = interactionListener;
    }

    @Override
    public final void setNoahSplashAd(SplashAd noahSplashAd)
    {
        this.noahSplashAd=noahSplashAd;
    }

    @Override
    public final void setSplashAd(SplashAD splashAd)
    {
        this.gdtSplashAd = splashAd;
    }

    @Override
    public final void setVivoSplashAdView(View vivoView) {
        this.vivoSplashView = vivoView;
    }

    @Override
    public final String source() {
        if (adInfo != null) {
            return adInfo.source;
        }
        return null;
    }
}
