/*
 * Static notes screen: it sets up the top image via the base class helper and closes on the back
 * button.
 */
package com.raldator.gamevoicechangepro.activity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.raldator.gamevoicechangepro.R;
import com.raldator.gamevoicechangepro.base.BaseActivity;

public class AttentionActivity extends BaseActivity {
    @BindView(R.id.iv_screen)
    ImageView iv_screen;

    @Override
    protected int getLayout() {
        return R.layout.activity_attention;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        onViewClicked();
    }

    public void onViewClicked() {
        // Wires only iv_back; any other id reaching this listener is ignored.
        addClick(new int[]{R.id.iv_back}, view -> {
            if(view.getId() == R.id.iv_back) {
                finish();
            }
        });
    }

}
