/*
 * Process-wide settings held as mutable static fields: the switches that size express feed ads,
 * and the ad back end's address, which ReportHandler reads before every send.
 */
package com.lannevel.adx.sdk.base;

public class AdConstant {
    /** Express feed ads take the full width (ADSize.FULL_WIDTH) instead of the slot's width. */
    public static boolean isAdFullWidth = false;
    /** Express feed ads take the automatic height (ADSize.AUTO_HEIGHT) instead of the slot's height. */
    public static boolean isAdAutoHeight = false;
    /** Address of the ad back end, e.g. "http://127.0.0.1:8080"; unset, no report or bid request is sent. */
    public static String adServerUrl = null;
}
