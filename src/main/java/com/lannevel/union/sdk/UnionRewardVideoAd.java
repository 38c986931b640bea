/*
 * One ad per load, as with full-screen ads. Playback, bar clicks and completion come through
 * RewardAdInteractionListener, and AdConfig forwards loads and errors either to a waterfall or to
 * this listener.
 */
package com.lannevel.union.sdk;

import com.lannevel.union.sdk.ad.AdInfo;

/** A rewarded video ad from one network. */
public interface UnionRewardVideoAd {
    AdInfo getAdInfo();

    interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onVideoComplete();

        /** rewardTimes is 2 for the second reward of an "again" offer, else 1. */
        void onRewardVerify(boolean verified, int rewardTimes, int amount, String name);
    }

    interface UnionRewardVideoAdListener {
        void onError(int code, String message);

        void onLoad(UnionRewardVideoAd ad);
    }
}
