/*
 * Feeds a ViewPager with one page per SoundEffectsInfo. Each page is built fresh by
 * CustomViewHolder when the pager asks for it, and it is removed from the container when the pager
 * drops it. The page view itself serves as the pager's key object. Because every key is reported
 * as gone on a data change, clearing the checked flags in resetNoSelectedStatus makes the pager
 * rebuild all pages.
 */
package com.raldator.gamevoicechangepro.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.raldator.gamevoicechangepro.bean.SoundEffectsInfo;
import com.raldator.gamevoicechangepro.fragment.CustomViewHolder;

import java.util.List;

/**
 * The pages of the effect carousel (vp_banner), one per sound effect, made by CustomViewHolder.
 */
public class SoundEffectsAdapter extends PagerAdapter {
    private final Activity activity;
    private final List<SoundEffectsInfo> list;

    public SoundEffectsAdapter(Activity activity, List<SoundEffectsInfo> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the view itself, so an identity check is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The page must be added to the container here, because the pager only holds on to the
        // returned key.
        View view = new CustomViewHolder().createView(activity, position, list.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Pages are made again on every change, so a redraw shows the new checked flags.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    /**
     * Clears the checked flag on every page; with POSITION_NONE, the pager then rebuilds each page
     * as unchecked.
     */
    public void resetNoSelectedStatus() {
        for (SoundEffectsInfo info : list) {
            info.setChecked(false);
        }
        notifyDataSetChanged();
    }
}
