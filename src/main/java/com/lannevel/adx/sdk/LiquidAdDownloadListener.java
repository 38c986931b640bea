package com.lannevel.adx.sdk;

/** Listener of an ad's app download; the ads keep it and hand it to AdUtils.handleClick. */
public interface LiquidAdDownloadListener {
}
