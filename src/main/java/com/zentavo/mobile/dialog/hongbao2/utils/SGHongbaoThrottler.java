/*
 * Runs a task at once only when more than delay milliseconds have passed since the last run; calls
 * inside that window are dropped, not queued.
 */
package com.zentavo.mobile.dialog.hongbao2.utils;

public class SGHongbaoThrottler {
    private final long delay;
    private long lastExecution = 0;

    public SGHongbaoThrottler(long delay) {
        this.delay = delay;
    }

    public void throttle(Runnable runnable) {
        long now = System.currentTimeMillis();
        if (now - lastExecution > delay) {
            lastExecution = now;
            runnable.run();
        }
    }
}
