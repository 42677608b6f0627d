package com.raldator.gamevoicechangepro.utils;

public class DoubleClickUtil {
    private static long lastClickTime;

    /**
     * True for a click less than 800 ms after the last accepted one.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
