/*
 * Loads one feed ad for a slot by trying ad sources in order, one list entry per loadNext call.
 * loadNext takes the head of adList inside an executor task, copies that entry's position,
 * validity time and cpm into the shared adSlot, removes the entry, and passes the slot to the
 * network loader matching the entry's id, with this loader as an argument. loadSdk is a separate
 * path that fills from a fixed source name and leaves the list alone. isExhausted reports true
 * once no entries remain or when the slot or listener is missing. The other callbacks have empty
 * bodies here.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.gdt.AppDownloadReporter;
import com.lannevel.union.sdk.gdt.GdtAdLoader;
import com.lannevel.union.sdk.loader.KsAdLoader;
import com.lannevel.union.sdk.loader.NoahAdLoader;
import com.lannevel.union.sdk.loader.SspAdLoader;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import java.util.List;
import java.util.concurrent.ExecutorService;

public final class FeedWaterfallLoader implements
        AdLoader {


    private Handler mainHandler;
    UnionAdSlot adSlot;
    List<AdSetting.Data.As.Wf.So> adList;
    UnionFeedAd.UnionFeedAdListener feedListener;
    /**
     * Passed as the last argument to most network loader calls in loadNext; the constructor sets
     * it to true.
     */
    boolean canFill = true;

    public FeedWaterfallLoader(UnionAdSlot adSlot, List<AdSetting.Data.As.Wf.So> adList,
                               UnionFeedAd.UnionFeedAdListener feedListener) {
        this.adSlot = adSlot;
        this.feedListener = feedListener;
        this.adList = adList;
        canFill = true;
        mainHandler = new Handler(Looper.getMainLooper());
    }


    @Override
    public void onFail(final String source) {
    }

    @Override
    public void onLoaded(Object ad) {
    }

    @Override
    public void loadSdk(final String source, String placementId) {
        // Without a slot or a listener there is nowhere to deliver a result, so nothing is
        // requested.
        if (adSlot == null || feedListener == null) {
            return;
        }
        BLogger.d("UAD_FEED_LOG", "信息流广告位 " + adSlot.getSlotId() + " 用 " + source + " 补余");
        // loadSdk always asks for one ad. Its source names carry a __sdk__ prefix, unlike the bare
        // ids in adList entries; any name other than the gdt and ssp forms falls through to the tt
        // branch.
        adSlot.setAdCount(1);
        if ("__sdk__gdt".equals(source)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gdt"));
            // Slot type 1 selects the express loader method; any other type uses the plain feed
            // method.
            if (adSlot.getSlotType() == 1) {
                GdtAdLoader.loadExpressFeedAd(adSlot, this.feedListener, null, "", true);
            } else {
                GdtAdLoader.loadFeedInfoStreamAd(adSlot, this.feedListener, null, "");
            }
        } else if ("__sdk__ssp".equals(source)) {
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ssp"));
            if (adSlot.getSlotType() == 1) {
                SspAdLoader.loadExpressFeedAd(adSlot, this.feedListener, null, "", true);
            } else {
                SspAdLoader.loadFeedAd(adSlot, this.feedListener, null, "", true);
            }
        } else {
            // Only this fallback branch forwards placementId; the gdt and ssp branches pass an
            // empty string.
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt"));
            AppDownloadReporter.loadFeedAd(adSlot, this.feedListener, null, placementId, true);
        }
    }

    @Override
    public boolean isExhausted() {
        // Mirrors the two guards in loadNext, so true here means a loadNext call would return
        // without requesting anything.
        if (adSlot == null || feedListener == null) {
            return true;
        }
        if (adList == null || adList.size() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onError2(int errorCode, String errorMsg) {
        return false;
    }

    @Override
    public void onDestroy() {


    }

    @Override
    public void loadNext(final String oldPlaceId) {
        if (adSlot == null || feedListener == null) {
            return;
        }
        if (adList == null || adList.size() == 0) {
            return;
        }
        //单线程执行
        final ExecutorService executor = ExecutorServiceFactory.getThreadPool(adSlot.getSlotId(), 1);
        executor.submit(new Runnable() {
            @Override
            public void run() {

                BLogger.d("UAD_FEED_LOG", "信息流瀑布流串行请求列表长度： " + adList.size());
                // Example: with entries [gdt, tt], the first call requests gdt and leaves [tt];
                // the next requests tt and leaves an empty list, after which isExhausted returns
                // true.
                String sourceName = adList.get(0).getId();
                String unitId = adList.get(0).getSi();
                BLogger.d("UAD_FEED_LOG", "瀑布流信息流广告位 " + adSlot.getSlotId() + " 用 " + sourceName + " 补余");
                // Each layer's position, validity time and cpm overwrite the previous layer's
                // values on the same adSlot object.
                adSlot.setAdCount(1);
                adSlot.setWf_sort("" + adList.get(0).getPos());
                adSlot.setWf_switch("1");
                adSlot.setValid_time(adList.get(0).getVt());
                adSlot.setCpm(adList.get(0).getCpm());
                // The entry is removed before the request starts, so the next loadNext call
                // advances to the following entry instead of repeating this one.
                adList.remove(0);
                // The unit id comes from the entry's si field, whereas loadSdk looks it up from
                // the ADX manager by source name.
                adSlot.setUnitId(unitId);
                if ("gdt".equals(sourceName)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    if (adSlot.getSlotType() == 1) {
                        GdtAdLoader.loadExpressFeedAd(adSlot, feedListener, FeedWaterfallLoader.this, oldPlaceId, canFill);
                    } else {
                        GdtAdLoader.loadFeedInfoStreamAd(adSlot, feedListener, FeedWaterfallLoader.this, oldPlaceId);
                    }
                    // gdt returns here; other ids go through the chain below, and an id matching
                    // none of them is consumed from the list without any request.
                    return;
                }
                if ("tt".equals(sourceName)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                    // The tt, ks and noah branches pass an empty string instead of oldPlaceId.
                    AppDownloadReporter.loadFeedAd(adSlot, feedListener, FeedWaterfallLoader.this, "", canFill);
                } else if ("ks".equals(sourceName)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    KsAdLoader.loadFeedAd(adSlot, feedListener, FeedWaterfallLoader.this, "", canFill);
                } else if ("ssp".equals(sourceName)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                    if (adSlot.getSlotType() == 1) {
                        SspAdLoader.loadExpressFeedAd(adSlot, feedListener, FeedWaterfallLoader.this, oldPlaceId, canFill);
                    } else {
                        SspAdLoader.loadFeedAd(adSlot, feedListener, FeedWaterfallLoader.this, oldPlaceId, canFill);
                    }
                } else if ("noah".equals(sourceName)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                    NoahAdLoader.loadFeedAd(adSlot, feedListener, FeedWaterfallLoader.this, "", canFill);
                }
            }
        });
    }

    @Override
    public void onRewardVerify(List<String> skuIds, UnionRewardVideoAd rewardAd) {

    }

}
