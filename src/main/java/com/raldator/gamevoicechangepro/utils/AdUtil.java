package com.raldator.gamevoicechangepro.utils;

import android.app.Activity;
import android.view.ViewGroup;

import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.SplashAdCallBack;
import com.raldator.zh.bafenyilib.config.BFYConfig;

public class AdUtil {

    /**
     * A VIP skips the ad; otherwise the ad library shows its splash ad in container, and the app
     * moves on when it ends or when there is none.
     */
    public static void showSplashAd(Activity activity, ViewGroup container, boolean isVip, AdConfig.SplashCallBack callBack) {
        if (isVip) {
            callBack.skipNextPager();
            return;
        }
        BFYAdMethod.showSplashAd(activity, container, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new SplashAdCallBack() {
            @Override
            public void onADDismissed() {
                callBack.skipNextPager();
            }

            @Override
            public void onNoAD(String error) {
                callBack.skipNextPager();
            }
        });
    }
}
