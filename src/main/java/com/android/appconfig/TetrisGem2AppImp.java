/*
 * Configuration of the package_name_qmxfk build, with every value left at the base defaults.
 */
package com.android.appconfig;

public class TetrisGem2AppImp extends BaseAppConfig {
    public TetrisGem2AppImp() {
        super(AppConfigManager.package_name_qmxfk);
    }
}
