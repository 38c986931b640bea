/*
 * Configuration of the package_name_cymm build, with every value left at the base defaults.
 */
package com.android.appconfig;

public class CymmAppImp extends BaseAppConfig {
    public CymmAppImp() {
        super(AppConfigManager.package_name_cymm);
    }
}
