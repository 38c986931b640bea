/*
 * Drives the splash, interstitial, feed and reward waterfalls over layers parsed from strings or
 * taken from the shipped settings. The tests check which layer fills, the loadSdk fallback, the
 * slot type each format uses, caching, preloading and barrier sharing. All listeners write
 * "source:unitId" into names and the ad into loaded, in thread-safe lists. await() alternates
 * idle(0) with short sleeps until enough answers arrive, then waits 100 ms more. walksItsLayers
 * and fallsBack hold the checks that each format's tests share.
 */
package com.lannevel.union.sdk.waterfall;

import static com.lannevel.union.sdk.UnionTestSupport.idle;
import static com.lannevel.union.sdk.UnionTestSupport.slot;
import static com.lannevel.union.sdk.UnionTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.AdConstant;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.entity.AdSetting.Data.As.Wf.So;
import com.lannevel.adx.sdk.server.StubAdServer;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.AdConfig;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.ad.FeedAdWrapper;
import com.lannevel.union.sdk.ad.InterstitialAdImpl;
import com.lannevel.union.sdk.ad.RewardVideoAdWrapper;
import com.lannevel.union.sdk.gdt.GdtAdLoader;
import com.lannevel.union.sdk.helper.AdPreloadManager;
import com.lannevel.union.sdk.helper.PlacementCache;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CyclicBarrier;
import java.util.function.Function;

