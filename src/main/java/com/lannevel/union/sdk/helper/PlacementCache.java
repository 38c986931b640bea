/*
 * Forwards lookups to AdPreloadManager, so isCached also drops shown entries there; the default
 * price is always 0.
 */
package com.lannevel.union.sdk.helper;

/** What the ad cache (AdPreloadManager) holds, by unit. */
public final class PlacementCache {

    /** The price assumed for an ad whose own price is unknown: none, so callers use the slot's average. */
    public static double getDefaultCpm() {
        return 0;
    }

    public static boolean isCached(String unitId) {
        return AdPreloadManager.isCached(unitId);
    }
}
