/*
 * Keeps one process-wide package name: init overwrites it and getPackageName reads it. volatile
 * makes a write on one thread visible to readers on other threads.
 */
package com.lannevel.union.sdk.bridge;

/** Tells the app which advertised app the ad on screen promotes. */
public final class EncyBridge {
    private static volatile String packageName;

    /** Called when an ad shows, with the package of the app it promotes (may be null). */
    public static void init(String packageName) {
        EncyBridge.packageName = packageName;
    }

    public static String getPackageName() {
        return packageName;
    }
}
