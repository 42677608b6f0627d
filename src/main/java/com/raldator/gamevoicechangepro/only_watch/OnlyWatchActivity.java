package com.raldator.gamevoicechangepro.only_watch;

import android.content.Intent;
import android.os.Bundle;

import com.raldator.gamevoicechangepro.R;
import com.raldator.gamevoicechangepro.activity.SplashActivity;
import com.raldator.gamevoicechangepro.base.BaseActivity;
import com.raldator.gamevoicechangepro.fragment.KnowledgeFragment;

/**
 * Browse-only mode: the knowledge tiles, without permissions or SDKs. Its button leaves the mode
 * through the splash, which asks the notice again.
 */
public class OnlyWatchActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_only_watch;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_only_watch, new KnowledgeFragment()).commit();
        }
        addClick(new int[]{R.id.tv_exit_only_watch}, view -> {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        });
    }
}
