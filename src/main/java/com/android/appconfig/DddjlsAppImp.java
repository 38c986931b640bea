/*
 * Configuration of the package_name_dddjls build, with every value left at the base defaults.
 */
package com.android.appconfig;

public class DddjlsAppImp extends BaseAppConfig {
    public DddjlsAppImp() {
        super(AppConfigManager.package_name_dddjls);
    }
}
