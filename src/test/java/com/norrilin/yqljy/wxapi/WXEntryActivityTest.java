/*
 * Robolectric tests that feed WXEntryActivity the start intent WeChat's OpenSDK sender builds,
 * then check how the activity handles each kind of reply. Before every test, listen() collects
 * "wx_login" broadcasts into logins. answer() packs a response into that intent, starts the
 * activity with it and drains the main looper. Each test then checks the broadcasts, the toast and
 * whether the activity is finishing.
 */
package com.norrilin.yqljy.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.appconfig.AppConfigManager;
import com.android.utils.Constants;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    /**
     * Filled by the receiver from listen(); tests read its size and extras to see whether the
     * activity broadcast and with what code.
     */
    private final List<Intent> logins = new ArrayList<>();

    @Before
    public void listen() {
        // Registered with LocalBroadcastManager, so only in-process broadcasts of action
        // "wx_login" sent through it reach the list, not system-wide ones.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logins.add(intent);
            }
        }, new IntentFilter("wx_login"));
    }

    /** Starts the page with the intent the WeChat app sends, built by the SDK's own sender. */
    private ActivityController<WXEntryActivity> answer(BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        String appId = AppConfigManager.getInstance().getWXID();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXEntryActivity";
        args.content = "weixin://sendresp?appid=" + appId;
        args.bundle = new Bundle();
        // toBundle writes the response fields into the extras that travel with the intent:
        // errCode, and for a SendAuth.Resp also its code.
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        args.launchMode = 1;
        // send() starts an activity from app, but under Robolectric nothing launches, so the next
        // line takes the intent back from the shadow application's queue of started activities.
        MMessageActV2.send(app, args);
        Intent sent = shadowOf(app).getNextStartedActivity();
        // setup() runs create, start and resume, so the activity handles the sent intent before
        // the tests look at it.
        ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class, sent).setup();
        // LocalBroadcastManager delivers through a main-looper handler, so without this idle the
        // receiver may not have run when the assertions read logins.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void loginAnswerBroadcastsTheCodeAndCloses() {
        SendAuth.Resp resp = new SendAuth.Resp();
        // 0 is BaseResp.ErrCode.ERR_OK, so this is a successful login carrying the code "abc".
        resp.errCode = 0;
        resp.code = "abc";
        ActivityController<WXEntryActivity> controller = answer(resp);

        assertEquals(1, logins.size());
        assertEquals("abc", logins.get(0).getStringExtra("code"));
        // True only if finish() was already called while setup() ran.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void shareAnswerClosesWithToast() {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        ActivityController<WXEntryActivity> controller = answer(resp);

        assertTrue(controller.get().isFinishing());
        // A share reply must show exactly this success text and send no login broadcast.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(logins.isEmpty());
    }

    @Test
    public void errorClosesWithoutBroadcastAndDestroyResetsTheOrigin() {
        // Set to a non-empty value first, so the reset to "" after destroy() can be seen; the
        // field is static, so that reset also carries into later tests.
        Constants.mWXFrom = "task";
        SendAuth.Resp resp = new SendAuth.Resp();
        // -2 is BaseResp.ErrCode.ERR_USER_CANCEL, a login the user backed out of.
        resp.errCode = -2;
        ActivityController<WXEntryActivity> controller = answer(resp);

        assertTrue(controller.get().isFinishing());
        assertTrue(logins.isEmpty());
        // Null means no toast of any kind, not even an error message.
        assertNull(ShadowToast.getLatestToast());
        // destroy() runs onDestroy, which the next assertion expects to clear mWXFrom.
        controller.destroy();
        assertEquals("", Constants.mWXFrom);
    }
}
