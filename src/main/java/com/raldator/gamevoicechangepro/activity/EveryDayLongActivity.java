/*
 * Shows one image resource in a screen whose image view takes the proportions passed in by the
 * launching intent. initView reads the "width", "height" and "src" int extras and passes them to
 * showImage. showImage sets a ConstraintLayout dimension ratio on iv_src. For very tall images on
 * releases before API 26, it decodes the bitmap and scales it down so its height fits the texture
 * limit from getOpenglRenderLimitValue. The back button finishes the activity.
 */
package com.raldator.gamevoicechangepro.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.gamevoicechangepro.R;
import com.raldator.gamevoicechangepro.base.BaseActivity;
import com.raldator.gamevoicechangepro.utils.CommonUtil;

public class EveryDayLongActivity extends BaseActivity {

    @BindView(R.id.iv_screen)
    ImageView iv_screen;
    @BindView(R.id.iv_src)
    ImageView iv_src;

    @Override
    protected int getLayout() {
        return R.layout.activity_every_day_long;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        Intent intent = getIntent();
        if(intent != null) {
            // Missing extras default to 0 for all three values.
            showImage(intent.getIntExtra("width",0), intent.getIntExtra("height",0), intent.getIntExtra("src",0));
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View v) {
        if(isFastClick()) return;
        if(v.getId() == R.id.iv_back) {
            finish();
        }

    }

    private void showImage(int width, int height, int imageSrc){
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv_src.getLayoutParams();
        // The ratio string is width:height; for example, 750 and 4000 give "750:4000", so the view
        // is sized to the image's proportions.
        layoutParams.dimensionRatio = width+":"+height;
        // This is integer division, so only ratios of 6 or more take this branch: 750x4000 gives 5
        // and is set directly, while 750x4500 gives 6.
        if(height/width > 5) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) { // android sdk 26及以上版本不处理超大图
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageSrc);
                int openGlRenderLimitValue = getOpenglRenderLimitValue();
                if (bitmap.getHeight() > openGlRenderLimitValue) {
                    // Width is scaled by the same factor as height: a 1080x12000 bitmap with a
                    // 4096 limit becomes (1080*4096)/12000 = 368 wide and 4096 tall.
                    bitmap = CommonUtil.resizeBitmap(bitmap, (bitmap.getWidth() * openGlRenderLimitValue) / bitmap.getHeight(), openGlRenderLimitValue);
                }
                iv_src.setImageBitmap(bitmap);
            }else {
                iv_src.setImageResource(imageSrc);
            }
        }else {
            iv_src.setImageResource(imageSrc);
        }
        // Setting the params back requests a new layout, so the changed dimensionRatio is applied.
        iv_src.setLayoutParams(layoutParams);
    }

    /**
     * Chooses the CommonUtil query by API level (N and above, or below). A result of 0 is treated
     * as unknown and replaced with 4096 pixels.
     */
    private int getOpenglRenderLimitValue(){
        int openGlRenderLimitValue;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){ // android 7.0及以上版本
            openGlRenderLimitValue = CommonUtil.getOpenglRenderLimitEqualAboveLollipop();
        }else { // android 7.0以下
            openGlRenderLimitValue = CommonUtil.getOpenglRenderLimitBelowLollipop();
        }
        if(openGlRenderLimitValue == 0) {
            openGlRenderLimitValue = 4096; // 默认限制为4096
        }
        return openGlRenderLimitValue;
    }
}
