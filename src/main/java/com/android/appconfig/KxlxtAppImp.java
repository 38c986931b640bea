/*
 * Configuration of the package_name_kxlxt build, with every value left at the base defaults.
 */
package com.android.appconfig;

public class KxlxtAppImp extends BaseAppConfig {
    public KxlxtAppImp() {
        super(AppConfigManager.package_name_kxlxt);
    }
}
