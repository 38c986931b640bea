/*
 * Configuration of the package_name_fruitbowl build, with every value left at the base defaults.
 */
package com.android.appconfig;

public class FruitBowlImp extends BaseAppConfig {
    public FruitBowlImp() {
        super(AppConfigManager.package_name_fruitbowl);
    }
}
