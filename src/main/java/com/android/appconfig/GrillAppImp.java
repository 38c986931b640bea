/*
 * Configuration of the package_name_rzjz build, with every value left at the base defaults.
 */
package com.android.appconfig;

public class GrillAppImp extends BaseAppConfig {
    public GrillAppImp() {
        super(AppConfigManager.package_name_rzjz);
    }
}
