/*
 * Robolectric tests of DrawVideoAdImpl, built from SplashAdImplTest's bid JSON with a video URL
 * and duration added. They cover the rendered texts, the click path to the landing page, and how
 * player states reach the video listener and the report server. They also cover the timed steps
 * during the first play, replay, and what destroy clears. Listener callbacks are appended to
 * calls, so each test asserts on their exact order.
 */
package com.lannevel.adx.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.aliyun.sls.android.producer.u1568.ContextUtils;
import com.google.gson.Gson;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.ad.video.DrawVideoPlayer;
import com.lannevel.adx.sdk.base.AdConstant;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.server.StubAdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import cn.jzvd.Jzvd;

@RunWith(RobolectricTestRunner.class)
public class DrawVideoAdImplTest {
    /**
     * Log of listener callbacks in arrival order, shared by the ad built in setUp and any other ad
     * built inside a test.
     */
    private final List<String> calls = new ArrayList<>();
    private DrawVideoAdImpl ad;

    @Before
    public void setUp() {
        ContextUtils.setContext(RuntimeEnvironment.getApplication());
        // Action 3 is the bid's own value; because setUp renders the ad, every test starts with
        // "rendered" already in calls.
        ad = create(3);
        ad.render();
    }

    @After
    public void tearDown() {
        // Cleared after each test; with no address ReportHandler sends nothing, as
        // ReportHandlerTest checks.
        AdConstant.adServerUrl = null;
    }

