/*
 * Configuration of the package_name_tqbnt build, with every value left at the base defaults.
 */
package com.android.appconfig;

public class Merge2048Imp extends BaseAppConfig {
    public Merge2048Imp() {
        super(AppConfigManager.package_name_tqbnt);
    }
}
