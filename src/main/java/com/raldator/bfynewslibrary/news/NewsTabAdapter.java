/*
 * Provides the pages of a tabbed pager, one per channel, all built up front in the constructor.
 * One slot, chosen by `from`, gets a NovelFragment; every other slot gets a NewsListFragment for
 * that channel's id. Page titles come from the channel names, and the page count follows the
 * channel list.
 */
package com.raldator.bfynewslibrary.news;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.raldator.bfynewslibrary.request.NewsCateBean;

import java.util.ArrayList;

public class NewsTabAdapter extends FragmentStatePagerAdapter {

    /**
     * Built once, so getItem hands the pager the same fragment instance for a position each time.
     */
    private ArrayList<Fragment> newsListFragments = new ArrayList<>();
    private ArrayList<NewsCateBean.ShowapiResBodyBean.ChannelListBean> channelListBeans;

    public NewsTabAdapter(AppCompatActivity activity, String from,
                          @NonNull FragmentManager fm, int behavior,
                          ArrayList<NewsCateBean.ShowapiResBodyBean.ChannelListBean> channelListBeans) {
        super(fm, behavior);
        this.channelListBeans = channelListBeans;
        for (int i = 0; i < channelListBeans.size(); i++) {
            // the novel tab sits first for "xiaoshuo", second otherwise
            boolean novelTabIsSecond = from.equals("xiaoshuo") ? false : true;
            // Example: with four channels and any `from` other than "xiaoshuo", index 1 is the
            // novel page and indexes 0, 2 and 3 are news pages. The novel slot still takes its
            // title from its channel, but that channel's id is not used.
            if (i == (novelTabIsSecond ? 1 : 0)) {
                newsListFragments.add(new NovelFragment(activity));
            } else {
                newsListFragments.add(new NewsListFragment(channelListBeans.get(i).getChannelId()));
            }
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return newsListFragments.get(position);
    }


    @Override
    public int getCount() {
        return channelListBeans.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return channelListBeans.get(position).getName();
    }
}
