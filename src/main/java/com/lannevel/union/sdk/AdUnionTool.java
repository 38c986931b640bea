/*
 * One eagerly created instance, reached through getAdTool, gives loaders the application context
 * and each network's app id from the app configuration, so they need no Context passed in.
 */
package com.lannevel.union.sdk;

import android.content.Context;

import com.android.appconfig.AppConfigManager;
import com.aliyun.sls.android.producer.u1568.ContextUtils;

public class AdUnionTool {
    private static final AdUnionTool adTool = new AdUnionTool();

    public static AdUnionTool getAdTool() {
        return adTool;
    }

    /** The application context, found without a Context at hand. */
    public Context getContext() {
        return ContextUtils.getContext();
    }

    /** The app's id at an ad network, from the app configuration; "" for a network it has no key for. */
    public String getAppId(String network) {
        AppConfigManager config = AppConfigManager.getInstance();
        // network must not be null, because switching on a null String throws
        // NullPointerException. Matching is exact and case-sensitive, so "GDT" gets "".
        switch (network) {
            case "gdt":
                return config.getGDT();
            case "tt":
                return config.getTTKEY();
            case "ks":
                return config.getKSKEY();
            case "ssp":
                return config.getSSPSKEY();
            default:
                return "";
        }
    }
}
