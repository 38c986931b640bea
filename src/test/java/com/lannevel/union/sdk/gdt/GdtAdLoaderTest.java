/*
 * Tests the static gdt loader entry points: SDK init, every ad format, full-screen and reward
 * loads through an AdConfig, and the waterfall hand-off. It also covers duplicate materials,
 * reward reporting, bidding notices and install reporting. Loads post their results to the main
 * looper, so each load is followed by idle(0) before the test reads loaded and errors, which the
 * listeners here fill. Back-end reports are captured by pointing AdConstant.adServerUrl at a
 * StubAdServer and read with awaitReport. Network-side notices are checked through ShadowLog
 * lines.
 */
package com.lannevel.union.sdk.gdt;

import static com.lannevel.union.sdk.UnionTestSupport.awaitReport;
import static com.lannevel.union.sdk.UnionTestSupport.idle;
import static com.lannevel.union.sdk.UnionTestSupport.slot;
import static com.lannevel.union.sdk.UnionTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.lannevel.adx.sdk.base.AdConstant;
import com.lannevel.adx.sdk.server.StubAdServer;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.UnionTestSupport.RecordingLoader;
import com.lannevel.union.sdk.ad.AdConfig;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.ad.FullScreenAdWrapper;
import com.lannevel.union.sdk.ad.RewardVideoAdWrapper;
import com.lannevel.union.sdk.helper.DuplicateMaterialChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GdtAdLoaderTest {
    /** A slot the shipped settings don't name, so that a closed ad preloads nothing. */
    private static final long SLOT = 77;
    private Activity activity;
    /**
     * Shared by every listener in this class, so the tests read results by position or by their
     * AdInfo.
     */
    private final List<Object> loaded = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();

    @Before
    public void setUp() {
        activity = startApp();
    }

    /**
     * Counts the log entries under the tag whose message contains text; entries add up over the
     * test, so counts are cumulative.
     */
    private static int logs(String tag, String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            n += item.msg.contains(text) ? 1 : 0;
        }
        return n;
    }

    /**
     * A fresh AdConfig whose full-screen and reward listeners write into loaded and errors. With
     * no adInfo set, loads answer these listeners directly.
     */
    private AdConfig config() {
        AdConfig adConfig = new AdConfig();
        adConfig.fullScreenListener = new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                errors.add(message);
            }

            @Override
            public void onLoad(UnionFullScreenVideoAd ad) {
                loaded.add(ad);
            }
        };
        adConfig.rewardListener = new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                errors.add(message);
            }

            @Override
            public void onLoad(UnionRewardVideoAd ad) {
                loaded.add(ad);
            }
        };
        return adConfig;
    }

    /**
     * Takes the last loaded ad and casts it, so the reward loader must deliver a
     * RewardVideoAdWrapper.
     */
    private RewardVideoAdWrapper loadReward(UnionAdSlot slot) {
        GdtAdLoader.loadRewardVideoAd(slot, config());
        idle(0);
        return (RewardVideoAdWrapper) loaded.remove(loaded.size() - 1);
    }

    @Test
    public void initSdkStartsOnceForAnAppId() {
        // nanoTime makes the app id unique, so no earlier init of the same id can turn the first
        // call here into a no-op.
        String appId = "gdt-app-" + System.nanoTime();
        GdtAdLoader.initSdk(activity, appId);
        idle(0);
        // The same id again logs no second success; a different id initializes again, giving a
        // count of 2.
        GdtAdLoader.initSdk(activity, appId);
        idle(0);
        assertEquals(1, logs("UAD_LOG", "广点通SDK初始化成功"));
        GdtAdLoader.initSdk(activity, appId + "-other");
        idle(0);
        assertEquals(2, logs("UAD_LOG", "广点通SDK初始化成功"));
    }

    @Test
    public void splashLoadsAndShowsInTheContainer() {
        GdtAdLoader.loadSplashAd(slot(SLOT, "gdt_splash"), new UnionSplashAd.UnionSplashAdListener() {
            @Override
            public void onError(int code, String message) {
                errors.add(message);
            }

            @Override
            public void onLoad(UnionSplashAd splashAd) {
                loaded.add(splashAd);
            }

            @Override
            public boolean isSupportZoomOut() {
                return false;
            }

            @Override
            public void onZoomOut() {
            }
        }, null, "", 3000, false);
        idle(0);
        // Index 0 is the splash; the full-screen splash loaded below becomes index 1.
        UnionSplashAd splashAd = (UnionSplashAd) loaded.get(0);
        FrameLayout container = new FrameLayout(activity);
        assertTrue(splashAd.render(container));
        assertEquals(1, container.getChildCount());

        GdtAdLoader.loadFullScreenSplashAd(slot(SLOT, "gdt_full_splash"), config());
        idle(0);
        FrameLayout fullScreen = new FrameLayout(activity);
        GdtAdLoader.showSplashAd(fullScreen, ((FullScreenAdWrapper) loaded.get(1)).splashAd);
        assertEquals(1, fullScreen.getChildCount());
    }

    @Test
    public void eachListenerFormatLoadsWithItsAdInfo() {
        // Five formats load before one idle(0). Each listener records its AdInfo, so the check
        // compares unit ids in any order.
        GdtAdLoader.loadBannerAd(slot(SLOT, "gdt_banner"), new UnionBannerAd.UnionBannerAdListener() {
            @Override
            public void onError(int code, String message) {
                errors.add(message);
            }

            @Override
            public void onLoad(List<UnionBannerAd> ads) {
                loaded.add(ads.get(0).getAdInfo());
            }
        }, null, "", false);
        GdtAdLoader.loadDrawVideoAd(slot(SLOT, "gdt_draw"), null, new UnionDrawVideoAd.UnionDrawVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                errors.add(message);
            }

            @Override
            public void onLoad(List<UnionDrawVideoAd> ads) {
                loaded.add(ads.get(0).getAdInfo());
            }
        }, "", false);
        UnionFeedAd.UnionFeedAdListener feedListener = new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                errors.add(message);
            }

            @Override
            public void onLoad(List<UnionFeedAd> ads) {
                loaded.add(ads.get(0).getAdInfo());
            }
        };
        // The info-stream feed and the express feed share one listener.
        GdtAdLoader.loadFeedInfoStreamAd(slot(SLOT, "gdt_feed"), feedListener, null, "");
        GdtAdLoader.loadExpressFeedAd(slot(SLOT, "gdt_express"), feedListener, null, "", false);
        final List<UnionInteractionAd> interstitials = new ArrayList<>();
        GdtAdLoader.loadInterstitialAd(slot(SLOT, "gdt_interstitial"), new UnionInteractionAd.UnionInteractionAdListener() {
            @Override
            public void onError(int code, String message) {
                errors.add(message);
            }

            @Override
            public void onLoad(List<UnionInteractionAd> ads) {
                loaded.add(ads.get(0).getAdInfo());
                interstitials.addAll(ads);
            }
        }, null, "", false);
        idle(0);

        assertTrue(errors.isEmpty());
        List<String> units = new ArrayList<>();
        for (Object adInfo : loaded) {
            units.add(((AdInfo) adInfo).unitId);
        }
        assertTrue(units.containsAll(java.util.Arrays.asList("gdt_banner", "gdt_draw", "gdt_feed", "gdt_express", "gdt_interstitial")));

        final List<String> shown = new ArrayList<>();
        UnionInteractionAd interstitial = interstitials.get(0);
        interstitial.setInteractionListener(new UnionInteractionAd.InteractionListener() {
            @Override
            public void onAdShow(View view) {
                shown.add("show");
            }

            @Override
            public void onAdClick(View view) {
            }

            @Override
            public void onAdClose() {
                shown.add("close");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }
        });
        ViewGroup content = activity.findViewById(android.R.id.content);
        int before = content.getChildCount();
        // Showing the interstitial adds its view to the activity's content frame.
        GdtAdLoader.showInterstitialAd(interstitial.getUnifiedInterstitialAD(), activity);
        assertEquals(before + 1, content.getChildCount());
        idle(6000);
        GdtAdLoader.showInterstitialAdDelayed(interstitial.getUnifiedInterstitialAD(), interstitial.getAdInfo(), activity);
        // The first display showed and closed within the six seconds, and the delayed call
        // recorded a second show without further idling.
        assertEquals(java.util.Arrays.asList("show", "close", "show"), shown);
    }

    @Test
    public void fullScreenAndRewardAdsGoToTheListenerWithoutAWaterfall() {
        // Three loads with no waterfall each reach the listener in call order, so index 2 is the
        // reward ad.
        GdtAdLoader.loadFullScreenFeedAd(slot(SLOT, "gdt_full_feed"), config());
        GdtAdLoader.loadFullScreenInterstitialAd(slot(SLOT, "gdt_full_interstitial"), config());
        GdtAdLoader.loadRewardVideoAd(slot(SLOT, "gdt_reward"), config());
        idle(0);
        assertEquals(3, loaded.size());
        assertEquals("gdt_reward", ((UnionRewardVideoAd) loaded.get(2)).getAdInfo().unitId);

        // a bidding layer takes its price from the network's ecpm, in hundredths
        UnionAdSlot bidding = slot(SLOT, "gdt_reward_bidding");
        bidding.setWf_switch("2");
        RewardVideoAdWrapper priced = loadReward(bidding);
        AdInfo adInfo = priced.getAdInfo();
        assertEquals(priced.rewardVideoAd.getECPM(), adInfo.ecpm);
        // Trace: an ecpm of 350 divided by 100 gives cpm "3.50", formatted with Locale.ROOT so the
        // decimal point never depends on the device locale.
        assertEquals(String.format(java.util.Locale.ROOT, "%.2f", adInfo.ecpm / 100.0), adInfo.cpm);
    }

    @Test
    public void anEmptyUnitFailsToTheListenerOrMovesTheWaterfallOn() {
        // An empty unit id fails; with no waterfall, the listener's onError fires once.
        GdtAdLoader.loadRewardVideoAd(slot(SLOT, ""), config());
        idle(0);
        assertEquals(1, errors.size());

        AdConfig inWaterfall = config();
        // A RecordingLoader set as adInfo takes the results; nexts records the source of each
        // layer that moved the waterfall on.
        RecordingLoader waterfall = new RecordingLoader(2);
        inWaterfall.adInfo = waterfall;
        GdtAdLoader.loadRewardVideoAd(slot(SLOT, ""), inWaterfall);
        idle(0);
        // The failure reaches the waterfall as a "gdt" next, not the listener, so errors keeps its
        // single entry.
        assertEquals(java.util.Collections.singletonList("gdt"), waterfall.nexts);
        assertEquals(1, errors.size());
    }

    @Test
    public void onlyTheSameAdIsARepeatedMaterial() {
        AdConfig adConfig = config();
        // enabled true with a waterfall in adInfo sends results to the waterfall; a nanoTime slot
        // id gives the duplicate check a slot no other test used.
        adConfig.enabled = true;
        RecordingLoader waterfall = new RecordingLoader(3);
        adConfig.adInfo = waterfall;
        UnionAdSlot slot = slot(System.nanoTime(), "gdt_full_feed");
        GdtAdLoader.loadFullScreenFeedAd(slot, adConfig);
        GdtAdLoader.loadFullScreenFeedAd(slot, adConfig);
        idle(0);
        // a second ad of the unit is another material: kept, and the waterfall is not moved on
        assertEquals(2, waterfall.loaded.size());
        assertTrue(waterfall.nexts.isEmpty());
        // The first ad's expressAd is recorded against the slot, so isDuplicate is true for it.
        assertTrue(DuplicateMaterialChecker.isDuplicate(slot.getSlotId(), ((FullScreenAdWrapper) waterfall.loaded.get(0)).expressAd));
        // loaded stays empty because the results went to the waterfall, not the config's listener.
        assertTrue(loaded.isEmpty());
    }

    @Test
    public void aShownRewardAdRewardsAndReportsItsTransId() throws Exception {
        StubAdServer server = new StubAdServer(0);
        AdConstant.adServerUrl = server.url();
        try {
            RewardVideoAdWrapper reward = loadReward(slot(SLOT, "gdt_reward"));
            final List<Integer> rewards = new ArrayList<>();
            reward.setAdInteractionListener(new UnionRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdVideoBarClick() {
                }

                @Override
                public void onVideoComplete() {
                }

                @Override
                public void onRewardVerify(boolean verified, int rewardTimes, int amount, String name) {
                    rewards.add(rewardTimes);
                }
            });
            // Showing plays the ad out within six virtual seconds, giving one onRewardVerify with
            // rewardTimes 1 and an ad_reward report.
            GdtAdLoader.showRewardVideoAd(reward.rewardVideoAd, reward.getAdInfo());
            idle(6000);
            assertEquals(java.util.Collections.singletonList(1), rewards);

            // The report names the unit and carries a non-empty trans_id.
            JsonObject params = awaitReport(server, "ad_reward");
            assertEquals("gdt_reward", params.get("unit_id").getAsString());
            assertFalse(params.get("trans_id").getAsString().isEmpty());
        } finally {
            AdConstant.adServerUrl = null;
            server.stop();
        }
    }

    @Test
    public void biddingNoticesPriceTheOtherAdInHundredthsAndAreReported() throws Exception {
        StubAdServer server = new StubAdServer(0);
        AdConstant.adServerUrl = server.url();
        // Slot 1002 is named in the shipped settings, which supply its lowest cpm below.
        RewardVideoAdWrapper gdt = loadReward(slot(1002, "gdt_reward"));
        RewardVideoAdWrapper other = new RewardVideoAdWrapper();
        AdInfo otherInfo = new AdInfo();
        otherInfo.slotId = 1002;
        otherInfo.source = "tt";
        otherInfo.cpm = "3.5";
        other.setAdInfo(otherInfo);

        // A win notice for gdt logs the other ad's price as the highest loss price and reports
        // third_bidding_win to the back end; trace: cpm "3.5" times 100 gives 350.0.
        GdtAdLoader.reportBiddingWin(1002, gdt, other);
        assertEquals(1, logs("GDTAdSdk", "highestLossPrice=350.0"));
        assertEquals("gdt_reward", awaitReport(server, "third_bidding_win").get("unit_id").getAsString());
        // The server is stopped before the loss notice, so only that notice's log line is checked.
        AdConstant.adServerUrl = null;
        server.stop();
        GdtAdLoader.reportLossNotification(1002, other, gdt);
        // The loss notice prices the winner the same way: 3.5 becomes winPrice 350.0.
        assertEquals(1, logs("GDTAdSdk", "winPrice=350.0"));

        // a cpm of "1" stands for the slot's lowest cpm, 2 in the shipped settings
        otherInfo.cpm = "1";
        GdtAdLoader.reportBiddingWin(1002, gdt, other);
        // Trace: a lowest cpm of 2 times 100 gives 200.0; the count is 1 because the earlier line
        // held 350.0.
        assertEquals(1, logs("GDTAdSdk", "highestLossPrice=200.0"));
    }

    @Test
    public void anInstallIsReportedOnceForItsPackage() {
        // The entry registered for the package is consumed by the first report, so a second report
        // returns false.
        GdtAdLoader.addInstallListener("com.example.game", new AdInfo());
        assertTrue(GdtAdLoader.reportInstallAd("com.example.game"));
        assertFalse(GdtAdLoader.reportInstallAd("com.example.game"));
    }
}
