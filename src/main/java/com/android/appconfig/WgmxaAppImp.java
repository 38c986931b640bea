/*
 * Configuration of the package_name_wgmxa build, with every value left at the base defaults.
 */
package com.android.appconfig;

public class WgmxaAppImp extends BaseAppConfig {
    public WgmxaAppImp() {
        super(AppConfigManager.package_name_wgmxa);
    }
}
