/*
 * Checks the splash wrapper for every network. load() drives that network's real loader with a
 * shared listener that appends each ad to loaded, idles the main looper so the callback runs, and
 * pops the ad. render() sets recording listeners, puts a fresh container in front and asserts that
 * the ad added one child. The tests click, advance the virtual clock and compare the recorded
 * events, and also cover an adx bid parsed from ADX_JSON and the validity window.
 */
package com.lannevel.union.sdk.ad;

import static com.lannevel.union.sdk.UnionTestSupport.idle;
import static com.lannevel.union.sdk.UnionTestSupport.slot;
import static com.lannevel.union.sdk.UnionTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.impl.SplashAdImpl;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.gdt.AppDownloadReporter;
import com.lannevel.union.sdk.gdt.GdtAdLoader;
import com.lannevel.union.sdk.gdt.SigmobSplashRenderer;
import com.lannevel.union.sdk.loader.KsAdLoader;
import com.lannevel.union.sdk.loader.NoahAdLoader;
import com.lannevel.union.sdk.loader.SspAdLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnionSplashAdImplTest {
    /** A slot the shipped settings don't name. */
    private static final long SLOT = 77;
    /**
     * One bid for slot 77; adxBid() parses it, and the draw video test reuses that method through
     * package access.
     */
    static final String ADX_JSON = "{\"bids\":[{\"slotId\":77,\"slotWaitTime\":5000,\"action\":1,\"uuid\":\"u-1\",\"adSystem\":\"adx\","
            + "\"landingPage\":\"https://example.invalid/x\",\"admnative\":{\"adId\":\"a1\",\"assets\":[{"
            + "\"img\":{\"url\":\"https://example.invalid/i.png\"},\"title\":\"t\",\"data\":\"d\"}]}}]}";

    private Activity activity;
    private final List<String> events = new ArrayList<>();
    /**
     * Ads from onLoad in arrival order; load() removes index 0, so the list is empty between loads
     * unless a loader answers twice.
     */
    private final List<UnionSplashAd> loaded = new ArrayList<>();
    /**
     * onError is ignored, so a failed load surfaces as an IndexOutOfBoundsException from
     * loaded.remove(0).
     */
    private final UnionSplashAd.UnionSplashAdListener onLoad = new UnionSplashAd.UnionSplashAdListener() {
        @Override
        public void onError(int code, String message) {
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
    };

    @Before
    public void setUp() {
        activity = startApp();
    }

    static AdItem.Bid adxBid() {
        return new Gson().fromJson(ADX_JSON, AdItem.class).getBids().get(0);
    }

    /** A splash of that network, loaded the way the waterfall loads it. */
    private UnionSplashAd load(String network, UnionAdSlot slot) {
        // The default branch covers "smb" and any other name; the ks loader takes no 3000
        // argument, the others do.
        switch (network) {
            case "tt":
                AppDownloadReporter.loadSplashAd(slot, onLoad, null, "", 3000, false);
                break;
            case "gdt":
                GdtAdLoader.loadSplashAd(slot, onLoad, null, "", 3000, false);
                break;
            case "ks":
                KsAdLoader.loadSplashAd(slot, onLoad, null, "", false);
                break;
            case "ssp":
                SspAdLoader.loadSplashAd(slot, onLoad, null, "", 3000, false);
                break;
            case "noah":
                NoahAdLoader.loadSplashAd(slot, onLoad, null, "", 3000, false);
                break;
            default:
                SigmobSplashRenderer.loadSplashAd(slot, onLoad, null, "", 3000, false);
        }
        // Load callbacks are delivered through the main looper, so idle(0) must run before the
        // result is taken.
        idle(0);
        return loaded.remove(0);
    }

    /** Renders the ad into a container on the page in front, its listener recording into events. */
    private FrameLayout render(UnionSplashAd ad) {
        events.clear();
        ad.setInteractionListener(new UnionSplashAd.InteractionListener() {
            @Override
            public void onAdClick(View view) {
                events.add("click");
            }

            @Override
            public void onAdShow(View view) {
                events.add("show");
            }

            @Override
            public void onAdSkip() {
                events.add("skip");
            }

            @Override
            public void onAdTimeOver() {
                events.add("timeover");
            }
        });
        FrameLayout container = new FrameLayout(activity);
        // Making the container the content view attaches it to the window before the ad renders
        // into it.
        activity.setContentView(container);
        // render returns true on success and must add exactly one child view.
        assertTrue(ad.render(container));
        assertEquals(1, container.getChildCount());
        return container;
    }

    @Test
    public void eachNetworkShowsInTheContainerAndForwardsItsEvents() {
        // Each network uses unit "<network>_splash", for example "gdt_splash".
        for (String network : new String[]{"tt", "gdt", "ks", "ssp", "smb", "noah"}) {
            FrameLayout container = render(load(network, slot(SLOT, network + "_splash")));
            // A click on the ad's view, then five virtual seconds for the countdown to end; at
            // time over the ad is gone from the container.
            container.getChildAt(0).performClick();
            idle(5000);
            assertEquals(network, Arrays.asList("show", "click", "timeover"), events);
            assertEquals(network, 0, container.getChildCount());
        }
        // render(null) returns false rather than throwing.
        assertFalse(load("tt", slot(SLOT, "tt_splash")).render(null));
    }

    @Test
    public void anAdxBidShowsAndForwardsClickAndSkip() {
        // The adx splash is built directly from the parsed bid, not through a loader.
        FrameLayout container = render(new UnionSplashAdImpl(new SplashAdImpl(adxBid()), new AdInfo()));
        container.getChildAt(0).findViewById(R.id.splash_image).performClick();
        // The jump button reports skip, not time over.
        container.getChildAt(0).findViewById(R.id.splash_jump_button).performClick();
        assertEquals(Arrays.asList("show", "click", "skip"), events);
    }

    @Test
    public void validForItsValidTimeOrTenMinutes() {
        UnionAdSlot brief = slot(SLOT, "tt_splash");
        // A 60000 ms valid time on the slot; the other ad uses the ten-minute default.
        brief.setValid_time(60000);
        UnionSplashAd briefAd = load("tt", brief);
        UnionSplashAd plainAd = load("tt", slot(SLOT, "tt_splash"));
        assertTrue(briefAd.isValid());
        // Trace: 60.5 s passes the 60 s window. plainAd then reaches 60.5 + 539 = 599.5 s and is
        // still valid, and expires 500 ms later at 600 s.
        idle(60500);
        assertFalse(briefAd.isValid());
        assertTrue(plainAd.isValid());
        // getCacheTime returns the string "60" for an ad without its own valid time.
        assertEquals("60", plainAd.getCacheTime());
        idle(539000);
        assertTrue(plainAd.isValid());
        idle(500);
        assertFalse(plainAd.isValid());
    }
}
