// Stand-in for the maker's ad library (an ad service that can't be had here): the full-screen
// video callback.
package com.bfy.adlibrary.impl;

public interface FullScreenVideoAdCallback {
    void error(boolean isAdReadyLoading, String errorCode, int type);

    void onRewardSuccessShow();

    void OnClose();
}
