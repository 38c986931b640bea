/*
 * Configuration of the package_name_fanpaiyx build, with every value left at the base defaults.
 */
package com.android.appconfig;

public class FanpaiyxAppImp extends BaseAppConfig {
    public FanpaiyxAppImp() {
        super(AppConfigManager.package_name_fanpaiyx);
    }
}
