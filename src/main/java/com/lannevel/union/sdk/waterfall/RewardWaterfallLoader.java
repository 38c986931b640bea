/*
 * Runs a rewarded-video waterfall one layer at a time and, when a barrier is shared, lines up each
 * layer's outcome with the other parties waiting on it. loadNext first waits at the barrier as a
 * failed party, stops if any fill was recorded, then pops the head of adList under a lock, writes
 * its fields into adSlot and dispatches to the loader for the entry's id. onFail and loadSdk both
 * re-enter loadNext; onLoaded caches the ad and records a fill, as does onDestroy. isExhausted and
 * onError2 join the barrier as finished parties once the list is empty. Every barrier wait runs as
 * a task on the executor, not on the calling thread.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.loader.AdxAdLoader;
import com.lannevel.union.sdk.gdt.AppDownloadReporter;
import com.lannevel.union.sdk.gdt.GdtAdLoader;
import com.lannevel.union.sdk.loader.KsAdLoader;
import com.lannevel.union.sdk.loader.NoahAdLoader;
import com.lannevel.union.sdk.loader.OpAdLoader;
import com.lannevel.union.sdk.gdt.SigmobSplashRenderer;
import com.lannevel.union.sdk.helper.AdPreloadManager;
import com.lannevel.union.sdk.loader.SspAdLoader;
import com.lannevel.union.sdk.ad.AdConfig;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.NamedThreadFactory;

import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Rewarded-video waterfall loader. Each layer outcome is reported by awaiting the shared
 * CyclicBarrier. clickCount counts layers that filled, and impressionCount counts layers that
 * failed or ran out. onError fires only after the barrier trips; onLoad too, or at once when
 * the loader has no barrier.
 */
public final class RewardWaterfallLoader implements AdLoader {

    /**
     * Counts layers taken from the list by loadNext.
     */
    int layerIndex = 0;
    Handler mainHandler;
    /**
     * Counts tasks that reached a barrier step; it appears in log messages.
     */
    int waitCount;
    /**
     * May be null: every await below is then skipped, and loadNext locks on this loader instead.
     */
    CyclicBarrier barrier;
    UnionAdSlot adSlot;
    AdConfig adParams;
    List<AdSetting.Data.As.Wf.So> adList;
    private ExecutorService executor;

    public RewardWaterfallLoader(UnionAdSlot adSlot, AdConfig adParams,
                                 List<AdSetting.Data.As.Wf.So> adList, CyclicBarrier barrier, ExecutorService executor) {
        // Any exception during setup, such as a null adParams, is swallowed, leaving the fields
        // after that point unset.
        try {
            this.adSlot = adSlot;
            this.adParams = adParams;
            mainHandler = new Handler(Looper.getMainLooper());

            this.barrier = barrier;
            this.executor = executor;
            // Without a supplied executor, a fixed pool of two threads built with the union_ad
            // thread factory is used.
            if (this.executor == null) {
                this.executor = Executors.newFixedThreadPool(2, new NamedThreadFactory("union_ad"));
            }
            this.adList = adList;
            // The network loaders report each layer to adParams.adInfo: this waterfall.
            adParams.adInfo = this;
            BLogger.d("UAD_LOG", "WaterfullRewardVideoAdBackup obj:" + this.hashCode() + "size=" + adSlot.getReq_count());
        } catch (Exception e) {
        }
    }

    /**
     * Joins the barrier as a party with no fill: it adds one to impressionCount, then blocks a
     * pool thread until every party arrives. Nothing runs after the wait, so this path fires no
     * listener callback. With a null barrier it does nothing.
     */
    void awaitBarrier() {
        if (barrier != null) {
            try {
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            waitCount++;
                            BLogger.d("UAD_LOG", "await1瀑布流截断等待ing或者最后一层瀑布流请求 slotId=" + adSlot.getSlotId() + " unitId=" + adSlot.getUnitId() + " waitCount="
                                    + waitCount);
                            if (adParams.impressionCount != null) {
                                adParams.impressionCount.incrementAndGet();
                            }
                            barrier.await();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                // Submission failures, such as a shut-down executor rejecting the task, are
                // reported with the exception's message.
                AdEventReporter.reportError(e.getMessage());
            }
        }
    }

    @Override
    public void onFail(final String source) {
        // A failed layer moves on to the next entry; the source is passed on as the old placement
        // id, which only the gdt branch of loadNext stores.
        loadNext(source);
    }

    @Override
    public void loadSdk(String source, String placementId) {
        // source is ignored; the waterfall continues from the list with placementId passed along.
        loadNext(placementId);
    }

    @Override
    public boolean isExhausted() {
        // A missing slot or reward listener counts as exhausted without touching the barrier.
        if (adSlot == null || adParams.rewardListener == null) {
            return true;
        }
        if (adList == null || adList.size() == 0) {
            // An empty list joins the barrier as a finished party before reporting exhaustion, so
            // the other parties can still trip it; each call that finds the list empty submits
            // another await.
            awaitBarrier();
            return true;
        }
        return false;
    }

