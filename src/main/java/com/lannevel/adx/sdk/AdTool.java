/*
 * Process-wide entry point of the ad SDK: a single eagerly built instance that gives the
 * application context from ContextUtils, the debuggable flag, and an AdxManager built lazily from
 * the settings in res/raw/ad_setting.json, parsed with Gson.
 */
package com.lannevel.adx.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.aliyun.sls.android.producer.u1568.ContextUtils;
import com.google.gson.Gson;
import com.lannevel.adx.sdk.entity.AdSetting;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class AdTool {
    /**
     * Built when the class loads; the getter returns this one instance.
     */
    private static final AdTool adTool = new AdTool();
    private AdxManager adxManager;

    public static AdTool getAdTool() {
        return adTool;
    }

    /** The application context, found without a Context at hand. */
    public Context getContext() {
        return ContextUtils.getContext();
    }

    public boolean isDebug() {
        // Tests the FLAG_DEBUGGABLE bit of the running app's ApplicationInfo.
        return (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The manager of the shipped ad settings, read once. */
    public synchronized AdxManager getAdxManager() {
        if (adxManager == null) {
            // The reader is closed by try-with-resources; on an IOException adxManager stays null,
            // so a later call reads the resource again.
            try (Reader reader = new InputStreamReader(getContext().getResources().openRawResource(R.raw.ad_setting), StandardCharsets.UTF_8)) {
                adxManager = new AdxManager(new Gson().fromJson(reader, AdSetting.class));
            } catch (java.io.IOException e) {
                throw new IllegalStateException("ad settings unreadable", e);
            }
        }
        return adxManager;
    }
}
