/*
 * Configuration of the package_name_bbdw build, with every value left at the base defaults.
 */
package com.android.appconfig;

public class BbdwAppImp extends BaseAppConfig {
    public BbdwAppImp() {
        super(AppConfigManager.package_name_bbdw);
    }
}
