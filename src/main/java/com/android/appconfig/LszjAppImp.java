/*
 * Configuration of the package_name_lszj build, with every value left at the base defaults.
 */
package com.android.appconfig;

public class LszjAppImp extends BaseAppConfig {
    public LszjAppImp() {
        super(AppConfigManager.package_name_lszj);
    }
}
