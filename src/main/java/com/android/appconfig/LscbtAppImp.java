/*
 * Configuration of the package_name_lscbt build, with every value left at the base defaults.
 */
package com.android.appconfig;

public class LscbtAppImp extends BaseAppConfig {
    public LscbtAppImp() {
        super(AppConfigManager.package_name_lscbt);
    }
}
