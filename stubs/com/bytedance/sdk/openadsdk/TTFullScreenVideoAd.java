// Stand-in for the CSJ ad SDK (an ad service, not rebuilt here): a loaded full-screen video ad (nothing here shows one).
package com.bytedance.sdk.openadsdk;

/**
 * This stub has no members. The SDK's full-screen video ad can be shown on an activity.
 */
public class TTFullScreenVideoAd {
}
