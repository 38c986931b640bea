/*
 * The win and loss builders differ only in which ad they read: a win reports the losing ad and a
 * loss reports the winner. When that ad has no AdInfo or an empty rpm, the report carries an empty
 * source and a price of 0.
 */
package com.lannevel.union.sdk.helper;

import android.text.TextUtils;

import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ad.AdInfo;

/**
 * A network's bidding notice names the price of the other ad. When the other ad came from an
 * exchange layer with a report price (rpm), that price and its source are what is reported.
 */
public final class BiddingReportHelper {

    public static BiddingReportData buildWinReport(String net, UnionRewardVideoAd win, UnionRewardVideoAd loss) {
        return build(loss);
    }

    public static BiddingReportData buildLossReport(String net, UnionRewardVideoAd loss, UnionRewardVideoAd win) {
        return build(win);
    }

    private static BiddingReportData build(UnionRewardVideoAd other) {
        AdInfo adInfo = other == null ? null : other.getAdInfo();
        if (adInfo == null || TextUtils.isEmpty(adInfo.rpm)) {
            return new BiddingReportData("", 0);
        }
        // rpm is stored as text and parsed here, so "12.5" is reported as 12.5 with that ad's
        // source.
        return new BiddingReportData(adInfo.source, Double.parseDouble(adInfo.rpm));
    }
}
