/*
 * Contact screen with no fields of its own; its only behaviour is closing when pop_icon is tapped.
 */
package com.raldator.gamevoicechangepro.activity;

import android.os.Bundle;

import com.raldator.gamevoicechangepro.R;
import com.raldator.gamevoicechangepro.base.BaseActivity;

public class ContactUsActivity extends BaseActivity {
    @Override
    protected int getLayout() {
        return R.layout.activity_contact_us;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        onViewClicked();
    }

    public void onViewClicked() {
        // addClick comes from BaseActivity; pop_icon is the only id registered.
        addClick(new int[]{R.id.pop_icon}, view -> {
            if(view.getId() == R.id.pop_icon) {
                finish();
            }
        });
    }
}
