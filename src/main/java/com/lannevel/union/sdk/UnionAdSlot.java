/*
 * Mutable request state whose defaults let a request go out before any layer is applied: cpm "0",
 * one ad, one request, and empty strings. slotId and startFetchTime are fixed at construction.
 * clone copies every field shallowly and keeps startFetchTime, so a copy made for a layer measures
 * its fetch time from when the original slot was built. AdInfo.create reads these getters,
 * including the fixed ones at the end, into the record of each loaded ad.
 */
package com.lannevel.union.sdk;

/**
 * One ad request: the app's slot, the network unit a loader asks for, and the layer settings a
 * waterfall copies onto it before each request.
 */
public class UnionAdSlot implements Cloneable {
    private final long slotId;
    private String unitId = "";
    private String appId = "";
    private String placementId = "";
    /**
     * Text, like the layer's cpm in the settings; it stays "0" until a layer sets it.
     */
    private String cpm = "0";
    private String rpm = "";
    private String wf_sort = "";
    private String wf_switch = "";
    /**
     * 0 until it is set; AdInfo.create copies it into validTime.
     */
    private long valid_time;
    private int adCount = 1;
    private int slotType;
    private int scene;
    /**
     * Starts at 1; AdInfo.create copies it into reqCount.
     */
    private int req_count = 1;
    /**
     * Set when the object is built. AdInfo.create subtracts it from the current time: built at
     * 1000 ms and loaded at 1800 ms gives a fetchDuration of 800.
     */
    private final long startFetchTime = System.currentTimeMillis();

    public UnionAdSlot(long slotId) {
        this.slotId = slotId;
    }

    @Override
    public UnionAdSlot clone() {
        try {
            // Object.clone copies the fields one by one. All of them are primitives or immutable
            // Strings, so the copy shares nothing changeable with the original.
            return (UnionAdSlot) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable; wrapping the exception keeps
            // clone free of a checked exception.
            throw new AssertionError(e);
        }
    }

    public long getSlotId() {
        return slotId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getCpm() {
        return cpm;
    }

    public void setCpm(String cpm) {
        this.cpm = cpm;
    }

    public String getRpm() {
        return rpm;
    }

    public void setRpm(String rpm) {
        this.rpm = rpm;
    }

    public String getWf_sort() {
        return wf_sort;
    }

    public void setWf_sort(String wf_sort) {
        this.wf_sort = wf_sort;
    }

    public String getWf_switch() {
        return wf_switch;
    }

    public void setWf_switch(String wf_switch) {
        this.wf_switch = wf_switch;
    }

    public long getValid_time() {
        return valid_time;
    }

    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getSlotType() {
        return slotType;
    }

    public void setSlotType(int slotType) {
        this.slotType = slotType;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getReq_count() {
        return req_count;
    }

    public void setReq_count(int req_count) {
        this.req_count = req_count;
    }

    public long getStartFetchTime() {
        return startFetchTime;
    }

    // Not configured in this build: these keep their defaults.

    public float getExpressViewWidth() {
        return 0;
    }

    public float getExpressViewHeight() {
        return 0;
    }

    public String getAppInfo() {
        return "";
    }

    public String getWebInfo() {
        return "";
    }

    public String getAd_online_staus() {
        return "";
    }

    public int getRty_cn() {
        return 0;
    }

    public boolean isIs_force() {
        return false;
    }

    public int getScreenType() {
        return 0;
    }

    public int getTemplate() {
        return 0;
    }

    public boolean isOtherAD() {
        return false;
    }

    public boolean isBidding() {
        return false;
    }

    public boolean isHigh() {
        return false;
    }
}
