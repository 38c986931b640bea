/*
 * A loaded feed ad exposes its AdInfo and, for gdt ads, the NativeExpressADView to add to a
 * layout. Loads arrive through UnionFeedAdListener as either a list or an error.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.ad.AdInfo;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

/** A feed (native) ad from one network. */
public interface UnionFeedAd {
    AdInfo getAdInfo();

    NativeExpressADView getGdtExpressFeedAd();

    interface FeedInteractionListener {
        void onAdShow(View view);

        void onAdClick(View view);
    }

    interface DislikeCallback {
        void onSelected(int position, String value, boolean enforce);
    }

    interface UnionFeedAdListener {
        void onError(int code, String message);

        void onLoad(List<UnionFeedAd> ads);
    }
}
