/*
 * Each callback instance owns its own fresh wrapper and a clicked flag that the listener methods
 * can set and read.
 */
package com.lannevel.union.sdk.ad;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;

/** The GDT reward listener of one request, with the wrapper it fills. */
public abstract class RewardVideoCallback implements RewardVideoADListener {
    public final RewardVideoAdWrapper wrapper = new RewardVideoAdWrapper();
    public boolean clicked;
}
