/*
 * Counts down with the platform timer, recording in static fields shared by every instance when a
 * countdown began and whether one has started.
 */
package com.talratra.axe.utils;

import android.os.CountDownTimer;

public class VerificationCountDownTimer extends CountDownTimer {

    public static boolean FLAG_FIRST_IN = true;
    public static long curMillis;

    public VerificationCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * @param reset true 重置剩余时间 false 继续计时
     */
    public void timerStart(boolean reset) {
        if (reset) {
            // Without reset, the earlier timestamp is kept across restarts.
            curMillis = System.currentTimeMillis();
        }
        // Cleared on any start, reset or not.
        FLAG_FIRST_IN = false;
        start();
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

    }
}
