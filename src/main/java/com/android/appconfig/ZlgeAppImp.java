/*
 * Configuration of the package_name_zlge build, with every value left at the base defaults.
 */
package com.android.appconfig;

public class ZlgeAppImp extends BaseAppConfig {
    public ZlgeAppImp() {
        super(AppConfigManager.package_name_zlge);
    }
}
