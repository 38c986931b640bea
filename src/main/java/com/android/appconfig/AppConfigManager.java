/*
 * Holds per-app configuration objects keyed by package name and exposes one of them through the
 * iAppConfig interface. Constructing the manager offers every known package's implementation to
 * addConfig. addConfig keeps only the entry whose key is package_name_mrfc, so the static apps map
 * ends up with at most that one entry. getInstance builds the singleton lazily and throws if
 * construction left the map empty. Every interface getter then forwards to the entry stored under
 * package_name_mrfc, so callers should obtain the manager through getInstance, which checks that
 * the entry exists.
 */
package com.android.appconfig;

import java.util.HashMap;

public class AppConfigManager implements iAppConfig {
    /**
     * The field is volatile so that a thread reading a non-null value in the unlocked check of
     * getInstance also sees the finished constructor's effects.
     */
    private static volatile AppConfigManager appConfigManager;
    public static final String SMKEY = "YOUR_SM_PUBLIC_KEY";

    public static final String package_name_rzjz = "com.rzjz.grill";
    public static final String package_name_mrfc = "com.slkd.oweij";
    public static final String package_name_mhqq = "com.mqjkl.colball";
    public static final String package_name_wyjls = "com.sjoi.jika";
    public static final String package_name_qmxfk = "com.hklqm.blocktogether";
    public static final String package_name_klyst = "com.klyst.drdfg";
    public static final String package_name_lxtt = "com.lxtt.rgszg";
    public static final String package_name_wgmxa = "com.thread.wgmxa";
    public static final String package_name_wydcz = "com.dsldiv.ldwkys";
    public static final String package_name_qgls = "com.qgls.neet";
    public static final String package_name_xyfdc = "com.kcrg.xyfdc";
    public static final String package_name_bbdw = "com.bbdw.screw";
    public static final String package_name_lscbt = "com.screw.remove";
    public static final String package_name_lszj = "com.halksdj.master";
    public static final String package_name_kxlxt = "com.fnopy.kdxblx";
    public static final String package_name_wanls = "com.turnscrew.wanls";
    public static final String package_name_clothesshop = "com.clothesshop.outlets";
    public static final String package_name_fczw = "com.king.mahjong";
    public static final String package_name_tqbnt = "com.cannotstop.pinballgame";
    public static final String package_name_cpwzq = "com.abti.xyzc";
    public static final String package_name_zcxxx = "com.zdyg.zcbtl";
    public static final String package_name_fanpaiyx = "com.rzfpyx.dominox";
    public static final String package_name_hlgh = "com.flowers.heddk";
    public static final String package_name_cymm = "com.cymm.dddjls";
    public static final String package_name_wykgc = "com.sldfja.jfsie";
    public static final String package_name_dddjls = "com.djls.sdggh";
    public static final String package_name_zlge = "com.cxk.ctrap";
    public static final String package_name_kxzde = "com.guse.kxvdae";
    public static final String package_name_yqljy = "com.norrilin.yqljy";
    public static final String package_name_jswzq = "com.rope.numone";
    public static final String package_name_fruitbowl = "com.fruitplateddd.synthetic";
    public static final String package_name_fklft = "com.bjzjy.fklft";
    public static final String package_name_ghgs = "com.ceebh.gjhdwh";

    /**
     * The map is static and shared by all instances, and it is public, so code outside this class
     * can also add or remove entries.
     */
    public static HashMap<String, iAppConfig> apps = new HashMap<>();

    // Only the configuration of the package this build targets is registered
    public static void addConfig(String aPackageName, iAppConfig iappconfig) {
        // Calling equals on the constant handles a null aPackageName without a
        // NullPointerException: null simply fails the test and nothing is stored.
        if (package_name_mrfc.equals(aPackageName) == false)
            return;
        // put replaces any earlier value under the same key, so building a second manager swaps in
        // a fresh MrfcAppImp instead of adding a duplicate.
        apps.put(aPackageName, iappconfig);
    }

    public static AppConfigManager getInstance() {
        // The first check runs without locking, so calls after initialisation return without
        // entering the synchronized block.
        if (appConfigManager == null) {
            synchronized (AppConfigManager.class) {
                // The check is repeated inside the lock because another thread may have created
                // the instance while this one waited for the monitor.
                if (appConfigManager == null) {
                    appConfigManager = new AppConfigManager();
                    // addConfig through this class admits only the package_name_mrfc key, so an
                    // empty map here means no configuration was registered for that package, and
                    // the RuntimeException message names it.
                    if (apps.size() == 0) {
                        throw new RuntimeException("找不到" + package_name_mrfc + "对应的配置");
                    }
                }
            }
        }
        return appConfigManager;
    }

