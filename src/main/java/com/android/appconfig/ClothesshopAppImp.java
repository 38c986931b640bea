/*
 * Configuration of the package_name_clothesshop build, with every value left at the base defaults.
 */
package com.android.appconfig;

public class ClothesshopAppImp extends BaseAppConfig {
    public ClothesshopAppImp() {
        super(AppConfigManager.package_name_clothesshop);
    }
}
