/*
 * Exercises the draw video ad wrapper over each backing kind: tt draw and express, ks, gdt loaded
 * through its loader, and an adx bid. build() installs recording listeners that write into the
 * shared events list, then idles the main looper so the render callback fires, and returns the
 * rendered view. Each test then attaches, detaches and resumes that view on host and compares
 * events with the expected sequence. Playback, detail animations and validity windows all run on
 * the virtual clock moved by idle(). Play-duration reports go to a StubAdServer set as
 * AdConstant.adServerUrl.
 */
package com.lannevel.union.sdk.ad;

import static com.lannevel.union.sdk.UnionTestSupport.awaitReport;
import static com.lannevel.union.sdk.UnionTestSupport.idle;
import static com.lannevel.union.sdk.UnionTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.base.AdConstant;
import com.lannevel.adx.sdk.server.StubAdServer;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionTestSupport;
import com.lannevel.union.sdk.gdt.GdtAdLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnionDrawVideoAdImplTest {
    private Activity activity;
    private FrameLayout host;
    /**
     * Callback names in arrival order; build() clears it, so each ad's assertions see only its own
     * events.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = startApp();
        host = new FrameLayout(activity);
        activity.setContentView(host);
    }

    /**
     * Every slot uses id 77 with the given unit and scene; the tests pass scene 1 for the ads
     * whose title asks before downloading.
     */
    private static UnionAdSlot slot(String unitId, int scene) {
        UnionAdSlot slot = UnionTestSupport.slot(77, unitId);
        slot.setScene(scene);
        return slot;
    }

    private UnionDrawVideoAd tt(int scene, String title) {
        return new DrawVideoAdImpl(new TTDrawFeedAd(activity, title), new AdInfo(), slot("tt_draw", scene));
    }

    private UnionDrawVideoAd ks(AdInfo adInfo) {
        return new DrawVideoAdImpl(new KsDrawAd(activity, "ks"), adInfo, 0, slot("ks_draw", 0));
    }

    /**
     * Loads through the real gdt loader. The onLoad list fills only once idle(0) runs the posted
     * callback, and onError is ignored, so a failed load shows up as an IndexOutOfBoundsException
     * from ads.get(0).
     */
    private UnionDrawVideoAd gdt(String unitId, int scene) {
        final List<UnionDrawVideoAd> ads = new ArrayList<>();
        GdtAdLoader.loadDrawVideoAd(slot(unitId, scene), null, new UnionDrawVideoAd.UnionDrawVideoAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onLoad(List<UnionDrawVideoAd> list) {
                ads.addAll(list);
            }
        }, "", false);
        idle(0);
        return ads.get(0);
    }

    private UnionDrawVideoAd adx() {
        // Wraps the adx draw impl built from the bid parsed by UnionSplashAdImplTest.adxBid().
        return new DrawVideoAdImpl(new com.lannevel.adx.sdk.impl.DrawVideoAdImpl(UnionSplashAdImplTest.adxBid()),
                new AdInfo(), slot("adx_draw", 0));
    }

    /** Sets the ad's listeners, recording into events, and returns the view it reported rendered. */
    private View build(UnionDrawVideoAd ad) {
        events.clear();
        // One-element array so the anonymous listener can hand back the view; it stays null if no
        // render success arrives, which the assertNotNull below catches.
        final View[] rendered = new View[1];
        ad.setVideoListener(new UnionDrawVideoAd.VideoListener() {
            @Override
            public void onVideoAdStartPlay() {
                events.add("start");
            }

            @Override
            public void onVideoAdPaused() {
                events.add("pause");
            }

            @Override
            public void onVideoAdContinuePlay() {
                events.add("continue");
            }

            @Override
            public void onVideoAdComplete() {
                events.add("complete");
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                events.add("error");
            }

            // Load and progress callbacks are not recorded, so the expected sequences hold only
            // lifecycle, click and title events.
            @Override
            public void onVideoLoad() {
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
            }
        });
        ad.setCustomItemClickListener(new UnionDrawVideoAd.CustomItemClickListener() {
            @Override
            public void onCancel() {
                events.add("cancel");
            }

            @Override
            public void onDownload() {
                events.add("download");
            }

            @Override
            public void onTitleClick(int type) {
                events.add("title " + type);
            }
        });
        ad.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
            @Override
            public void onAdShow(View view, int type) {
                events.add("show");
            }

            @Override
            public void onAdClick(View view, int type) {
                events.add("click");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                events.add("fail");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                events.add("render");
                rendered[0] = view;
            }
        });
        // The render result arrives on the main looper after the listeners are set, so idle(0)
        // must run before rendered[0] is read.
        idle(0);
        assertNotNull(rendered[0]);
        // The reported view is the same instance getDrawView returns, so tests may use either one.
        assertSame(rendered[0], ad.getDrawView());
        return rendered[0];
    }

    @Test
    public void eachKindReportsItsViewAndPlaysWhileOnTheWindow() throws Exception {
        // Five ads: tt draw in scenes 0 and 1, a tt express ad, ks, and gdt; each must give the
        // same event sequence.
        List<UnionDrawVideoAd> ads = Arrays.asList(tt(0, "tt"), tt(1, "tt"),
                new DrawVideoAdImpl(new TTNativeExpressAd(activity, "tt"), new AdInfo(), slot("tt_draw", 0)),
                ks(new AdInfo()), gdt("gdt_draw", 0));
        // Each pause posts an ad_play_duration report, so the URL points at a local stub; the
        // finally block restores null and stops the server even when an assertion fails.
        StubAdServer server = new StubAdServer(0);
        AdConstant.adServerUrl = server.url();
        try {
            for (int i = 0; i < ads.size(); i++) {
                UnionDrawVideoAd ad = ads.get(i);
                View view = build(ad);
                host.addView(view);
                // Detaching the view pauses playback, and reattaching plus resume() continues it;
                // two rounds put the pause and continue pair twice into the expected list.
                for (int pause = 0; pause < 2; pause++) {
                    host.removeView(view);
                    host.addView(view);
                    ad.resume();
                }
                // each pause reports the time played since the last start or resume: none here
                for (int pause = 0; pause < 2; pause++) {
                    // awaitReport takes the next captured report of that name, so the loop
                    // consumes one report per pause.
                    assertEquals("ad " + i, 0, awaitReport(server, "ad_play_duration").get("duration").getAsLong());
                }
                // Five virtual seconds let each video play through to complete.
                idle(5000);
                assertEquals("ad " + i, Arrays.asList("render", "show", "start", "pause", "continue", "pause", "continue", "complete"), events);
                // Empties host so the next ad's view attaches alone.
                host.removeAllViews();
            }
        } finally {
            AdConstant.adServerUrl = null;
            server.stop();
        }
        // The adx ad is built after the server is stopped and is never attached, so only render is
        // recorded.
        build(adx());
        assertEquals(Arrays.asList("render"), events);
    }

    @Test
    public void aDownloadAdsTitleAsksBeforeDownloading() {
        for (UnionDrawVideoAd ad : Arrays.asList(tt(1, "download game"), gdt("gdt_download_draw", 1))) {
            View title = build(ad).findViewById(R.id.layoutTitle);
            // The click opens a confirmation dialog. The positive button confirms the download and
            // the negative one cancels, each recorded after idle(0) runs the posted callback.
            title.performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle(0);
            title.performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle(0);
            // the gdt download goes through the ad's action view, which the network counts as a click
            List<String> expected = "gdt".equals(ad.getSource())
                    ? Arrays.asList("render", "title 2", "click", "download", "title 2", "cancel")
                    : Arrays.asList("render", "title 4", "download", "title 4", "cancel");
            // onTitleClick carries 2 for gdt and 4 for tt; render is the only earlier event
            // because the view is never attached to host.
            assertEquals(expected, events);
        }
    }

    @Test
    public void releaseAndDestroyStopTheAd() {
        // For every kind, including adx, release must clear getDrawView and keep the later detach
        // from recording a pause.
        for (UnionDrawVideoAd ad : Arrays.asList(tt(0, "tt"), ks(new AdInfo()), gdt("gdt_draw", 1), adx())) {
            View view = build(ad);
            host.addView(view);
            ad.release();
            assertNull(ad.getDrawView());
            host.removeView(view);
            // events has accumulated since build, so this checks that no pause was recorded at
            // all.
            assertFalse(events.contains("pause"));
        }
        for (UnionDrawVideoAd ad : Arrays.asList(tt(0, "tt"), gdt("gdt_draw", 0))) {
            host.addView(build(ad));
            ad.destroy();
            idle(5000);
            // After destroy, five seconds pass with no complete or pause recorded, only what came
            // before it.
            assertEquals(Arrays.asList("render", "show", "start"), events);
            host.removeAllViews();
        }
        // rendered again 2 s into its detail animation, then released while that one runs: the
        // action button shows 3 s after the last render, and not at all after the release
        ShadowChoreographer.setPaused(true); // animation frames follow the clock
        UnionDrawVideoAd animated = tt(0, "tt");
        View animatedView = build(animated);
        View button = animatedView.findViewById(R.id.btn_video_ad_action);
        host.addView(animatedView);
        animated.render();
        idle(2000);
        animated.render();
        idle(2000);
        // Trace: render at 0 s, again at 2 s, checked at 4 s, which is 2 s after the last render
        // and so under the 3 s delay.
        assertEquals(View.GONE, button.getVisibility());
        animated.release();
        assertNull(animated.getDrawView());
        // Six more seconds pass the 3 s mark by far, so the button staying gone shows that release
        // cancelled the pending animation.
        idle(6000);
        assertEquals(View.GONE, button.getVisibility());
        // an adx ad released while it plays (the release stops it), then the next one rendered
        UnionDrawVideoAd playing = adx();
        host.addView(build(playing));
        playing.render();
        idle(0);
        playing.release();
        UnionDrawVideoAd next = adx();
        View nextView = build(next);
        host.addView(nextView);
        next.render();
        idle(6000);
        // The next ad's action button is shown after six seconds, so releasing the playing ad did
        // not stop the next one's sequence.
        assertEquals(View.VISIBLE, nextView.findViewById(com.lannevel.adx.sdk.R.id.adx_draw_action).getVisibility());
        // and one released right after render(), before its start runs
        UnionDrawVideoAd quick = adx();
        host.addView(build(quick));
        quick.render();
        quick.release();
        // Fourteen seconds give any start posted by render() time to run after the release; the
        // check is that nothing throws.
        idle(14000);
    }

    @Test
    public void validForItsValidTimeOrTwentyMinutes() {
        // The ks ad takes its validity from AdInfo.validTime, 60000 ms; the tt ad has none and
        // falls back to the twenty-minute default.
        AdInfo adInfo = new AdInfo();
        adInfo.validTime = 60000;
        UnionDrawVideoAd brief = ks(adInfo);
        UnionDrawVideoAd plain = tt(0, "tt");
        assertTrue(brief.isValid());
        idle(60000);
        assertFalse(brief.isValid());
        assertTrue(plain.isValid());
        // getCacheTime returns the string "60" for an ad without its own valid time.
        assertEquals("60", plain.getCacheTime());
        idle(18 * 60000);
        assertTrue(plain.isValid());
        // Trace: 1 + 18 = 19 minutes elapsed and the ad is still valid; one more minute reaches 20
        // and it expires.
        idle(60000);
        assertFalse(plain.isValid());
    }
}
