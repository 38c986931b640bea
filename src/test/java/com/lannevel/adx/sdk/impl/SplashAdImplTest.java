/*
 * Robolectric tests of SplashAdImpl, with a bid parsed from BID and reports sent to a local
 * StubAdServer. They cover the countdown and automatic skip, a click that opens the landing page,
 * the skip button, taps after the countdown has ended, and a null bid. Interaction callbacks are
 * logged in calls, and report events are read back from the server.
 */
package com.lannevel.adx.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.aliyun.sls.android.producer.u1568.ContextUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.base.AdConstant;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.server.StubAdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SplashAdImplTest {
    /**
     * Shared with DrawVideoAdImplTest, which edits "action":3 and the "title" key by plain text
     * replacement, so those substrings must stay exactly as written.
     */
    static final String BID = "{\"slotId\":1001,\"slotWaitTime\":5000,\"action\":3,\"uuid\":\"u-1\",\"adSystem\":\"sys\","
            + "\"landingPage\":\"https://example.com/landing\",\"admnative\":{\"adId\":\"a-1\",\"assets\":[{"
            + "\"img\":{\"url\":\"file:///no/splash.png\"},\"title\":\"Title\",\"data\":\"Description\"}]}}";

    private final List<String> calls = new ArrayList<>();
    private StubAdServer server;
    private SplashAdImpl ad;
    private View view;

    @Before
    public void setUp() throws Exception {
        ContextUtils.setContext(RuntimeEnvironment.getApplication());
        server = new StubAdServer(0);
        AdConstant.adServerUrl = server.url();
        ad = new SplashAdImpl(new Gson().fromJson(BID, AdItem.Bid.class));
        ad.setInteractionListener(new LiquidSplashAd.InteractionListener() {
            @Override
            public void onAdClick(View view) {
                calls.add("click");
            }

            @Override
            public void onAdShow(View view) {
                calls.add("show");
            }

            @Override
            public void onAdSkip() {
                calls.add("skip");
            }

            @Override
            public void onAdTimeOver() {
                calls.add("timeover");
            }
        });
        // Getting the view counts as showing the ad: it logs "show" and leads to the adx_fill and
        // adx_show reports that the tests read.
        view = ad.getView();
    }

    @After
    public void tearDown() {
        AdConstant.adServerUrl = null;
        server.stop();
    }

    /** The events of the next n reports the back end receives (they are sent in parallel). */
    static Set<String> events(StubAdServer server, int n) throws InterruptedException {
        Set<String> events = new HashSet<>();
        for (int i = 0; i < n; i++) {
            // Waits up to 5 s for each report and keeps only its event field; because the result
            // is a set, the order is lost and a repeated event counts once.
            events.add(JsonParser.parseString(server.nextReport(5000)).getAsJsonObject().get("event").getAsString());
        }
        return events;
    }

    @Test
    public void showsTheBidAndSkipsAfterTheCountdown() throws Exception {
        assertNotNull(view.findViewById(R.id.splash_image));
        TextView jump = view.findViewById(R.id.splash_jump_button);
        // The label starts at 5; after 10 s of clock it has stopped at 1, the splash has ended
        // with onAdSkip, and the back end has received adx_timeover.
        assertEquals("跳过 5", jump.getText().toString());
        assertEquals(Set.of("adx_fill", "adx_show"), events(server, 2));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("跳过 1", jump.getText().toString());
        assertEquals(List.of("show", "skip"), calls);
        assertEquals(Set.of("adx_timeover"), events(server, 1));
    }

    @Test
    public void aClickOpensTheLandingPageAndStopsTheCountdown() throws Exception {
        // Drains the two reports sent when the view was made, so the next read is the click
        // report.
        events(server, 2);
        view.findViewById(R.id.splash_image).performClick();

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/landing", intent.getDataString());
        // The landing page is started from the application context, and Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from outside an activity.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(Set.of("adx_click"), events(server, 1));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The click stops the countdown: ten more seconds add no skip.
        assertEquals(List.of("show", "click"), calls);
    }

    @Test
    public void theSkipButtonSkipsOnce() throws Exception {
        view.findViewById(R.id.splash_jump_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of("show", "skip"), calls);
        // A manual skip reports adx_skip, and the running countdown adds no second skip
        // afterwards.
        assertEquals(Set.of("adx_fill", "adx_show", "adx_skip"), events(server, 3));
    }

    @Test
    public void aTapInTheLastSecondEndsTheSplashOnce() {
        View second = ad.getView();
        // After 4.5 s the countdown is over. The first view's skip button still gives "skip" and
        // the second view's image still gives "click", and further idling adds nothing more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500)); // the countdown has ended
        view.findViewById(R.id.splash_jump_button).performClick();
        second.findViewById(R.id.splash_image).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of("show", "show", "skip", "click"), calls);
    }

    @Test
    public void noBidNoView() {
        // A null bid gives no view rather than an exception.
        assertNull(new SplashAdImpl(null).getView());
    }
}
