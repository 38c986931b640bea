/*
 * Configuration of the package_name_fczw build, with every value left at the base defaults.
 */
package com.android.appconfig;

public class FczwAppImp extends BaseAppConfig {
    public FczwAppImp() {
        super(AppConfigManager.package_name_fczw);
    }
}
