/*
 * Configuration of the package_name_wyjls build, with every value left at the base defaults.
 */
package com.android.appconfig;

public class WyjlsAppImp extends BaseAppConfig {
    public WyjlsAppImp() {
        super(AppConfigManager.package_name_wyjls);
    }
}
