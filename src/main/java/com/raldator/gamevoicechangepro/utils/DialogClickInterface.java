package com.raldator.gamevoicechangepro.utils;

/**
 * The three answers to the first-launch notice.
 */
public interface DialogClickInterface {
    void onKnow();

    void onRefused();

    void onOnlyWatch();
}
