// Stand-in for the Baidu ad SDK (an ad service, not rebuilt here): an express ad as BaiduNativeManager delivers it.
package com.baidu.mobads.sdk.api;

/**
 * Has no members here, unlike the SDK's class, which exposes the ad's view.
 */
public class ExpressResponse
{
}
