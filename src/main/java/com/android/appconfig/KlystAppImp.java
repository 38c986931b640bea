/*
 * Configuration of the package_name_klyst build, with every value left at the base defaults.
 */
package com.android.appconfig;

public class KlystAppImp extends BaseAppConfig {
    public KlystAppImp() {
        super(AppConfigManager.package_name_klyst);
    }
}
