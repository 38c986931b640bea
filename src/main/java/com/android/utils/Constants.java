/*
 * Process-wide mutable values shared between screens.
 */
package com.android.utils;

public class Constants {
    /** Where the current WeChat login started; WXEntryActivity reports it and resets it. */
    public static String mWXFrom = "";
}
