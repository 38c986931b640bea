/*
 * Configuration of the package_name_wanls build, with every value left at the base defaults.
 */
package com.android.appconfig;

public class WanlsAppImp extends BaseAppConfig {
    public WanlsAppImp() {
        super(AppConfigManager.package_name_wanls);
    }
}
