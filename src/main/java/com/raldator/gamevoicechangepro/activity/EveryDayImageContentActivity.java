/*
 * Shows an image, title and text supplied by the launching Intent under the keys "src", "title"
 * and "text", and closes on back. The back handler is attached by the generated binding class, not
 * by addClick.
 */
package com.raldator.gamevoicechangepro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.gamevoicechangepro.R;
import com.raldator.gamevoicechangepro.base.BaseActivity;

public class EveryDayImageContentActivity extends BaseActivity {
    @BindView(R.id.iv_screen)
    ImageView iv_screen;
    @BindView(R.id.iv_src)
    ImageView iv_src;
    @BindView(R.id.tv_text)
    TextView tv_text;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @Override
    protected int getLayout() {
        return R.layout.activity_every_day_image_content;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        // Missing extras yield resource id 0 and null strings, which are passed straight to the
        // views.
        if (getIntent() != null) {
            int src = getIntent().getIntExtra("src", 0);
            String text = getIntent().getStringExtra("text");
            String title = getIntent().getStringExtra("title");
            iv_src.setImageResource(src);
            tv_title.setText(title);
            tv_text.setText(text);
        }
    }

    /**
     * Bound by EveryDayImageContentActivity_ViewBinding, which calls this method from its click
     * listener.
     */
    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_back: //返回
                finish();
                break;
        }
    }

}
