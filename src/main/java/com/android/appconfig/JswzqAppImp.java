/*
 * Configuration of the package_name_jswzq build, with every value left at the base defaults.
 */
package com.android.appconfig;

public class JswzqAppImp extends BaseAppConfig {
    public JswzqAppImp() {
        super(AppConfigManager.package_name_jswzq);
    }
}