    /**
     * Each of the 33 calls below creates its implementation object, but addConfig discards every
     * one whose package is not package_name_mrfc. The inner braces are only a plain block and do
     * not change scope or order.
     */
    public AppConfigManager() {
        {
            addConfig(package_name_rzjz, new GrillAppImp());
            addConfig(package_name_xyfdc, new FishAppImp());
            addConfig(package_name_fklft, new TetrisGemAppImp());
            addConfig(package_name_qmxfk, new TetrisGem2AppImp());
            addConfig(package_name_mhqq, new ZumaAppImp());
            addConfig(package_name_zlge, new ZlgeAppImp());
            addConfig(package_name_wyjls, new WyjlsAppImp());
            addConfig(package_name_ghgs, new GhgsAppImp());
            addConfig(package_name_klyst, new KlystAppImp());
            addConfig(package_name_lxtt, new LxttAppImp());
            addConfig(package_name_qgls, new QglsAppImp());
            addConfig(package_name_cpwzq, new CpwzqAppImp());
            addConfig(package_name_clothesshop, new ClothesshopAppImp());
            addConfig(package_name_fruitbowl, new FruitBowlImp());
            addConfig(package_name_jswzq, new JswzqAppImp());
            addConfig(package_name_zcxxx, new ZcxxxAppImp());
            addConfig(package_name_kxlxt, new KxlxtAppImp());
            addConfig(package_name_tqbnt, new Merge2048Imp());
            addConfig(package_name_lszj, new LszjAppImp());
            addConfig(package_name_wanls, new WanlsAppImp());
            addConfig(package_name_fanpaiyx, new FanpaiyxAppImp());
            addConfig(package_name_fczw, new FczwAppImp());
            addConfig(package_name_lscbt, new LscbtAppImp());
            addConfig(package_name_kxzde, new KxzdeAppImp());
            addConfig(package_name_wydcz, new WydczAppImp());
            addConfig(package_name_dddjls, new DddjlsAppImp());
            addConfig(package_name_hlgh, new HlghAppImp());
            addConfig(package_name_yqljy, new YqljyAppImp());
            addConfig(package_name_bbdw, new BbdwAppImp());
            // This is the only registration that addConfig keeps, so it supplies every value the
            // getters below return.
            addConfig(package_name_mrfc, new MrfcAppImp());
            addConfig(package_name_wgmxa, new WgmxaAppImp());
            addConfig(package_name_wykgc, new WykgcAppImp());
            addConfig(package_name_cymm, new CymmAppImp());
        }
    }

    @Override
    public String getZFBAppid() {
        // Like every getter below, this looks up the package_name_mrfc entry at call time and
        // delegates to it. A missing entry would raise a NullPointerException, which getInstance
        // rules out for entries added through addConfig.
        return apps.get(package_name_mrfc).getZFBAppid();
    }

    @Override
    public String getpackageName() {
        return apps.get(package_name_mrfc).getpackageName();
    }

    @Override
    public String getBaseUrl() {
        return apps.get(package_name_mrfc).getBaseUrl();
    }

    @Override
    public String getWXID() {
        return apps.get(package_name_mrfc).getWXID();
    }

    @Override
    public String getSlsProject() {
        return apps.get(package_name_mrfc).getSlsProject();
    }

    @Override
    public String getSlsLogStoreName() {
        return apps.get(package_name_mrfc).getSlsLogStoreName();
    }

    @Override
    public String getTalkingDataKey() {
        return apps.get(package_name_mrfc).getTalkingDataKey();
    }

    @Override
    public String getBuglyAppID() {
        return apps.get(package_name_mrfc).getBuglyAppID();
    }

    @Override
    public String getTTKEY() {
        return apps.get(package_name_mrfc).getTTKEY();
    }

    @Override
    public String getKSKEY() {
        return apps.get(package_name_mrfc).getKSKEY();
    }

    @Override
    public String getSSPSKEY() {
        return apps.get(package_name_mrfc).getSSPSKEY();
    }

    @Override
    public String getGDT() {
        return apps.get(package_name_mrfc).getGDT();
    }

    @Override
    public String getMQGroupId() {
        return apps.get(package_name_mrfc).getMQGroupId();
    }

    @Override
    public String getMQAppKey() {
        return apps.get(package_name_mrfc).getMQAppKey();
    }

    @Override
    public String getSMKEY() {
        return apps.get(package_name_mrfc).getSMKEY();
    }

    @Override
    public int getBannerSlotId() {
        // The ad slot getters return int, so the delegate's primitive value is passed through
        // unchanged with no lookup-time conversion.
        return apps.get(package_name_mrfc).getBannerSlotId();
    }

    @Override
    public int getAnswerSlotId() {
        return apps.get(package_name_mrfc).getAnswerSlotId();
    }

    @Override
    public int getForceAnswerSlotId() {
        return apps.get(package_name_mrfc).getForceAnswerSlotId();
    }

    @Override
    public int getImgSlotId() {
        return apps.get(package_name_mrfc).getImgSlotId();
    }

    @Override
    public int getRewardSlotId() {
        return apps.get(package_name_mrfc).getRewardSlotId();
    }

    @Override
    public int getSplashSlotId() {
        return apps.get(package_name_mrfc).getSplashSlotId();
    }

    @Override
    public int getFullScreenSlotId() {
        return apps.get(package_name_mrfc).getFullScreenSlotId();
    }

    @Override
    public int getInsertSlotId() {
        return apps.get(package_name_mrfc).getInsertSlotId();
    }

    @Override
    public int getHotSplashSlotId() {
        return apps.get(package_name_mrfc).getHotSplashSlotId();
    }

    @Override
    public String getHuoShanSafeSDK() {
        return apps.get(package_name_mrfc).getHuoShanSafeSDK();
    }

    @Override
    public String getHuoShanSDKLicenseStr() {
        return apps.get(package_name_mrfc).getHuoShanSDKLicenseStr();
    }

    @Override
    public String getUrlPrivacy() {
        return apps.get(package_name_mrfc).getUrlPrivacy();
    }

    @Override
    public String getUrlDeal() {
        return apps.get(package_name_mrfc).getUrlDeal();
    }

    @Override
    public String getUrlTestDeal() {
        return apps.get(package_name_mrfc).getUrlTestDeal();
    }

    @Override
    public String getAppName() {
        // The app name comes from the same single registered entry, so it always matches the
        // package whose keys the other getters return.
        return apps.get(package_name_mrfc).getAppName();
    }

}
