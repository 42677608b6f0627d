/*
 * A callback pair for a choice: OnConfirm on acceptance, OnRejection on refusal.
 */
package com.raldator.gamevoicechangepro.utils;

public interface OnClickCallBack {
    void OnConfirm();

    void OnRejection();
}
