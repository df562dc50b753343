/*
 * Reports a tap within 500 ms of the previous call; every call, fast or not, resets the shared
 * timestamp.
 */
package com.telvolia.util;

/*核查是不是雙擊*/
public class ClickGuard {
    private static long lastClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean flag;

        flag = (time - lastClickTime) < 500;
        lastClickTime = time;
        return flag;
    }
}
