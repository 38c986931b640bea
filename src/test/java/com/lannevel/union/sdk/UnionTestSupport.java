/*
 * Shared helpers for the union-layer tests. They set the shared context and start an activity so
 * that UnionActivityUtils tracks a front page, and they run the main looper by clock time. They
 * also read reports of a chosen event from a StubAdServer, build ad slots, and provide
 * RecordingLoader, an AdLoader that counts its layers down and records what it is handed.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.aliyun.sls.android.producer.u1568.ContextUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannevel.adx.sdk.server.StubAdServer;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.waterfall.AdLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the union tests: the app with a page in front, the main looper, a waterfall that records. */
public final class UnionTestSupport {

    /** Points the union layer at this test's application and starts a page in front. */
    public static Activity startApp() {
        ContextUtils.setContext(RuntimeEnvironment.getApplication());
        // getInstance registers the activity tracker only once a context is set, so it must be
        // called after setContext and before the activity starts; otherwise the new page would not
        // be recorded.
        UnionActivityUtils.getInstance();
        // setup() drives the activity through to resumed, so it becomes both the current activity
        // and the current non-ad activity.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper for that long (the stand-ins answer and time out on it). */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The params of the next report of that event the ad back end's stand-in receives. */
    public static JsonObject awaitReport(StubAdServer server, String event) throws InterruptedException {
        while (true) {
            String body = server.nextReport(5000);
            // Reports of other events are skipped; each read waits up to 5 s, and a timeout fails
            // the test with the event name instead of looping forever.
            assertNotNull("no " + event + " report", body);
            JsonObject report = JsonParser.parseString(body).getAsJsonObject();
            if (event.equals(report.get("event").getAsString())) {
                return report.getAsJsonObject("params");
            }
        }
    }

    public static UnionAdSlot slot(long slotId, String unitId) {
        UnionAdSlot slot = new UnionAdSlot(slotId);
        slot.setUnitId(unitId);
        return slot;
    }

    /** A waterfall with a given number of layers left, recording what the loaders hand it. */
    public static final class RecordingLoader implements AdLoader {
        /**
         * Public so tests can set or read the count directly; each loadNext call lowers it by one.
         */
        public int layersLeft;
        public final List<String> nexts = new ArrayList<>();
        public final List<Object> loaded = new ArrayList<>();

        public RecordingLoader(int layersLeft) {
            this.layersLeft = layersLeft;
        }

        @Override
        public void onFail(String source) {
        }

        @Override
        public void onLoaded(Object ad) {
            loaded.add(ad);
        }

        @Override
        public void loadSdk(String source, String placementId) {
        }

        @Override
        public boolean isExhausted() {
            return layersLeft == 0;
        }

        @Override
        public boolean onError2(int errorCode, String errorMsg) {
            // Errors report exhaustion from the same count, so an error ends the waterfall only
            // when no layers remain.
            return isExhausted();
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void loadNext(String source) {
            nexts.add(source);
            // Example: with new RecordingLoader(1), one loadNext records its source and makes
            // isExhausted return true.
            layersLeft--;
        }

        @Override
        public void onRewardVerify(List<String> skuIds, UnionRewardVideoAd rewardAd) {
        }
    }
}
