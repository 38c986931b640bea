/*
 * Serves splash ads from a waterfall list of ad-network entries, taking one entry per loadNext
 * call and passing the splash timeout through to most loaders. Unlike the interstitial version,
 * loadNext reads and removes the head entry on the calling thread and posts only the loader call
 * to the main thread. Each loader gets this object as its AdLoader so it can request the next
 * entry. isExhausted reports when the list is empty or a required field is null. loadSdk bypasses
 * the list and loads one network directly, with no waterfall handle.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.gdt.AppDownloadReporter;
import com.lannevel.union.sdk.gdt.GdtAdLoader;
import com.lannevel.union.sdk.gdt.SigmobSplashRenderer;
import com.lannevel.union.sdk.loader.KsAdLoader;
import com.lannevel.union.sdk.loader.NoahAdLoader;
import com.lannevel.union.sdk.loader.SspAdLoader;

import java.util.List;

public final class SplashWaterfall implements AdLoader {

    UnionAdSlot slot;
    UnionSplashAd.UnionSplashAdListener listener;
    /**
     * Set to true in the constructor and never changed here; it is forwarded to every loader.
     */
    boolean fallbackEnabled;
    private Handler handler;
    private List<AdSetting.Data.As.Wf.So> waterfallList;
    /**
     * Passed unchanged to each splash loader except KsAdLoader, whose calls here take no timeout.
     */
    long timeout;

    public SplashWaterfall(UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> waterfallList,
            UnionSplashAd.UnionSplashAdListener listener, long timeout) {
        this.slot = slot;
        this.listener = listener;
        this.waterfallList = waterfallList;
        this.fallbackEnabled = true;
        this.timeout = timeout;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void loadNext(final String errorMsg) {
        // These nested checks have the same effect as the guard in isExhausted: when it would
        // return true, nothing is loaded and the listener is not called.
        if (this.slot != null && this.listener != null) {
            if (this.waterfallList != null && this.waterfallList.size() != 0) {

                BLogger.d("UAD_SPLASH_LOG", "开屏瀑布流串行请求列表长度： " + this.waterfallList.size());
                final String adnId = this.waterfallList.get(0).getId();
                final String unitId = this.waterfallList.get(0).getSi();
                BLogger.d("UAD_SPLASH_LOG", "瀑布流开屏广告位 " + this.slot.getSlotId() + " 用 " + adnId + " 补余 unitId=" + unitId);

                // The slot fields are set synchronously from the head entry before its removal, so
                // they describe the entry that the posted block loads.
                slot.setAdCount(1);
                slot.setWf_sort("" + waterfallList.get(0).getPos());
                slot.setWf_switch("1");
                //客户端有效期实现
                slot.setValid_time(waterfallList.get(0).getVt());
                slot.setCpm(waterfallList.get(0).getCpm());

                // With a two-entry list, the first call removes one entry and the second removes
                // the other, after which isExhausted returns true.
                waterfallList.remove(0);
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each branch sets the app id from the key it passes to getAppId and hands
                        // the slot to that network's splash loader. An adnId matching no branch
                        // loads nothing.
                        slot.setUnitId(unitId);
                        if ("gdt".equals(adnId)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                            GdtAdLoader.loadSplashAd(slot, listener, SplashWaterfall.this, errorMsg, timeout, fallbackEnabled);
                        } else if ("tt".equals(adnId)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                            AppDownloadReporter.loadSplashAd(slot, listener, SplashWaterfall.this, errorMsg, timeout, fallbackEnabled);
                        } else if ("ks".equals(adnId)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                            KsAdLoader.loadSplashAd(slot, listener, SplashWaterfall.this, errorMsg, fallbackEnabled);
                        } else if ("noah".equals(adnId)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                            NoahAdLoader.loadSplashAd(slot, listener, SplashWaterfall.this, errorMsg, timeout, fallbackEnabled);
                        } else if ("ssp".equals(adnId)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                            SspAdLoader.loadSplashAd(slot, listener, SplashWaterfall.this, errorMsg, timeout, fallbackEnabled);
                        } else if ("smb".equals(adnId)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                            SigmobSplashRenderer.loadSplashAd(slot, listener, SplashWaterfall.this, errorMsg, timeout, fallbackEnabled);
                        }

                    }
                });
            }
        }
    }

    @Override
    public boolean onError2(int code, String message) {
        return false;
    }

    @Override
    public void onFail(String errorMsg) {
    }

    @Override
    public boolean isExhausted() {
        if (this.slot == null || this.listener == null || this.waterfallList == null || this.waterfallList.size() == 0) {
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
        if (this.slot == null || this.listener == null) {
            return;
        }

        BLogger.d("UAD_LOG", "开屏广告位 " + this.slot.getSlotId() + " 用 " + adnId + " 补余");
        this.slot.setAdCount(1);
        if ("__sdk__gdt".equals(adnId)) {
            this.slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            this.slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(this.slot.getSlotId(), "gdt"));
            GdtAdLoader.loadSplashAd(this.slot, this.listener, null, errorMsg, timeout, fallbackEnabled);
        } else if ("__sdk__ks".equals(adnId)) {
            this.slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(this.slot.getSlotId(), "ks"));
            KsAdLoader.loadSplashAd(this.slot, this.listener, null, errorMsg, fallbackEnabled);
        } else {
            this.slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(this.slot.getSlotId(), "tt"));
            AppDownloadReporter.loadSplashAd(this.slot, this.listener, null, errorMsg, timeout, fallbackEnabled);
        }
    }

}
