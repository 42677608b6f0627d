/*
 * Reward-ad outcome callbacks. The tests count each onRewardSuccessShow call as one grant.
 */
package com.raldator.gamevoicechangepro.utils;

public interface RewardCallBack {
    void onShowSuccess();

    void onRewardSuccessShow();

    void onRewardAgainError();
}
