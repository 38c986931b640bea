/*
 * Configuration of the package_name_mrfc build: it takes SMKEY from AppConfigManager and gives
 * five ad slots fixed ids; every other value keeps the base defaults.
 */
package com.android.appconfig;

/**
 * The mrfc build, the one AppConfigManager registers. Its slot ids are those of the bundled ad
 * settings (res/raw/ad_setting.json).
 */
public class MrfcAppImp extends BaseAppConfig {
    public MrfcAppImp() {
        super(AppConfigManager.package_name_mrfc);
    }

    @Override
    public String getSMKEY() {
        // The key is read from AppConfigManager's constant, not stored here.
        return AppConfigManager.SMKEY;
    }

    /**
     * The three slots not overridden here, answer, force answer and hot splash, keep id 0, as do
     * full screen.
     */
    @Override
    public int getSplashSlotId() {
        return 1001;
    }

    @Override
    public int getRewardSlotId() {
        return 1002;
    }

    @Override
    public int getBannerSlotId() {
        return 1003;
    }

    @Override
    public int getInsertSlotId() {
        return 1004;
    }

    @Override
    public int getImgSlotId() {
        return 1005;
    }
}
