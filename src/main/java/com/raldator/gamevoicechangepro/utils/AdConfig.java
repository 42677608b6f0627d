package com.raldator.gamevoicechangepro.utils;

public class AdConfig {

    public interface SplashCallBack {
        /**
         * The splash is over (ad closed, no ad, or a VIP): go on to the next screen.
         */
        void skipNextPager();
    }
}
