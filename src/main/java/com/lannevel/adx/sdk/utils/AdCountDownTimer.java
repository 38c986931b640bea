/*
 * Subclasses still implement onTick and onFinish; both constructor durations are in milliseconds,
 * as CountDownTimer takes them.
 */
package com.lannevel.adx.sdk.utils;

import android.os.CountDownTimer;

/** The platform's CountDownTimer under the SDK's own name. */
public abstract class AdCountDownTimer extends CountDownTimer {
    public AdCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
