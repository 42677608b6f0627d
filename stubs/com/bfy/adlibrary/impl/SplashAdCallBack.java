// Stand-in for the maker's ad library (an ad service that can't be had here): the splash ad
// callback.
package com.bfy.adlibrary.impl;

public interface SplashAdCallBack {
    void onADDismissed();

    void onNoAD(String error);
}
