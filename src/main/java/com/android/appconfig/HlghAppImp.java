/*
 * Configuration of the package_name_hlgh build, with every value left at the base defaults.
 */
package com.android.appconfig;

public class HlghAppImp extends BaseAppConfig {
    public HlghAppImp() {
        super(AppConfigManager.package_name_hlgh);
    }
}
