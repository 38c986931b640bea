/*
 * Interface with no state of its own; implementations take the results and errors reported by
 * network loaders and decide whether the waterfall moves on to another layer.
 */
package com.lannevel.union.sdk.waterfall;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

/**
 * A waterfall as the network loaders see it: they hand it each result (onLoaded) or move it on to
 * its next layer (loadNext) unless it is exhausted.
 */
public interface AdLoader {
    void onFail(String source);

    void onLoaded(Object ad);

    void loadSdk(String source, String placementId);

    boolean isExhausted();

    /** Takes a layer's error; false while layers remain, true once nothing is left. */
    boolean onError2(int errorCode, String errorMsg);

    void onDestroy();

    void loadNext(String source);

    void onRewardVerify(List<String> skuIds, UnionRewardVideoAd rewardAd);
}
