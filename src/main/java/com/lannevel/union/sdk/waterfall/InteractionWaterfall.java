/*
 * Serves interstitial ads from a waterfall list of ad-network entries, one entry per loadNext
 * call. loadNext first checks its state. On a pool thread it then copies the head entry's sort
 * position, valid time, slot type and cpm onto the shared slot and removes that entry. It then
 * posts to the main thread, which sets the unit and app ids and calls the loader matching the
 * entry's network id. Each loader receives this object as its AdLoader, so it can call loadNext
 * again, and isExhausted reports when the list has run out.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.gdt.AppDownloadReporter;
import com.lannevel.union.sdk.gdt.GdtAdLoader;
import com.lannevel.union.sdk.loader.KsAdLoader;
import com.lannevel.union.sdk.loader.SspAdLoader;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import java.util.List;

public final class InteractionWaterfall implements AdLoader {

    UnionAdSlot slot;
    UnionInteractionAd.UnionInteractionAdListener listener;
    /**
     * Set to true in the constructor and never changed in this class; it is forwarded to every
     * loader call.
     */
    boolean fallbackEnabled;
    /**
     * Consumed from the front: the constructor keeps the caller's list object itself, and each
     * loadNext removes one entry from it.
     */
    List<AdSetting.Data.As.Wf.So> waterfallList;
    Handler handler;

    public InteractionWaterfall(UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> waterfallList,
            UnionInteractionAd.UnionInteractionAdListener listener) {
        this.slot = slot;
        this.listener = listener;
        this.waterfallList = waterfallList;
        this.fallbackEnabled = true;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void loadNext(final String errorMsg) {
        // When this guard fails, nothing is loaded and the listener is not called; isExhausted
        // checks the same condition.
        if (slot == null || listener == null || waterfallList == null || waterfallList.size() == 0) {
            return;
        }
        BLogger.d("UAD_LOG", "插屏瀑布流串行请求列表长度： " + waterfallList.size());
        // Entry reading and slot setup run on a pool thread, while the loader itself is started on
        // the main thread through the handler below.
        ExecutorServiceFactory.getThreadPool(6).submit(new Runnable() {
            @Override
            public void run() {
                final String adnId = waterfallList.get(0).getId();
                final String unitId = waterfallList.get(0).getSi();
                BLogger.d("UAD_LOG", "瀑布流插屏广告位 " + unitId + " 用 " + adnId + " 补余");
                slot.setAdCount(1);
                slot.setWf_sort("" + waterfallList.get(0).getPos());
                slot.setWf_switch("1");
                //客户端有效期实现
                slot.setValid_time(waterfallList.get(0).getVt());
                slot.setSlotType(waterfallList.get(0).getSt());
                slot.setCpm(waterfallList.get(0).getCpm());
                // Removing the head before the load starts moves the next loadNext to the
                // following entry; a three-entry list supports three calls before isExhausted
                // returns true.
                waterfallList.remove(0);

                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // adnId and unitId were captured before the removal, so this deferred
                        // block still loads the entry that was taken off the list.
                        slot.setUnitId(unitId);
                        if ("gdt".equals(adnId)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                            GdtAdLoader.loadInterstitialAd(slot, listener, InteractionWaterfall.this, errorMsg, fallbackEnabled);
                        } else if ("ssp".equals(adnId)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                            SspAdLoader.loadInterstitialAd(slot, listener, InteractionWaterfall.this, errorMsg, fallbackEnabled);
                        } else if ("tt".equals(adnId)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                            //模板实现
                            if (slot.getSlotType() == 1) {
                                // The tt and ks branches pass an empty message where the gdt and
                                // ssp branches pass errorMsg.
                                AppDownloadReporter.loadExpressInterstitialAd(slot, listener, InteractionWaterfall.this, "", fallbackEnabled);
                            } else {
                                AppDownloadReporter.loadInterstitialAd(slot, listener, InteractionWaterfall.this, "", fallbackEnabled);
                            }
                        } else if ("ks".equals(adnId)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                            KsAdLoader.loadInterstitialAd(slot, listener, InteractionWaterfall.this, "", fallbackEnabled);
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean onError2(int code, String message) {
        return false;
    }

    @Override
    public void onFail(String errorMsg) {
        // do nothing
    }

    @Override
    public boolean isExhausted() {
        if (slot == null || listener == null || waterfallList == null || waterfallList.size() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onRewardVerify(List<String> skuIds, UnionRewardVideoAd rewardAd) {

    }

    @Override
    public void onLoaded(Object ad) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void loadSdk(String adnId, String errorMsg) {
        if (slot == null || listener == null) {
            return;
        }
        BLogger.d("UAD_LOG", "插屏广告位 " + slot.getSlotId() + " 用 " + adnId + " 补余");
        slot.setAdCount(1);
        if ("__sdk__gdt".equals(adnId)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            GdtAdLoader.loadInterstitialAd(slot, listener, null, "", true);
        } else if ("__sdk__ks".equals(adnId)) {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
            KsAdLoader.loadInterstitialAd(slot, listener, null, "", true);
        } else if ("__sdk__ssp".equals(adnId)) {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ssp"));
            SspAdLoader.loadInterstitialAd(slot, listener, null, "", true);
        } else {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            if (slot.getSlotType() == 1) {
                AppDownloadReporter.loadExpressInterstitialAd(slot, listener, null, "", fallbackEnabled);
            } else {
                AppDownloadReporter.loadInterstitialAd(slot, listener, null, "", fallbackEnabled);
            }
        }
    }

}