/** The four waterfalls walk their layers through the real network loaders and the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallTest {
    /** A slot the shipped settings don't name, so that nothing preloads for it. */
    private static final long SLOT = 88;
    private static final Gson GSON = new Gson();
    /** "source:unitId" of each ad the listener got, in order; pool threads add to it too. */
    private final List<String> names = new CopyOnWriteArrayList<>();
    private final List<Object> loaded = new CopyOnWriteArrayList<>();
    private final List<String> errors = new CopyOnWriteArrayList<>();
    /**
     * Slot type that feed() gives its slot; only feedTakesTheSlotsTypeAndFallsBack changes it.
     */
    private int feedSlotType;

    private final Listener listener = new Listener();

    private class Listener implements UnionSplashAd.UnionSplashAdListener,
            UnionInteractionAd.UnionInteractionAdListener, UnionRewardVideoAd.UnionRewardVideoAdListener {
        @Override
        public void onError(int code, String message) {
            errors.add(message);
        }

        /**
         * Both lists grow together, so names and loaded share indices.
         */
        void add(Object ad, AdInfo adInfo) {
            names.add(adInfo.baseInfo);
            loaded.add(ad);
        }

        @Override
        public void onLoad(UnionSplashAd ad) {
            add(ad, ad.getAdInfo());
        }

        @Override
        public void onLoad(List<UnionInteractionAd> ads) {
            for (UnionInteractionAd ad : ads) {
                add(ad, ad.getAdInfo());
            }
        }

        @Override
        public void onLoad(UnionRewardVideoAd ad) {
            add(ad, ad.getAdInfo());
        }

        @Override
        public boolean isSupportZoomOut() {
            return false;
        }

        @Override
        public void onZoomOut() {
        }
    }

    /**
     * Feed results go through the same add, so feed tests use the same names and loaded lists.
     */
    private final UnionFeedAd.UnionFeedAdListener feedListener = new UnionFeedAd.UnionFeedAdListener() {
        @Override
        public void onError(int code, String message) {
            errors.add(message);
        }

        @Override
        public void onLoad(List<UnionFeedAd> ads) {
            for (UnionFeedAd ad : ads) {
                listener.add(ad, ad.getAdInfo());
            }
        }
    };

    @Before
    public void setUp() {
        startApp();
    }

    /** Layers "network:unitId[:slotType]", as the settings' JSON gives them. */
    private static List<So> layers(String... layers) {
        List<So> list = new ArrayList<>();
        for (String layer : layers) {
            // Limit -1 keeps a trailing empty part, so "gdt:" yields an empty unit id: the empty
            // layer the tests use for a no-fill.
            String[] parts = layer.split(":", -1);
            // Each layer gets pos 1, vt 0 and cpm "5", with st 0 unless a third part is given;
            // e.g. "tt:tt_full:0" gives id tt, si tt_full, st 0.
            list.add(GSON.fromJson("{\"id\":\"" + parts[0] + "\",\"si\":\"" + parts[1] + "\",\"pos\":1,\"vt\":0,\"cpm\":\"5\",\"st\":"
                    + (parts.length > 2 ? parts[2] : "0") + "}", So.class));
        }
        return list;
    }

    private static List<So> shipped(long slotId) {
        // The layers the shipped settings list for slotId, read from the adx manager.
        return AdTool.getAdTool().getAdxManager().getWfList(slotId);
    }

    /**
     * Idles the main looper and waits for the pools until the listener has that many answers,
     * then a little longer, so that an answer too many shows too.
     */
    private void await(int answers) throws InterruptedException {
        // A five-second wall-clock cap, since pool threads run in real time, not on the virtual
        // clock.
        long end = System.currentTimeMillis() + 5000;
        long settled = Long.MAX_VALUE;
        while (System.currentTimeMillis() < Math.min(end, settled)) {
            idle(0);
            // Once the answers reach the target, settled is set 100 ms ahead and ends the loop
            // before the cap.
            if (settled == Long.MAX_VALUE && names.size() + errors.size() >= answers) {
                settled = System.currentTimeMillis() + 100;
            }
            Thread.sleep(5);
        }
    }

    /**
     * What every waterfall does: after the first layer's no-fill the next layer fills; each layer
     * of the shipped slot fills when it is the only one; with only empty layers the listener hears
     * one error.
     */
    private void walksItsLayers(Function<List<So>, AdLoader> waterfall, long shippedSlot, String empty, String next)
            throws InterruptedException {
        // An empty layer, then a filled one; for splash, "ssp:" fails and "gdt:gdt_next" fills.
        waterfall.apply(layers(empty + ":", next + ":" + next + "_next")).loadNext("");
        await(1);
        List<String> expected = new ArrayList<>(Collections.singletonList(next + ":" + next + "_next"));
        assertEquals(expected, names);

        List<String> networks = new ArrayList<>();
        // Each shipped layer alone must fill under its own network and unit, one answer per layer.
        for (So so : shipped(shippedSlot)) {
            waterfall.apply(new ArrayList<>(Collections.singletonList(so))).loadNext("");
            await(expected.size() + 1);
            expected.add(so.getId() + ":" + so.getSi());
            networks.add(so.getId() + ":");
        }
        assertEquals(expected, names);
        assertTrue(errors.isEmpty());

        // Every network of the slot with an empty unit: all fail, names is unchanged and exactly
        // one error arrives.
        waterfall.apply(layers(networks.toArray(new String[0]))).loadNext("");
        await(expected.size() + 1);
        assertEquals(expected, names);
        assertEquals(1, errors.size());
    }

    /** loadSdk loads the unit the shipped settings give the slot at the network it names (else tt). */
    private void fallsBack(AdLoader waterfall, String format, String... networks) throws InterruptedException {
        List<String> expected = new ArrayList<>();
        for (String network : networks) {
            // "__sdk__" plus a network asks loadSdk for that network's unit; "gdt" with
            // "_splash_1001" expects "gdt:gdt_splash_1001".
            waterfall.loadSdk("__sdk__" + network, "");
            await(expected.size() + 1);
            expected.add(network + ":" + network + format);
        }
        assertEquals(expected, names);
    }

    @Test
    public void splashWalksItsLayers() throws Exception {
        // Slot 1001 holds the shipped splash layers; ssp is the empty first layer and gdt the one
        // that fills.
        walksItsLayers(layers -> new SplashWaterfall(slot(SLOT, ""), layers, listener, 3000), 1001, "ssp", "gdt");
    }

    @Test
    public void splashFallsBackToTheSlotsUnits() throws Exception {
        fallsBack(new SplashWaterfall(slot(1001, ""), new ArrayList<So>(), listener, 3000), "_splash_1001", "gdt", "ks", "tt");
    }

    @Test
    public void interstitialWalksItsLayers() throws Exception {
        walksItsLayers(layers -> new InteractionWaterfall(slot(SLOT, ""), layers, listener), 1004, "gdt", "ks");
    }

    @Test
    public void interstitialTakesTheLayersSlotTypeAndFallsBack() throws Exception {
        // the tt layer's "st" 1 is the express interstitial, 0 the full-screen video
        new InteractionWaterfall(slot(SLOT, ""), layers("tt:tt_express:1"), listener).loadNext("");
        await(1);
        new InteractionWaterfall(slot(SLOT, ""), layers("tt:tt_full:0"), listener).loadNext("");
        await(2);
        assertTrue(((InterstitialAdImpl) loaded.get(0)).ad instanceof TTNativeExpressAd);
        assertTrue(((InterstitialAdImpl) loaded.get(1)).ad instanceof TTFullScreenVideoAd);
        // Cleared because fallsBack compares the whole list from empty.
        names.clear();
        fallsBack(new InteractionWaterfall(slot(1004, ""), new ArrayList<So>(), listener), "_interstitial_1004", "gdt", "ks", "ssp", "tt");
    }

    private FeedWaterfallLoader feed(long slotId, List<So> layers) {
        UnionAdSlot slot = slot(slotId, "");
        slot.setSlotType(feedSlotType);
        return new FeedWaterfallLoader(slot, layers, feedListener);
    }

    @Test
    public void feedWalksItsLayers() throws Exception {
        walksItsLayers(layers -> feed(SLOT, layers), 1005, "gdt", "noah");
    }

    @Test
    public void feedTakesTheSlotsTypeAndFallsBack() throws Exception {
        // slot type 1 is the express feed at gdt and ssp, any other the self-rendered one
        for (int slotType = 0; slotType < 2; slotType++) {
            feedSlotType = slotType;
            for (String layer : new String[] {"gdt:gdt_feed", "ssp:ssp_feed"}) {
                feed(SLOT, layers(layer)).loadNext("");
                // Waits per layer, so loaded keeps the order type 0 gdt, type 0 ssp, type 1 gdt,
                // type 1 ssp that the checks below index.
                await(loaded.size() + 1);
            }
        }
        assertTrue(((FeedAdWrapper) loaded.get(0)).nativeAd instanceof NativeUnifiedADData);
        assertTrue(((FeedAdWrapper) loaded.get(1)).nativeAd instanceof NativeResponse);
        assertTrue(((FeedAdWrapper) loaded.get(2)).getGdtExpressFeedAd() != null);
        assertTrue(((FeedAdWrapper) loaded.get(3)).nativeAd instanceof ExpressResponse);
        names.clear();
        // Back to 0, so the fallback loads the self-rendered feed.
        feedSlotType = 0;
        fallsBack(feed(1005, new ArrayList<So>()), "_feed_1005", "gdt", "ssp", "tt");
    }

    /** A reward waterfall in a slot of its own, its results going to the waterfall (enabled). */
    private RewardWaterfallLoader reward(int reqCount, List<So> layers, CyclicBarrier barrier, AdConfig adConfig) {
        // A nanoTime slot id gives each waterfall a slot id of its own.
        UnionAdSlot slot = slot(System.nanoTime(), "");
        slot.setReq_count(reqCount);
        adConfig.enabled = true;
        adConfig.rewardListener = listener;
        return new RewardWaterfallLoader(slot, adConfig, layers, barrier, null);
    }

    @Test
    public void rewardWalksItsLayersAndCachesTheAd() throws Exception {
        StubAdServer server = new StubAdServer(0);
        AdConstant.adServerUrl = server.url();
        try {
            // req_count 1 with a one-party barrier lets each fill end its walk alone.
            walksItsLayers(layers -> reward(1, layers, new CyclicBarrier(1), new AdConfig()), 1002, "gdt", "tt");
        } finally {
            AdConstant.adServerUrl = null;
            server.stop();
        }
        // The tt_next unit from the first walk is still cached afterwards.
        assertTrue(PlacementCache.isCached("tt_next"));
        // the exchange layers (op, adx, ctest) hand on the ad back end's bid
        int bids = 0;
        for (Object ad : loaded) {
            // Counts loaded wrappers whose ad is an AdItem.Bid; three are expected.
            bids += ((RewardVideoAdWrapper) ad).ad instanceof AdItem.Bid ? 1 : 0;
        }
        assertEquals(3, bids);
    }

    @Test
    public void aShownRewardAdLeavesTheCacheAndTheAdPreloadedAfterItsCloseIsTakenOnce() throws Exception {
        // Drains any ad preloaded for slot 1002 earlier, so the one found later can only come from
        // this close.
        while (AdPreloadManager.takeAd(1002) != null) {
        }
        AdConfig adConfig = new AdConfig();
        adConfig.enabled = true;
        adConfig.rewardListener = listener;
        // Slot 1002 itself is used so that the close preloads for it.
        new RewardWaterfallLoader(slot(1002, ""), adConfig, layers("gdt:gdt_once", "ks:ks_once"), new CyclicBarrier(1), null).loadNext("");
        await(1);
        RewardVideoAdWrapper shown = (RewardVideoAdWrapper) loaded.get(0);
        GdtAdLoader.showRewardVideoAd(shown.rewardVideoAd, shown.getAdInfo());
        idle(6000); // plays and closes; the close preloads the slot's next reward ad

        // The same layers walked again load gdt_once a second time, since the shown ad left the
        // cache.
        reward(1, layers("gdt:gdt_once", "ks:ks_once"), new CyclicBarrier(1), new AdConfig()).loadNext("");
        await(2);
        assertEquals(Arrays.asList("gdt:gdt_once", "gdt:gdt_once"), names);

        Object preloaded = null;
        // Polls up to five seconds, idling each time, until the preloaded ad can be taken.
        for (long end = System.currentTimeMillis() + 5000; preloaded == null && System.currentTimeMillis() < end; Thread.sleep(5)) {
            idle(0);
            preloaded = AdPreloadManager.takeAd(1002);
        }
        assertEquals("tt_reward_1002", ((UnionRewardVideoAd) preloaded).getAdInfo().unitId);
        // Taking removes the ad, so a second take returns null.
        assertNull(AdPreloadManager.takeAd(1002));
    }

    @Test
    public void aRewardWaterfallWithoutABarrierWalksOnAndLoads() throws Exception {
        // With a null barrier the gdt no-fill moves on to ks, which fills.
        reward(1, layers("gdt:", "ks:ks_alone"), null, new AdConfig()).loadNext("");
        await(1);
        assertEquals(Collections.singletonList("ks:ks_alone"), names);
    }

    @Test
    public void twoRewardWaterfallsOnOneBarrierLoadOnce() throws Exception {
        // one fills; the other's no-fill meets that fill at the barrier (1 + 1 = req_count 2), and
        // its walk ends there, its next layer unloaded
        AdConfig first = new AdConfig();
        AdConfig second = new AdConfig();
        // The second config shares the first one's impression and click counters.
        second.impressionCount = first.impressionCount;
        second.clickCount = first.clickCount;
        CyclicBarrier barrier = new CyclicBarrier(2);
        reward(2, layers("tt:tt_pair"), barrier, first).loadNext("");
        // Both walks start before await, so their results meet on the same barrier.
        reward(2, layers("gdt:", "ks:ks_pair"), barrier, second).loadNext("");
        await(1);
        assertEquals(Collections.singletonList("tt:tt_pair"), names);
        assertTrue(errors.isEmpty());
    }
}
