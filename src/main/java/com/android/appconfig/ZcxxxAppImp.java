/*
 * Configuration of the package_name_zcxxx build, with every value left at the base defaults.
 */
package com.android.appconfig;

public class ZcxxxAppImp extends BaseAppConfig {
    public ZcxxxAppImp() {
        super(AppConfigManager.package_name_zcxxx);
    }
}
