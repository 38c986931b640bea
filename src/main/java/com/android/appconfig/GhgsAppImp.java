/*
 * Configuration of the package_name_ghgs build, with every value left at the base defaults.
 */
package com.android.appconfig;

public class GhgsAppImp extends BaseAppConfig {
    public GhgsAppImp() {
        super(AppConfigManager.package_name_ghgs);
    }
}
