/*
 * Wraps one IWXAPI created for the current app configuration's WX id.
 */
package com.android.utils;

import android.content.Context;

import com.android.appconfig.AppConfigManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxUtils {
    private final IWXAPI api;

    public WxUtils(Context context) {
        // The id is read from AppConfigManager's current configuration when each WxUtils is built.
        api = WXAPIFactory.createWXAPI(context, AppConfigManager.getInstance().getWXID(), false);
    }

    public IWXAPI getApi() {
        return api;
    }
}
