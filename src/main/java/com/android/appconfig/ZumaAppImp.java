/*
 * Configuration of the package_name_mhqq build, with every value left at the base defaults.
 */
package com.android.appconfig;

public class ZumaAppImp extends BaseAppConfig {
    public ZumaAppImp() {
        super(AppConfigManager.package_name_mhqq);
    }
}
