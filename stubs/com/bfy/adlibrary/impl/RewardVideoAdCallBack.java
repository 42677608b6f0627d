// Stand-in for the maker's ad library (an ad service that can't be had here): the rewarded
// video callback.
package com.bfy.adlibrary.impl;

public interface RewardVideoAdCallBack {
    void onShowRewardVideo(boolean b);

    void onCloseRewardVideo(boolean isCompleted);

    void onGetReward(boolean b, int i, String s, int i1, String s1);

    void onErrorRewardVideo(boolean b, String platform, int code, boolean b1);
}
