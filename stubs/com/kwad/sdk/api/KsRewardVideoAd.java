// Stand-in for the KS ad SDK (an ad service, not rebuilt here): a loaded reward video ad (nothing here shows one).
package com.kwad.sdk.api;

public class KsRewardVideoAd {
}
