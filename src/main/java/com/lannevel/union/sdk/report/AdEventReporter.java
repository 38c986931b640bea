/*
 * Turns every union ad event into one ReportHandler.onEvent call, made of an event name and a flat
 * string map. An ad's own fields fill the map through buildReportParams. Events without an AdInfo
 * start from an empty map and carry the slot, unit, source, code or message as extra pairs. The
 * public methods differ only in event name and pairs, and all reach the varargs send, which lays
 * the pairs over the ad's params.
 */
package com.lannevel.union.sdk.report;

import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.ad.AdInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The union layer's events. Each builds an event name and its params (an ad's params from
 * buildReportParams) and hands them to ReportHandler, the one sink.
 */
public final class AdEventReporter {

    /** The params every ad event carries; empty for a null ad. */
    public static Map<String, String> buildReportParams(AdInfo adInfo) {
        Map<String, String> params = new HashMap<>();
        if (adInfo != null) {
            // slotId, ecpm and fetchDuration go through String.valueOf. The other fields are put
            // as they are, so a null field lands as a null value in the map.
            params.put("slot_id", String.valueOf(adInfo.slotId));
            params.put("unit_id", adInfo.unitId);
            params.put("source", adInfo.source);
            params.put("request_id", adInfo.requestId);
            params.put("cpm", adInfo.cpm);
            params.put("ecpm", String.valueOf(adInfo.ecpm));
            params.put("wf_switch", adInfo.wfSwitch);
            params.put("wf_sort", adInfo.wfSort);
            params.put("fetch_duration", String.valueOf(adInfo.fetchDuration));
            params.put("bidding_price", adInfo.biddingPrice);
            params.put("bidding_source", adInfo.biddingSource);
        }
        return params;
    }

    private static void send(String event, AdInfo adInfo, String... keyValues) {
        Map<String, String> params = buildReportParams(adInfo);
        // Pairs are read two at a time. With five strings, i runs 0 and 2, and the fifth key,
        // lacking a value, is dropped. A key already present is replaced, so an extra slot_id
        // overrides the ad's own.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        ReportHandler.onEvent(event, params);
    }

    /**
     * Builds the error events from a slot rather than an AdInfo; report's ad_error and
     * reportEvent's ad_event_error both use it.
     */
    private static void send(String event, UnionAdSlot slot, String net, int code, String msg) {
        send(event, null, "slot_id", String.valueOf(slot.getSlotId()), "unit_id", slot.getUnitId(), "source", net,
                "code", String.valueOf(code), "msg", msg);
    }

    /** A bidding notice (event third_bidding_win / third_bidding_loss) for an ad against another. */
    public static void report(String net, long slotId, AdInfo adInfo, Object other, String event) {
        // The passed slotId replaces the ad's own slot_id in the map, and net is added beside the
        // ad's params.
        send(event, adInfo, "net", net, "slot_id", String.valueOf(slotId));
    }

    /** A bidding notice that failed. */
    public static void report(String net, long slotId, String event, String msg) {
        send(event, null, "net", net, "slot_id", String.valueOf(slotId), "msg", msg);
    }

    /** The start of a network's SDK: status 1 started, 0 failed. */
    public static void report(String net, int status, String msg) {
        send("sdk_init", null, "source", net, "status", String.valueOf(status), "msg", msg);
    }

    /** An ad that could not be shown. */
    public static void report(AdInfo adInfo, String net) {
        send("ad_no_show", adInfo, "source", net);
    }

    /** A request that failed before or without reaching the network. */
    public static void report(long slotId, String net, int code, String msg) {
        send("ad_error", null, "slot_id", String.valueOf(slotId), "source", net, "code", String.valueOf(code), "msg", msg);
    }

    /** A request of a full-screen or reward ad; buff marks a request made for the waterfall. */
    public static void report(UnionAdSlot slot, String net, boolean buff) {
        // buff is sent as the text true or false.
        send("ad_request", null, "slot_id", String.valueOf(slot.getSlotId()), "unit_id", slot.getUnitId(), "source", net,
                "buff", String.valueOf(buff));
    }

    /** A network's error for the slot's request. */
    public static void report(UnionAdSlot slot, String net, int code, String msg) {
        // Same ad_error name as the slotId overload, but this one adds unit_id from the slot.
        send("ad_error", slot, net, code, msg);
    }

    /** A fill. */
    public static void report(AdInfo adInfo) {
        send("ad_fill", adInfo);
    }

    /** How long an ad was on screen. */
    public static void report(AdInfo adInfo, long durationMs) {
        send("ad_duration", adInfo, "duration", String.valueOf(durationMs));
    }

    public static void reportRequest(UnionAdSlot slot, String net) {
        // Always sends buff false; the reward loaders call report with their own flag instead.
        report(slot, net, false);
    }

    public static void reportCached(AdInfo adInfo) {
        send("ad_cached", adInfo);
    }

    /** A fill that is used at once rather than cached by a waterfall. */
    public static void reportEvent(AdInfo adInfo) {
        send("ad_event", adInfo);
    }

    public static void reportEvent(UnionAdSlot slot, String net, int code, String msg) {
        send("ad_event_error", slot, net, code, msg);
    }

    public static void reportExpose(AdInfo adInfo) {
        send("ad_expose", adInfo);
    }

    public static void reportClick(AdInfo adInfo) {
        send("ad_click", adInfo);
    }

    public static void reportDownloadClick(AdInfo adInfo) {
        send("ad_download_click", adInfo);
    }

    public static void reportClose(AdInfo adInfo) {
        send("ad_close", adInfo);
    }

    public static void reportReward(AdInfo adInfo) {
        send("ad_reward", adInfo);
    }

    public static void reportInstall(AdInfo adInfo) {
        send("ad_install", adInfo);
    }

    public static void reportTimeOver(AdInfo adInfo) {
        send("ad_time_over", adInfo);
    }

    public static void reportVideoComplete(AdInfo adInfo) {
        send("ad_video_complete", adInfo);
    }

    public static void reportPlayDuration(AdInfo adInfo, long durationMs) {
        send("ad_play_duration", adInfo, "duration", String.valueOf(durationMs));
    }

    public static void reportVideoError(String baseInfo, String net, int code, String msg) {
        // Without an AdInfo, the event carries baseInfo under base_info in place of the ad's
        // params.
        send("ad_video_error", null, "base_info", baseInfo, "source", net, "code", String.valueOf(code), "msg", msg);
    }

    public static void reportShow(AdInfo adInfo) {
        send("ad_show", adInfo);
    }

    public static void reportImpression(AdInfo adInfo) {
        send("ad_impression", adInfo);
    }

    public static void reportDownloadActive(AdInfo adInfo) {
        send("ad_download_active", adInfo);
    }

    public static void reportDownloadFinished(AdInfo adInfo) {
        send("ad_download_finished", adInfo);
    }

    public static void reportRender(AdInfo adInfo) {
        send("ad_render", adInfo);
    }

    public static void reportSkip(AdInfo adInfo) {
        send("ad_skip", adInfo);
    }

    /** An ad that failed while showing. */
    public static void reportError(String unitId, String net, int code, String extra) {
        // extra is sent under the msg key.
        send("ad_show_error", null, "unit_id", unitId, "source", net, "code", String.valueOf(code), "msg", extra);
    }

    /** An error inside the union layer itself. */
    public static void reportError(String msg) {
        send("union_error", null, "msg", msg);
    }
}
