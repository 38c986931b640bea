// Stand-in for the GDT ad SDK (an ad service, not rebuilt here): global privacy settings, kept as set.
package com.qq.e.comm.managers.setting;

import java.util.Map;

/**
 * Settings are only stored and never read here, where the real SDK applies them to what it
 * collects.
 */
public class GlobalSetting {
    private static boolean enableCollectAppInstallStatus;
    private static Map<String, Boolean> agreeReadPrivacyInfo;
    private static Map<String, Boolean> convOptimizeInfo;

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        enableCollectAppInstallStatus = enable;
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
        agreeReadPrivacyInfo = info;
    }

    public static void setConvOptimizeInfo(Map<String, Boolean> info) {
        convOptimizeInfo = info;
    }
}
