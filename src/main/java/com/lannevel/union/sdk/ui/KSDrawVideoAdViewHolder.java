/*
 * Holds a KS draw ad's countdown text view; callers assign it, since the class never sets it.
 */
package com.lannevel.union.sdk.ui;

import android.widget.TextView;

/** The countdown of a KS draw ad's own view. */
public final class KSDrawVideoAdViewHolder {
    public TextView ad_video_time;
}
