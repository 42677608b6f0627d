// Stand-in for the maker's ad library (an ad service that can't be had here): a plain
// replacement that never shows an ad. Every show request answers at once through its
// callback's no-ad path.
package com.bfy.adlibrary;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.bfy.adlibrary.impl.SplashAdCallBack;

public final class BFYAdMethod {
    /** How many times showFullScreenVideoAd was called. */
    public static int fullScreenVideoAdCalls;
    /** The callback of the last reward ad asked for, for a test to show that ad later. */
    public static RewardVideoAdCallBack lastRewardVideoAd;
    private static String oaid;
    private static boolean requestAndroidId;
    private static boolean initialised;

    public static void setOAID(String value) {
        oaid = value;
    }

    public static void setIsRequestAndroidId(boolean value) {
        requestAndroidId = value;
    }

    public static void initAd(Context context, String appName, boolean isDebug, String adJson, boolean b) {
        initialised = true;
    }

    public static boolean isNotInitAd() {
        return !initialised;
    }

    public static boolean isTTInit() {
        return initialised;
    }

    public static void showRewardVideoAd(Activity activity, boolean b, String adServer, String adJson, RewardVideoAdCallBack cb) {
        lastRewardVideoAd = cb;
        cb.onErrorRewardVideo(false, "tt", 0, false);
    }

    public static void showFullScreenVideoAd(Activity activity, String adServer, String adJson, FullScreenVideoAdCallback cb) {
        fullScreenVideoAdCalls++;
        cb.error(false, "no ad", 0);
    }

    public static void showSplashAd(Activity activity, ViewGroup container, String adServer, String adJson, SplashAdCallBack cb) {
        cb.onNoAD("no ad");
    }

    public static void onDestroy() {
    }
}
