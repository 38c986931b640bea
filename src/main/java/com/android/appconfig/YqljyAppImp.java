/*
 * Configuration of the package_name_yqljy build, with every value left at the base defaults.
 */
package com.android.appconfig;

public class YqljyAppImp extends BaseAppConfig {
    public YqljyAppImp() {
        super(AppConfigManager.package_name_yqljy);
    }
}
