/*
 * Base for every per-build configuration: it implements all of iAppConfig with empty strings and
 * zero slot ids, and keeps only the package name. A build class passes its package name constant
 * up and overrides just the getters whose values it knows.
 */
package com.android.appconfig;

/**
 * Defaults shared by every app configuration: a value a build does not set is "" or slot 0.
 * Each *AppImp names its package and overrides what it knows.
 */
abstract class BaseAppConfig implements iAppConfig {
    /**
     * The only per-build value held here; getpackageName returns it as given.
     */
    private final String packageName;

    /**
     * Package-private, like the class, so only classes in this package can extend it.
     */
    BaseAppConfig(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Each String getter here returns "", so callers get an empty value rather than null for
     * anything a build leaves unset.
     */
    @Override
    public String getZFBAppid() {
        return "";
    }

    @Override
    public String getpackageName() {
        return packageName;
    }

    @Override
    public String getBaseUrl() {
        return "";
    }

    @Override
    public String getWXID() {
        return "";
    }

    @Override
    public String getSlsProject() {
        return "";
    }

    @Override
    public String getSlsLogStoreName() {
        return "";
    }

    @Override
    public String getTalkingDataKey() {
        return "";
    }

    @Override
    public String getBuglyAppID() {
        return "";
    }

    @Override
    public String getTTKEY() {
        return "";
    }

    @Override
    public String getKSKEY() {
        return "";
    }

    @Override
    public String getSSPSKEY() {
        return "";
    }

    @Override
    public String getGDT() {
        return "";
    }

    @Override
    public String getMQGroupId() {
        return "";
    }

    @Override
    public String getMQAppKey() {
        return "";
    }

    @Override
    public String getSMKEY() {
        return "";
    }

    /**
     * Each slot getter returns 0, so AdxManager finds no settings entry for it unless the settings
     * name a slot with id 0, and the slot then has no units and zero prices.
     */
    @Override
    public int getBannerSlotId() {
        return 0;
    }

    @Override
    public int getAnswerSlotId() {
        return 0;
    }

    @Override
    public int getForceAnswerSlotId() {
        return 0;
    }

    @Override
    public int getImgSlotId() {
        return 0;
    }

    @Override
    public int getRewardSlotId() {
        return 0;
    }

    @Override
    public int getSplashSlotId() {
        return 0;
    }

    @Override
    public int getFullScreenSlotId() {
        return 0;
    }

    @Override
    public int getInsertSlotId() {
        return 0;
    }

    @Override
    public int getHotSplashSlotId() {
        return 0;
    }

    @Override
    public String getHuoShanSafeSDK() {
        return "";
    }

    @Override
    public String getHuoShanSDKLicenseStr() {
        return "";
    }

    @Override
    public String getUrlPrivacy() {
        return "";
    }

    @Override
    public String getUrlDeal() {
        return "";
    }

    @Override
    public String getUrlTestDeal() {
        return "";
    }

    @Override
    public String getAppName() {
        return "";
    }
}
