/*
 * Looks up one slot's entry in the parsed ad settings by slot id and answers from it: the unit id
 * for a network, the lowest and average prices, and the slot's layer list. Global flags such as
 * forbidPerm and the splash timeout come straight from the settings' data.
 */
package com.lannevel.adx.sdk;

import com.lannevel.adx.sdk.entity.AdSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers per-slot questions from the ad settings. A slot that the settings do not name has no
 * units, no layers and zero prices.
 */
public class AdxManager {
    private final AdSetting.Data data;

    AdxManager(AdSetting setting) {
        // Only the data part of the settings is kept.
        this.data = setting.getData();
    }

    /** The unit id of the slot's layer for that network, "" when the slot has none. */
    public String getAdUnitId(long slotId, String network) {
        for (AdSetting.Data.As.Wf.So so : getWfList(slotId)) {
            // The first layer whose id equals the network name wins; the match is case-sensitive.
            if (so.getId().equals(network)) {
                return so.getSi();
            }
        }
        return "";
    }

    public int getLowestCpm(long slotId) {
        AdSetting.Data.As as = find(slotId);
        // 0 when the settings have no entry for the slot.
        return as == null ? 0 : as.getLowestCpm();
    }

    public double getAvgCpm(long slotId) {
        AdSetting.Data.As as = find(slotId);
        return as == null ? 0 : as.getAvgCpm();
    }

    public boolean isForbidPerm() {
        return data.isForbidPerm();
    }

    public long getSplashTimeout() {
        return data.getSplashTimeout();
    }

    /** A copy of the slot's layers, for a waterfall to use up. */
    public List<AdSetting.Data.As.Wf.So> getWfList(long slotId) {
        AdSetting.Data.As as = find(slotId);
        // A new list each call, so callers can remove layers without changing the settings.
        return as == null ? new ArrayList<>() : new ArrayList<>(as.getWf().getSo());
    }

    private AdSetting.Data.As find(long slotId) {
        // Linear scan; if two entries share a slot id the first one is used.
        for (AdSetting.Data.As as : data.getAs()) {
            if (as.getSlotId() == slotId) {
                return as;
            }
        }
        return null;
    }
}
