/*
 * Receives the callback intent from the WeChat open SDK, logs and tracks the result, and turns a
 * successful login into an in-process broadcast. handleIntent passes the intent to the anonymous
 * handler. onResp records a "wx_login_status" event that includes Constants.mWXFrom, then chooses
 * by errCode and response type. A successful share finishes the activity with a toast. Any other
 * successful response is read as a login: its auth code is sent as a local "wx_login" broadcast.
 * Failures just finish the activity. onDestroy clears Constants.mWXFrom afterwards.
 */
package com.norrilin.yqljy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.utils.Constants;
import com.android.utils.MultiProcessBoxTracker;
import com.android.utils.WxUtils;
import com.appbox.baseutils.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.unity3d.player.R;

import java.util.HashMap;

public class WXEntryActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("WXTest", ">>>> WXEntryActivity = ");
        // Android requires requestWindowFeature to be called before setContentView, so these two
        // lines must stay in this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);

        MultiProcessBoxTracker.onEvent("wx_login_page",null);
        WxUtils wxapi = new WxUtils(this);
        wxapi.getApi().handleIntent(this.getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req",null);
            }
            @Override
            public void onResp(BaseResp baseResp) {
                LogUtil.d("WXTest", "baseResp code = " + baseResp.errCode);
                LogUtil.d("WXTest", "baseResp errStr = " + baseResp.errStr);
                LogUtil.d("WXTest", "baseResp type = " + baseResp.getType());
                HashMap<String,String> map=new HashMap<String,String>();
                map.put("errCode",baseResp.errCode+"");
                // mWXFrom is read here, before onDestroy resets it, so the event still carries the
                // caller's value.
                map.put("mWXFrom", Constants.mWXFrom);
                map.put("errStr",baseResp.errStr);
                map.put("type",baseResp.getType()+"");
                MultiProcessBoxTracker.onEvent("wx_login_status",map);
                // Zero is the success code; any nonzero errCode takes the else branch and closes
                // the activity without broadcasting.
                if (baseResp.errCode == 0) {
                    //type =1 是登录，=2 是分享
                    if (baseResp.getType() == 2) {
                        // finish only schedules teardown, so the Activity context is still usable
                        // for the Toast shown next.
                        WXEntryActivity.this.finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The cast assumes every successful non-share response is a SendAuth.Resp; any
                    // other response type would throw ClassCastException here.
                    String code = ((SendAuth.Resp) baseResp).code;
                    LogUtil.d("WXTest", ">>>> code = " + code);
                    Intent loginIntent = new Intent("wx_login");
                    loginIntent.putExtra("code", code);
                    // LocalBroadcastManager delivers only to receivers in this process registered
                    // for the "wx_login" action, and the code travels as the "code" extra.
                    LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(loginIntent);
                    WXEntryActivity.this.finish();
                } else {
                    WXEntryActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting here means a later callback that arrives without mWXFrom being set again
        // reports an empty value rather than a stale one.
        Constants.mWXFrom="";
    }
}
