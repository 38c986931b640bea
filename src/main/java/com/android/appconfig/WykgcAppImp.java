/*
 * Configuration of the package_name_wykgc build, with every value left at the base defaults.
 */
package com.android.appconfig;

public class WykgcAppImp extends BaseAppConfig {
    public WykgcAppImp() {
        super(AppConfigManager.package_name_wykgc);
    }
}
