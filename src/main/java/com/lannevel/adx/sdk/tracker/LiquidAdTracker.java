/*
 * Each public method names one event and passes it to report, with at most one extra key. report
 * builds the parameter map and hands it to ReportHandler.onEvent. Every method is static and keeps
 * no state of its own.
 */
package com.lannevel.adx.sdk.tracker;

import com.lannevel.adx.sdk.entity.AdItem;

import java.util.HashMap;
import java.util.Map;

/**
 * The ADX ads' events, each reported through ReportHandler as "adx_<event>" with the bid's uuid,
 * slot, ad system, ad id and extra info.
 */
public class LiquidAdTracker {

    public static void fill(AdItem.Bid bid) {
        report("adx_fill", bid, null, null);
    }

    public static void show(AdItem.Bid bid) {
        report("adx_show", bid, null, null);
    }

    public static void timeover(AdItem.Bid bid) {
        report("adx_timeover", bid, null, null);
    }

    public static void skip(AdItem.Bid bid) {
        report("adx_skip", bid, null, null);
    }

    public static void complete(AdItem.Bid bid) {
        report("adx_complete", bid, null, null);
    }

    public static void impress(AdItem.Bid bid) {
        report("adx_impress", bid, null, null);
    }

    /** How long the ad was shown, in milliseconds. */
    public static void exposure(AdItem.Bid bid, long duration) {
        // The duration is sent as a decimal string; for example, 1500 becomes "1500".
        report("adx_exposure", bid, "duration", String.valueOf(duration));
    }

    /** area: where the ad was clicked (0 the ad itself, 1 its detail card). */
    public static void click(AdItem.Bid bid, int area) {
        report("adx_click", bid, "area", String.valueOf(area));
    }

    /**
     * key and value are added only when key is non-null, so a plain event sends exactly the five
     * bid fields.
     */
    private static void report(String event, AdItem.Bid bid, String key, String value) {
        // A destroyed ad has no bid left to report on.
        if (bid == null) {
            return;
        }
        // A new map is built on every call, so concurrent reports never share one; ReportHandler
        // copies it again before posting.
        Map<String, String> params = new HashMap<>();
        params.put("uuid", bid.getUuid());
        params.put("slot_id", String.valueOf(bid.getSlotId()));
        params.put("ad_system", bid.getAdSystem());
        // A bid with no native content reports a null ad_id instead of throwing.
        params.put("ad_id", bid.getAdmnative() == null ? null : bid.getAdmnative().getAdId());
        params.put("extra_info", bid.getExtraInfo());
        if (key != null) {
            params.put(key, value);
        }
        ReportHandler.onEvent(event, params);
    }
}
