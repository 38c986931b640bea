/*
 * Configuration of the package_name_cpwzq build, with every value left at the base defaults.
 */
package com.android.appconfig;

public class CpwzqAppImp extends BaseAppConfig {
    public CpwzqAppImp() {
        super(AppConfigManager.package_name_cpwzq);
    }
}