    private DrawVideoAdImpl create(int action) {
        // Edits the shared bid by plain text replacement: it swaps the action value and inserts
        // videoUrl and duration just before the title key, so the JSON stays valid. For example,
        // action 7 turns "action":3 into "action":7.
        String json = SplashAdImplTest.BID.replace("\"action\":3", "\"action\":" + action)
                .replace("\"title\"", "\"videoUrl\":\"file:///no/video.mp4\",\"duration\":15.5,\"title\"");
        DrawVideoAdImpl ad = new DrawVideoAdImpl(new Gson().fromJson(json, AdItem.Bid.class));
        ad.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onAdClicked(View view, int type) {
                calls.add("clicked " + type);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                calls.add("rendered");
                // The view handed to onRenderSuccess must be the ad's own view.
                assertSame(view, ad.getView());
            }
        });
        ad.setVideoCallbackListener(new LiquidDrawVideoAd.VideoCallbackListener() {
            @Override
            public void onVideoAdStartPlay() {
                calls.add("start");
            }

            @Override
            public void onVideoAdComplete() {
                calls.add("complete");
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                calls.add("error " + errorCode + " " + extraCode);
            }
        });
        return ad;
    }

    @Test
    public void rendersTheBid() {
        assertEquals(List.of("rendered"), calls);
        assertEquals("Title", ad.holder.titleView.getText().toString());
        assertTrue(ad.holder.descriptionView.getText().toString().startsWith("Description"));
        // Action 3 gets the download label, while action 7 in the next test falls back to the
        // default label.
        assertEquals("立即下载 >", ad.holder.actionButton.getText().toString());
        assertEquals("Title", ad.holder.detailTitleView.getText().toString());
        assertEquals("a-1", ad.getId());
        assertEquals(15.5, ad.getDuration(), 0);
        assertEquals("file:///no/video.mp4", ad.getVideoUrl());

        // Clicking the detail block's button reports a click with the action type 3 and opens the
        // landing page with ACTION_VIEW.
        ad.holder.detailActionButton.performClick();
        assertEquals(List.of("rendered", "clicked 3"), calls);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/landing", intent.getDataString());
    }

    @Test
    public void anUnknownActionGetsTheDefaultLabel() {
        DrawVideoAdImpl other = create(7);
        other.render();
        assertEquals("立即查看 >", other.holder.actionButton.getText().toString());
    }

    @Test
    public void playerStatesReachTheListenerAndTheBackEnd() throws Exception {
        // A local report server for this test only, stopped in the finally block even when an
        // assertion fails.
        StubAdServer server = new StubAdServer(0);
        try {
            AdConstant.adServerUrl = server.url();
            DrawVideoPlayer player = ad.holder.videoPlayer;
            player.onStatePlaying();
            player.onStateAutoComplete();
            assertEquals(View.VISIBLE, ad.holder.coverLayout.getVisibility());
            // An error state passes the fixed codes 60009 and -1 to onVideoError; of the three
            // states, only completion sends a report, adx_complete.
            player.onStateError();
            assertEquals(List.of("rendered", "start", "complete", "error 60009 -1"), calls);
            assertEquals(Set.of("adx_complete"), SplashAdImplTest.events(server, 1));

            // Becoming visible hides the cover and reports show and impress, and becoming hidden
            // reports exposure; each batch is compared as a set because the reports go out in
            // parallel.
            player.dispatchWindowVisibilityChanged(View.VISIBLE);
            assertEquals(View.GONE, ad.holder.coverLayout.getVisibility());
            assertEquals(Set.of("adx_show", "adx_impress"), SplashAdImplTest.events(server, 2));
            player.dispatchWindowVisibilityChanged(View.GONE);
            assertEquals(Set.of("adx_exposure"), SplashAdImplTest.events(server, 1));
        } finally {
            server.stop();
        }
    }

    @Test
    public void playsToTheEndAndReplaysWithoutAnActivity() {
        ShadowChoreographer.setPaused(true); // animation frames follow the clock, not each idle
        ad.startVideo();
        // Runs the posted work so the player has been set up and has entered the preparing state.
        shadowOf(Looper.getMainLooper()).idle();
        DrawVideoPlayer player = ad.holder.videoPlayer;
        assertSame(player, Jzvd.CURRENT_JZVD);
        assertEquals(Jzvd.STATE_PREPARING, player.state);
        // The screen is kept on while the video plays and released on completion, as checked
        // further down.
        assertTrue(player.getKeepScreenOn());

        // the first play shows the action button at 3 s and selects it at 5 s, the detail block
        // still on screen; the card slides in after 8 s
        idleFor(3100);
        assertEquals(View.VISIBLE, ad.holder.actionButton.getVisibility());
        assertFalse(ad.holder.actionButton.isSelected());
        idleFor(2000);
        assertTrue(ad.holder.actionButton.isSelected());
        assertEquals(0, ad.holder.detailLayout.getTranslationX(), 0);
        assertEquals(View.GONE, ad.holder.cardLayout.getVisibility());
        idleFor(3500);
        // By 8.6 s (3100 + 2000 + 3500 ms) the detail block has moved out to -1000 and the card is
        // visible; 400 ms later the card has finished sliding in to 0.
        assertEquals(-1000, ad.holder.detailLayout.getTranslationX(), 0);
        assertEquals(View.VISIBLE, ad.holder.cardLayout.getVisibility());
        idleFor(400);
        assertEquals(0, ad.holder.cardLayout.getTranslationX(), 0);

        // Completion passes only "complete" to the listener, shows the cover and turns
        // keep-screen-on off.
        player.onCompletion();
        assertEquals(List.of("rendered", "complete"), calls);
        assertEquals(View.VISIBLE, ad.holder.coverLayout.getVisibility());
        assertFalse(player.getKeepScreenOn());

        // replay releases the video (a reset hides the cover) and starts it again
        ad.holder.replayView.performClick();
        // After the posted work runs, the cover is hidden again and the player is back in the
        // preparing state.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, ad.holder.coverLayout.getVisibility());
        assertEquals(Jzvd.STATE_PREPARING, player.state);
        assertTrue(player.getKeepScreenOn());
    }

    /** Runs the main looper for that long in 100 ms steps, so that animations get their frames. */
    private static void idleFor(long millis) {
        // Example: 3100 ms gives 31 steps, so 3100 ms of clock; a value that is not a multiple of
        // 100 rounds up, so 3150 ms runs 32 steps, 3200 ms.
        for (long step = 0; step < millis; step += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    @Test
    public void destroyDropsEverything() {
        ShadowChoreographer.setPaused(true); // animation frames follow the clock
        ad.startVideo();
        shadowOf(Looper.getMainLooper()).idle();
        DrawVideoPlayer player = ad.holder.videoPlayer;
        View button = ad.holder.actionButton;
        ad.destroy();
        // destroy stops the video it plays and drops its timeline steps
        assertNull(Jzvd.CURRENT_JZVD);
        assertEquals(Jzvd.STATE_NORMAL, player.state);
        // the next ad plays; a reset 2 s in starts its timeline again
        DrawVideoAdImpl next = create(3);
        next.render();
        next.startVideo();
        idleFor(2000);
        Jzvd.releaseAllVideos();
        idleFor(2000);
        // Without the restart the button would have shown 3 s after the first start; 4 s in it is
        // still hidden, and 5.1 s after the reset it is selected, which is the 5 s step.
        assertEquals(View.GONE, next.holder.actionButton.getVisibility());
        idleFor(3100);
        assertTrue(next.holder.actionButton.isSelected());
        // The first ad's button is still hidden, so its dropped steps never ran.
        assertEquals(View.GONE, button.getVisibility());
        // After destroy, the getters return null or empty text, and the action label is the
        // default one.
        assertNull(ad.getView());
        assertEquals("", ad.getTitle());
        assertEquals("", ad.getId());
        assertEquals("立即查看 >", ad.getActiveText());
        assertNull(ad.getUuid());
        assertNull(ad.getPayload());
    }
}
