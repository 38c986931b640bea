/*
 * Configuration of the package_name_qgls build, with every value left at the base defaults.
 */
package com.android.appconfig;

public class QglsAppImp extends BaseAppConfig {
    public QglsAppImp() {
        super(AppConfigManager.package_name_qgls);
    }
}
