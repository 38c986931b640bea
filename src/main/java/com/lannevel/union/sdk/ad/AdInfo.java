/*
 * A flat public record filled by the static create factories. The private base factory sets slot,
 * unit, source and baseInfo, and each overload adds what its input offers. The UnionAdSlot
 * overload copies the current layer's settings and measures the fetch time. The overloads that
 * take a platform ad all tag the source "gdt", and they either set renderType or read the title,
 * icon and app data. A field that no factory sets stays null, 0 or false; rpm is the exception and
 * starts as "".
 */
package com.lannevel.union.sdk.ad;

import com.lannevel.union.sdk.UnionAdSlot;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

/** What is known of one loaded ad: its slot and unit, its price and layer, and what it shows. */
public class AdInfo {
    /** Render type of an ad that covers the screen with its own countdown. */
    public static final int RENDER_FULL_SCREEN = 3;

    public long slotId;
    public String unitId;
    public String source;
    /** The ad's identity in error reports: "source:unitId". */
    public String baseInfo;
    public String requestId;
    public String adId;
    public String adTitle;
    public String appName;
    public String iconUrl;
    public String packageName;
    public boolean downloadAd;
    public long durationMs;
    public int proType;
    public int renderType;

    public String cpm;
    public int ecpm;
    public String ecpmLevel;
    /** The price an exchange layer reports in bidding (the slot's rpm), "" when none. */
    public String rpm = "";
    public String biddingPrice;
    public String biddingSource;

    public String wfSwitch;
    public String wfSort;
    public String sourceFlag;
    public String adOnlineStatus;
    public long validTime;
    public long fetchDuration;
    public int reqCount;
    public int retryCount;
    public boolean isForce;
    public String cacheTime;

    public String appInfo;
    public String webInfo;
    public float expressWidth;
    public float expressHeight;
    public int screenType;
    public int template;

    /**
     * baseInfo joins source and unit with a colon: source "gdt" and unit "123" give "gdt:123", and
     * a null unit gives "gdt:null".
     */
    private static AdInfo create(long slotId, String unitId, String source) {
        AdInfo adInfo = new AdInfo();
        adInfo.slotId = slotId;
        adInfo.unitId = unitId;
        adInfo.source = source;
        adInfo.baseInfo = source + ":" + unitId;
        return adInfo;
    }

    /** An ad of any network loaded for the slot's current layer, with the layer's settings. */
    public static AdInfo create(UnionAdSlot slot, String source, String requestId) {
        // The unit comes from the slot, so the layer's unit must already be set on it; otherwise
        // it is the slot's initial "".
        AdInfo adInfo = create(slot.getSlotId(), slot.getUnitId(), source);
        adInfo.requestId = requestId;
        adInfo.appInfo = slot.getAppInfo();
        adInfo.webInfo = slot.getWebInfo();
        adInfo.cpm = slot.getCpm();
        adInfo.wfSwitch = slot.getWf_switch();
        adInfo.wfSort = slot.getWf_sort();
        adInfo.validTime = slot.getValid_time();
        // The time elapsed since the slot object was built: built at 10000 ms and loaded at 12500
        // ms gives 2500. A clone keeps the original start time.
        adInfo.fetchDuration = System.currentTimeMillis() - slot.getStartFetchTime();
        adInfo.reqCount = slot.getReq_count();
        adInfo.retryCount = slot.getRty_cn();
        adInfo.isForce = slot.isIs_force();
        return adInfo;
    }

    public static AdInfo create(long slotId, String unitId, NativeExpressADView ad, boolean fullScreen) {
        AdInfo adInfo = create(slotId, unitId, "gdt");
        // Only full-screen express ads get RENDER_FULL_SCREEN; all others get 0.
        adInfo.renderType = fullScreen ? RENDER_FULL_SCREEN : 0;
        return adInfo;
    }

    public static AdInfo create(long slotId, String unitId, UnifiedBannerView ad) {
        // The ad is not read; its type only selects this overload, which records the source "gdt".
        return create(slotId, unitId, "gdt");
    }

    public static AdInfo create(long slotId, String unitId, SplashAD ad) {
        return create(slotId, unitId, "gdt");
    }

    public static AdInfo create(long slotId, String unitId, UnifiedInterstitialAD ad, boolean fullScreen) {
        AdInfo adInfo = create(slotId, unitId, "gdt");
        adInfo.renderType = fullScreen ? RENDER_FULL_SCREEN : 0;
        return adInfo;
    }

    public static AdInfo create(long slotId, String unitId, RewardVideoAD ad) {
        AdInfo adInfo = create(slotId, unitId, "gdt");
        // Reward video always counts as full screen, so there is no flag to pass.
        adInfo.renderType = RENDER_FULL_SCREEN;
        return adInfo;
    }

    public static AdInfo create(long slotId, String unitId, NativeUnifiedADData ad) {
        AdInfo adInfo = create(slotId, unitId, "gdt");
        adInfo.adTitle = ad.getTitle();
        adInfo.iconUrl = ad.getIconUrl();
        adInfo.downloadAd = ad.isAppAd();
        // The app information is optional, and appName stays null when the ad has none.
        if (ad.getAppMiitInfo() != null) {
            adInfo.appName = ad.getAppMiitInfo().getAppName();
        }
        return adInfo;
    }

    public static AdInfo createDraw(long slotId, String unitId, NativeUnifiedADData ad) {
        // Produces exactly the same record as create(slotId, unitId, ad) for a native unified ad.
        return create(slotId, unitId, ad);
    }

    /** The AdInfo of an express ad once its view has rendered: the same ad, fresh fields. */
    public static AdInfo create(AdInfo loaded, NativeExpressADView view) {
        // Rebuilds the record from the slot, the unit and the render type alone, so requestId, the
        // price fields and the waterfall fields of the loaded record are not carried over.
        return create(loaded.slotId, loaded.unitId, view, loaded.renderType == RENDER_FULL_SCREEN);
    }
}
