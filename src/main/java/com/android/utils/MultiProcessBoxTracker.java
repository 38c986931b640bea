/*
 * Passes events with their string parameters straight on to ReportHandler.onEvent.
 */
package com.android.utils;

import com.lannevel.adx.sdk.tracker.ReportHandler;

import java.util.Map;

public class MultiProcessBoxTracker {
    public static void onEvent(String event, Map<String, String> params) {
        ReportHandler.onEvent(event, params);
    }
}
