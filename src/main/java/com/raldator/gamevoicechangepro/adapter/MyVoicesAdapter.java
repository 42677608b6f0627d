package com.raldator.gamevoicechangepro.adapter;

import com.raldator.gamevoicechangepro.base.BaseActivity;
import com.raldator.gamevoicechangepro.bean.VoicesInfo;

import io.realm.RealmResults;

/**
 * A row per saved voice (name, effect, length); tapping a row plays it with a playing animation.
 */
public class MyVoicesAdapter extends VoicesListAdapter {

    public MyVoicesAdapter(BaseActivity activity, RealmResults<VoicesInfo> list) {
        super(activity, list);
    }

    /**
     * Stops the playing animation.
     */
    public void setAnimation() {
        soundEff.stop();
    }
}
