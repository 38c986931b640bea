/*
 * Builds, but does not show, a confirm dialog for before a download ad's download; the caller must
 * call show on the Dialog it returns. Both buttons call the given OnDownloadDialogBtnClickListener
 * without a null check, so the listener must not be null.
 */
package com.lannevel.union.sdk.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

public final class UnionSDKDialog {

    public interface OnDownloadDialogBtnClickListener {
        void onCancel();

        void onDownload();
    }

    /** Asks before a download ad starts its download; built on the page in front when there is one. */
    public static Dialog showDownloadSureDialog(Context context, final OnDownloadDialogBtnClickListener listener, AdInfo adInfo) {
        Context owner = UnionActivityUtils.getInstance().getCurrentActivity();
        // A null adInfo or an empty appName falls back to the fixed default name in the message.
        String app = adInfo == null || TextUtils.isEmpty(adInfo.appName) ? "应用" : adInfo.appName;
        // The page in front wins; the passed context is used only when no page is current.
        return new AlertDialog.Builder(owner != null ? owner : context)
                .setTitle("下载提示")
                .setMessage("确定下载" + app + "吗？")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDownload();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .create();
    }
}
