/*
 * A thin wrapper over android.util.Log at the debug and error levels. The overloads that take show
 * let a caller switch a line off without an if at each call site.
 */
package com.lannevel.adx.sdk.tracker.report.util;

import android.util.Log;

public class BLogger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** Writes the line only when show is true. */
    public static void d(String tag, String msg, boolean show) {
        if (show) {
            d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /** Writes the line only when show is true. */
    public static void e(String tag, String msg, boolean show) {
        if (show) {
            e(tag, msg);
        }
    }
}
