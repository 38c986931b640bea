/*
 * Configuration of the package_name_fklft build, with every value left at the base defaults.
 */
package com.android.appconfig;

public class TetrisGemAppImp extends BaseAppConfig {
    public TetrisGemAppImp() {
        super(AppConfigManager.package_name_fklft);
    }
}
