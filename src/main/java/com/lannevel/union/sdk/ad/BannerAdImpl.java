/*
 * Holds one loaded banner for the app: the GDT view in gdtView, the slot it was asked for, the
 * AdInfo set after a fill, and the interaction listener the app registers.
 */
package com.lannevel.union.sdk.ad;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.qq.e.ads.banner2.UnifiedBannerView;

/** A banner ad; gdtView is the GDT banner, the view the app adds to its layout. */
public final class BannerAdImpl implements UnionBannerAd {
    public UnifiedBannerView gdtView;
    /**
     * Fixed at construction, so one wrapper always belongs to one slot.
     */
    private final UnionAdSlot slot;
    private AdInfo adInfo;
    private BannerInteractionListener interactionListener;

    public BannerAdImpl(UnionAdSlot slot) {
        this.slot = slot;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public BannerInteractionListener getInteractionListener() {
        return interactionListener;
    }

    public void setInteractionListener(BannerInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }
}
