/*
 * Configuration of the package_name_kxzde build, with every value left at the base defaults.
 */
package com.android.appconfig;

public class KxzdeAppImp extends BaseAppConfig {
    public KxzdeAppImp() {
        super(AppConfigManager.package_name_kxzde);
    }
}
