/*
 * Read-only getters for one build's settings; BaseAppConfig supplies empty defaults that each
 * build class overrides.
 */
package com.android.appconfig;

/**
 * The configuration of one app build: its keys, ad network ids, slot ids and links.
 */
public interface iAppConfig {
    String getZFBAppid();

    /**
     * The package name the build class passed to BaseAppConfig.
     */
    String getpackageName();

    String getBaseUrl();

    String getWXID();

    String getSlsProject();

    String getSlsLogStoreName();

    String getTalkingDataKey();

    String getBuglyAppID();

    String getTTKEY();

    String getKSKEY();

    String getSSPSKEY();

    String getGDT();

    String getMQGroupId();

    String getMQAppKey();

    String getSMKEY();

    /**
     * Slot ids are the keys AdxManager matches against the slot ids in the ad settings; 0 is the
     * base default for a slot a build does not use.
     */
    int getBannerSlotId();

    int getAnswerSlotId();

    int getForceAnswerSlotId();

    int getImgSlotId();

    int getRewardSlotId();

    int getSplashSlotId();

    int getFullScreenSlotId();

    int getInsertSlotId();

    int getHotSplashSlotId();

    String getHuoShanSafeSDK();

    String getHuoShanSDKLicenseStr();

    String getUrlPrivacy();

    String getUrlDeal();

    String getUrlTestDeal();

    String getAppName();
}
