package com.raldator.gamevoicechangepro.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The effect carousel's page transformer: pages away from the centre are smaller and lower, on a
 * curve.
 */
public class CurveTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.7f;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setTranslationY(page.getHeight() * 0.2f * distance * distance);
    }
}
