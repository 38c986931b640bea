/*
 * Offers one more reward ad after a rewarded one closes, holding at most one such dialog in the
 * static field. Two AdPreloadManager flags drive the offer. The reward flow must set
 * rewardReceived before showAgainDialog runs, and showAgainDialog clears it. The positive button
 * sets useSecondReward, which marks the next reward as the doubled one, so the call after that
 * ends the offer instead of showing it again.
 */
package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.helper.AdPreloadManager;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/** The one dialog the union layer shows over the app's page. */
public final class FeedDialogUtils {
    private static Dialog dialog;

    public static void dismissFeedDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * After a reward ad that granted a first reward closes, offers one more ad for a second reward;
     * taking it makes the next reward count twice.
     */
    public static void showAgainDialog(UnionRewardVideoAd.RewardAdInteractionListener listener, AdInfo adInfo) {
        if (!AdPreloadManager.rewardReceived) {
            return;
        }
        AdPreloadManager.rewardReceived = false;
        if (AdPreloadManager.useSecondReward) {
            // that was the second reward: the offer is used up
            AdPreloadManager.useSecondReward = false;
            return;
        }
        // The dialog goes on the top page that is not an ad page. With none, or with one that is
        // finishing, no offer is shown, and rewardReceived stays cleared all the same.
        Activity activity = UnionActivityUtils.getInstance().getCurrentNotAdActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissFeedDialog();
        dialog = new AlertDialog.Builder(activity)
                .setMessage("再看一个视频，奖励翻倍")
                .setPositiveButton("再看一个", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        AdPreloadManager.useSecondReward = true;
                    }
                })
                .setNegativeButton("不了", null)
                .create();
        dialog.show();
    }
}
