/*
 * Configuration of the package_name_xyfdc build, with every value left at the base defaults.
 */
package com.android.appconfig;

public class FishAppImp extends BaseAppConfig {
    public FishAppImp() {
        super(AppConfigManager.package_name_xyfdc);
    }
}