    @Override
    public boolean onError2(int errorCode, String errorMsg) {
        // Returns true when nothing is left to try or nothing can be reported, and false while
        // entries remain in the list.
        if (adSlot == null || adParams.rewardListener == null) {
            return true;
        }
        if (adList == null || adList.size() == 0) {
            // With a null barrier, an empty list returns true without onError ever being called.
            if (barrier != null) {
                try {
                    executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                waitCount++;
                                adParams.impressionCount.incrementAndGet();
                                barrier.await();
                                BLogger.d("UAD_LOG", "isCallError 瀑布流截断等待ing或者最后一层瀑布流请求 slotId=" + adSlot.getSlotId() + " unitId=" + adSlot.getUnitId() + " waitCount=" +
                                        waitCount + " callbackCount=" + adParams.impressionCount.get());
                                if (adParams.rewardListener != null) {
                                    // The lock on the barrier lets one released party at a time
                                    // compare and reset the count. Example: req_count 2 and two
                                    // failing parties leave impressionCount at 2 after the trip;
                                    // the first thread into the block calls onError and sets 0,
                                    // and the second then sees 0 and skips.
                                    synchronized (barrier) {
                                        if (adParams.impressionCount.get() >= adSlot.getReq_count()) {
                                            //清零
                                            adParams.impressionCount.set(0);
                                            BLogger.e("UAD_LOG", adSlot.getSlotId() + " 瀑布流请求无填充，执行onError回调 errorCode=" + errorCode + " errorMsg=" + errorMsg);
                                            adParams.rewardListener.onError(errorCode, errorMsg);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    AdEventReporter.reportError(e.getMessage());
                }
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        try {
            // clickCount is raised on the calling thread before the task is queued, so parties
            // released by the barrier already see the fill. The task only joins the barrier and
            // never fires onLoad.
            adParams.clickCount.incrementAndGet();
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        waitCount++;
                        BLogger.e("UAD_LOG", adSlot.getUnitId() + " await瀑布流缓存成功等待ing slotId=" + adSlot.getSlotId() + " waitCount="
                                + waitCount + " mAtomicInteger=" + adParams.clickCount.get());
                        if (barrier != null) {
                            barrier.await();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            AdEventReporter.reportError(e.getMessage());
        }
    }

    @Override
    public void onRewardVerify( List<String> skuIds, UnionRewardVideoAd rewardAd) {

    }

    @Override
    public void onLoaded(Object ad) {
        try {
            // The ad is cached before waiting. An ad that is not a UnionRewardVideoAd fails the
            // cast here, is reported, and never joins the barrier.
            AdPreloadManager.cacheAd(adSlot.getSlotId(), (UnionRewardVideoAd) ad);
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {

                        waitCount++;
                        BLogger.e("UAD_LOG", adSlot.getUnitId() + " await瀑布流缓存成功等待ing slotId=" + adSlot.getSlotId() + " waitCount="
                                + waitCount + " mAtomicInteger=" + adParams.clickCount.get());
                        // The fill is counted before awaiting, so loadNext tasks released by the
                        // same trip see clickCount above 0 and stop.
                        adParams.clickCount.incrementAndGet();
                        if (barrier != null) {
                            barrier.await();
                        }
                        BLogger.e("UAD_LOG", "unionAdParams.fillAtomicInteger.get()=" + adParams.clickCount.get()
                                + " unionAdParams.errorAtomicInteger.get()=" + adParams.impressionCount.get());
                        // After the trip, onLoad fires only when fills plus failures reach
                        // req_count. Example: with req_count 3, one fill and two failures give 1 +
                        // 2 = 3 and onLoad fires; one fill and one failure give 2 and it does not.
                        if (adParams.rewardListener != null && adParams.clickCount.get() + adParams.impressionCount.get() >= adSlot.getReq_count()) {
                            adParams.rewardListener.onLoad((UnionRewardVideoAd) ad);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            AdEventReporter.reportError(e.getMessage());
        }
    }

    @Override
    public void loadNext(final String oldPlaceId) {
        // Unlike isExhausted, an empty list here returns without joining the barrier.
        if (adSlot == null || adParams.rewardListener == null) {
            return;
        }
        if (adList == null || adList.size() == 0) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Before the next layer starts, this loader joins the barrier as a failed
                    // party counted in impressionCount. Once the barrier trips, any fill recorded
                    // by a party ends this waterfall without requesting another layer.
                    if (barrier != null) {
                        waitCount++;
                        BLogger.e("UAD_LOG", adSlot.getUnitId() + " await瀑布流缓存失败等待ing " + Thread.currentThread().getName() + "：" + adSlot.getSlotId() + " awaitCount=" + waitCount);
                        adParams.impressionCount.incrementAndGet();
                        barrier.await();
                        BLogger.e("UAD_LOG", "onBackupList unionAdParams.fillAtomicInteger.get()=" + adParams.clickCount.get() + " " +
                                "unionAdParams.errorAtomicInteger.get()=" + adParams.impressionCount.get());
                        if (adParams.clickCount.get() > 0) {
                            return;
                        }
                    }
                } catch (Exception e) {
                    // An interrupted or broken barrier is only printed, and the code below still
                    // goes on to request the next layer.
                    e.printStackTrace();
                }
                String sourceName;
                String unitId;
                String placementId;
                // Pool tasks can run concurrently, so reading the head entry and removing it stay
                // under one lock (the barrier, else this loader). If the list was emptied
                // meanwhile, this loader joins the barrier as finished instead.
                synchronized (barrier != null ? barrier : RewardWaterfallLoader.this) {
                    if (adList.size() <= 0) {
                        awaitBarrier();
                        return;
                    }
                    sourceName = adList.get(0).getId();
                    unitId = adList.get(0).getSi();
                    placementId = adList.get(0).getPi();
                    String tag = "UAD_WF_LOG";
                    String message = "瀑布流串行请求列表长度： " + adList.size() + " mAtomicInteger.get()=" + adParams.clickCount.get();
                    // The tag chosen only affects logging: retry is checked first, then bidding,
                    // then high, then the other-ad case.
                    if (adSlot.getRty_cn() > 0 && !adSlot.isOtherAD()) {
                        tag = "UAD_WF_RETRY_LOG";
                        message = "瀑布流重试请求长度： " + adList.size();
                    } else if (adSlot.isBidding()) {
                        tag = "UAD_FOUR";
                        message = "瀑布流04场景请求列表长度： " + adList.size();
                    } else if (adSlot.isHigh()) {
                        tag = "UAD_FIVE_RETRY";
                        message = "瀑布流05场景请求列表长度： " + adList.size();
                    } else if (adSlot.isOtherAD()) {
                        tag = "UAD_THIRD";
                        if (adSlot.getRty_cn() > 0) {
                            message = "重试 ";
                        } else {
                            message = "";
                        }
                        message = message + "06场景瀑布流请求列表长度： " + adList.size();
                    }
                    BLogger.d(tag, message);
                    layerIndex++;
                    BLogger.d("UAD_WF_RETRY_LOG", Thread.currentThread().getName() + "瀑布流激励视频广告位 " + adSlot.getSlotId() + " 下一层：" + sourceName +
                            " unitId:" + unitId + " sort:" + adList.get(0).getPos() + " obj:" + RewardWaterfallLoader.this.hashCode());
                    adSlot.setAdCount(1);
                    adSlot.setWf_sort("" + adList.get(0).getPos());
                    adSlot.setWf_switch("1");
                    adSlot.setValid_time(adList.get(0).getVt());
                    adSlot.setCpm(adList.get(0).getCpm());
                    adSlot.setPlacementId(placementId);
                    // For adx and ctest entries in any letter case, an rpm that is non-empty and
                    // not "0" is copied to the slot; otherwise the slot keeps its previous rpm.
                    if (("adx".equalsIgnoreCase(sourceName) || "ctest".equalsIgnoreCase(sourceName))) {
                        String rpm = adList.get(0).getRpm();
                        if (!"0".equals(rpm) && !TextUtils.isEmpty(rpm)) {
                            adSlot.setRpm(adList.get(0).getRpm());
                        }
                    }
                    adList.remove(0);
                }
                // The failure count restarts at 0 once a layer is taken, which discards the
                // increment made before the await above.
                adParams.impressionCount.set(0);
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                adSlot.setUnitId(unitId);
                // The dispatch compares ids with exact case, and an id matching no branch falls
                // back to the tt loader.
                if ("tt".equals(sourceName)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                    AppDownloadReporter.loadRewardVideoAd(adSlot, adParams);
                } else if ("gdt".equals(sourceName)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    // Only the gdt branch records the previous placement id in adParams.source.
                    adParams.source = oldPlaceId;
                    GdtAdLoader.loadRewardVideoAd(adSlot, adParams);
                } else if ("ssp".equals(sourceName)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                    SspAdLoader.loadRewardVideoAd(adSlot, adParams);
                } else if ("ks".equals(sourceName)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    KsAdLoader.loadRewardVideoAd(adSlot, adParams);
                } else if ("op".equals(sourceName)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("op"));
                    OpAdLoader.loadRewardVideoAd(adSlot, adParams);
                } else if ("adx".equals(sourceName) || "ctest".equals(sourceName)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("adx"));
                    // The adx loader receives the listener and this loader directly rather than
                    // adParams, and the source id is passed so adx and ctest share one call.
                    AdxAdLoader.loadRewardVideoAd(adSlot, sourceName, adParams.rewardListener, RewardWaterfallLoader.this, adParams.enabled);
                } else if ("noah".equals(sourceName)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                    NoahAdLoader.loadRewardVideoAd(adSlot, adParams);
                } else if ("smb".equals(sourceName)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                    SigmobSplashRenderer.loadRewardVideoAd(adSlot, adParams);
                } else {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                    AppDownloadReporter.loadRewardVideoAd(adSlot, adParams);
                }
            }
        });
    }
}
