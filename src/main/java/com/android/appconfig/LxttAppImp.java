/*
 * Configuration of the package_name_lxtt build, with every value left at the base defaults.
 */
package com.android.appconfig;

public class LxttAppImp extends BaseAppConfig {
    public LxttAppImp() {
        super(AppConfigManager.package_name_lxtt);
    }
}
