/*
 * Configuration of the package_name_wydcz build, with every value left at the base defaults.
 */
package com.android.appconfig;

public class WydczAppImp extends BaseAppConfig {
    public WydczAppImp() {
        super(AppConfigManager.package_name_wydcz);
    }
}
