/*
 * Reads the device id from the platform's secure settings through the given context's content
 * resolver.
 */
package com.lannevel.adx.sdk.base;

import android.content.Context;
import android.provider.Settings;

public class GlobalConfig {
    /** The device's ANDROID_ID. */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
