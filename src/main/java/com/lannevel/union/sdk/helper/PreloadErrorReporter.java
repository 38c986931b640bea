/*
 * Every call is reported as one event with the slot, network, code and message; nothing here
 * checks whether the request was a preload.
 */
package com.lannevel.union.sdk.helper;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.report.AdEventReporter;

/** Reports a network's failure to fill a request that may have been a preload. */
public final class PreloadErrorReporter {

    public static void report(UnionAdSlot slot, int code, String msg, String net) {
        AdEventReporter.reportEvent(slot, net, code, msg);
    }
}
