/*
 * Shows a mixed list of NewsDetailBean rows in a RecyclerView, using three layouts: an ad
 * container, a two-picture row, and a news row that switches among no-image, one-image and
 * three-image sub-layouts. updateData either replaces the list and re-attaches the adapter, or
 * appends to it and redraws. onCreateViewHolder finds the bean through the position passed as view
 * type, and onBindViewHolder repeats the same getAd()-then-getAdType() checks to cast the holder,
 * so both methods must keep those checks in the same order. Taps on picture and news rows start
 * activities from the parent activity, gated by the shared isFastClick timer.
 */
package com.raldator.bfynewslibrary.news;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.bfynewslibrary.R;
import com.raldator.bfynewslibrary.ad.NewAdUtil;
import com.raldator.bfynewslibrary.beautypic.activity.BeautyPicListActivity;
import com.raldator.bfynewslibrary.beautypic.util.GlideRoundTransform;
import com.raldator.bfynewslibrary.request.NewsDetailBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class NewsListAdapter extends RecyclerView.Adapter {

    /**
     * Null until the first updateData call; getItemCount reports 0 until then, so no row is
     * created or bound before data arrives.
     */
    private ArrayList<NewsDetailBean> newsDetailBeans;
    /**
     * Static, so the 500 ms window is shared by every adapter instance: a tap accepted in one list
     * blocks taps in another list for that long.
     */
    private static long lastClickTime;
    /**
     * Used to inflate rows, to give Glide its context, to bind ads and to start the detail
     * activities.
     */
    private AppCompatActivity parent_activity;

    /**
     * With isFresh set, the list is replaced by a new copy of mlist. Otherwise mlist is appended,
     * creating the list if needed. Only the ArrayList is new; the beans themselves are shared with
     * the caller.
     */
    public void updateData(RecyclerView recyclerView, ArrayList<NewsDetailBean> mlist, boolean isFresh) {
        if (isFresh) {
            newsDetailBeans = new ArrayList<>();
            newsDetailBeans.addAll(mlist);
            // Setting the same adapter again, instead of notifying, makes the RecyclerView lay the
            // list out again from scratch for the replaced data.
            recyclerView.setAdapter(this);
        } else {
            if (newsDetailBeans == null) {
                newsDetailBeans = new ArrayList<>();
            }
            newsDetailBeans.addAll(mlist);
            // Every row is redrawn, not just the appended range.
            notifyDataSetChanged();
        }
    }

    public NewsListAdapter(AppCompatActivity parent_activity) {
        this.parent_activity = parent_activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // view type is the item position, see getItemViewType
        NewsDetailBean newsDetailBean = newsDetailBeans.get(viewType);
        // The ad flag is tested first, so an ad bean always gets the ad layout whatever its
        // getAdType() is; type 2 only picks the picture row for non-ad beans.
        if (newsDetailBean.getAd()) {
            return new AdViewHolder(LayoutInflater.from(parent_activity).inflate(R.layout.item_news_ad, parent, false));
        } else if (newsDetailBean.getAdType() == 2) {
            return new MvViewHolder(LayoutInflater.from(parent_activity).inflate(R.layout.item_news_mv, parent, false));
        } else {
            return new CustomViewHolder(LayoutInflater.from(parent_activity).inflate(R.layout.item_news_list, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Log.i("weibo", "onBindViewHolder: "+position);
        NewsDetailBean newsDetailBean = newsDetailBeans.get(position);
        if (newsDetailBean.getAd()) {
            AdViewHolder viewHolder = (AdViewHolder) holder;
            // Because the view type is the position, a holder is only ever reused for its own row,
            // so a container that already has a child already shows this row's ad and is left
            // alone. Ad type 0 is bound through NewAdUtil with getTtad(); ad type 1 adds getQqad()
            // as a child and then renders it; any other type leaves the container empty.
            if (viewHolder.container.getChildCount() <= 0) {
                if (newsDetailBean.getAdType() == 0) {
                    NewAdUtil.bindAdListener(parent_activity, newsDetailBean.getTtad(), viewHolder.container);
                } else if (newsDetailBean.getAdType() == 1) {
                    viewHolder.container.addView(newsDetailBean.getQqad());
                    newsDetailBean.getQqad().render();
                }
            }
        } else if (newsDetailBean.getAdType() == 2) {
            MvViewHolder viewHolder = (MvViewHolder) holder;
            // Both pictures load with these options: center crop, high priority, all disk caching,
            // and GlideRoundTransform(8).
            RequestOptions requestOptions = new RequestOptions().centerCrop().priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL);
            BitmapTransformation transforms = new GlideRoundTransform(8);
            requestOptions.transform(transforms);
            Glide.with(parent_activity).load(newsDetailBean.getMv_img1()).apply(requestOptions).into(viewHolder.iv_img1);
            Glide.with(parent_activity).load(newsDetailBean.getMv_img2()).apply(requestOptions).into(viewHolder.iv_img2);
            viewHolder.tv_title1.setText(newsDetailBean.getMv_title1());
            viewHolder.tv_title2.setText(newsDetailBean.getMv_title2());
            // Opens BeautyPicListActivity with no extras.
            viewHolder.itemView.setOnClickListener(v -> {
                //防暴击
                if (!isFastClick()) {
                    Intent intent = new Intent(parent_activity, BeautyPicListActivity.class);
                    parent_activity.startActivity(intent);
                }
            });

        } else {
            CustomViewHolder viewHolder = (CustomViewHolder) holder;
            viewHolder.tv_source.setText(newsDetailBean.getSource());
            // The layout is chosen by picture count. With no picture, only the title shows. With
            // fewer than three URLs, only the first URL is used. With three or more, the first
            // three are used; for example, five URLs show images 0, 1 and 2.
            if (!newsDetailBean.isHavePic()) {
                setShowView(viewHolder, true, false, false);
                viewHolder.tv_no_image_title.setText(newsDetailBean.getTitle());
            } else {
                if (newsDetailBean.getImageurls().size() < 3) {
                    setShowView(viewHolder, false, true, false);
                    viewHolder.tv_one_image_title.setText(newsDetailBean.getTitle());
                    Glide.with(parent_activity).load(newsDetailBean.getImageurls().get(0).getUrl()).into(viewHolder.iv_one_image);
                } else {
                    setShowView(viewHolder, false, false, true);
                    viewHolder.tv_three_image_title.setText(newsDetailBean.getTitle());
                    Glide.with(parent_activity).load(newsDetailBean.getImageurls().get(0).getUrl()).into(viewHolder.iv_three_image_first);
                    Glide.with(parent_activity).load(newsDetailBean.getImageurls().get(1).getUrl()).into(viewHolder.iv_three_image_second);
                    Glide.with(parent_activity).load(newsDetailBean.getImageurls().get(2).getUrl()).into(viewHolder.iv_three_image_three);
                }
            }
            // The detail screen gets the HTML body, the title, a line made of the source and the
            // publish date joined by two spaces, and the channel id.
            holder.itemView.setOnClickListener(v -> {
                //防暴击
                if (!isFastClick()) {
                    Intent intent = new Intent(parent_activity, BFYNewDetailActivity.class);
                    intent.putExtra("htmlContent", newsDetailBean.getHtml());
                    intent.putExtra("title", newsDetailBean.getTitle());
                    intent.putExtra("desc", newsDetailBean.getSource() + "  " + newsDetailBean.getPubDate());
                    intent.putExtra("channel", newsDetailBean.getChannelId());
                    parent_activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Exactly one flag is true in every call here, so one sub-layout is visible and the other two
     * are GONE and take no space in a reused row.
     */
    private void setShowView(CustomViewHolder holder, boolean type_no, boolean type_one, boolean type_three) {
        holder.cl_type_no_image.setVisibility(type_no ? View.VISIBLE : View.GONE);
        holder.cl_type_one_image.setVisibility(type_one ? View.VISIBLE : View.GONE);
        holder.cl_type_three_image.setVisibility(type_three ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return newsDetailBeans == null ? 0 : newsDetailBeans.size();
    }

    /**
     * Returns true when less than 500 ms has passed since the last accepted tap. Only an accepted
     * tap moves lastClickTime. For example, taps at 0, 300 and 600 ms give false, true and false,
     * because the 600 ms tap is measured from 0, not from 300.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

    /**
     * The container receives the ad view; its child count tells onBindViewHolder whether the ad is
     * already attached.
     */
    private static class AdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout container;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
        }
    }

    /**
     * One holder carries all three sub-layouts; setShowView decides which one is visible for the
     * bound bean.
     */
    private static class CustomViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout cl_type_no_image, cl_type_one_image, cl_type_three_image;
        TextView tv_source, tv_no_image_title,
                tv_one_image_title, tv_three_image_title;
        ImageView iv_one_image, iv_three_image_first, iv_three_image_second
                , iv_three_image_three;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            cl_type_no_image = itemView.findViewById(R.id.cl_type_no_image);
            cl_type_one_image = itemView.findViewById(R.id.cl_type_one_image);
            cl_type_three_image = itemView.findViewById(R.id.cl_type_three_image);

            tv_source = itemView.findViewById(R.id.tv_source);

            tv_no_image_title = itemView.findViewById(R.id.tv_no_image_title);

            tv_one_image_title = itemView.findViewById(R.id.tv_one_image_title);
            iv_one_image = itemView.findViewById(R.id.iv_one_image);

            tv_three_image_title = itemView.findViewById(R.id.tv_three_image_title);
            iv_three_image_first = itemView.findViewById(R.id.iv_three_image_first);
            iv_three_image_second = itemView.findViewById(R.id.iv_three_image_second);
            iv_three_image_three = itemView.findViewById(R.id.iv_three_image_three);
        }
    }

    private static class MvViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img1, iv_img2;
        TextView tv_title1, tv_title2;

        public MvViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_img1 = itemView.findViewById(R.id.iv_img1);
            iv_img2 = itemView.findViewById(R.id.iv_img2);

            tv_title1 = itemView.findViewById(R.id.tv_title1);
            tv_title2 = itemView.findViewById(R.id.tv_title2);
        }
    }


    /**
     * Each position is its own view type, which is how onCreateViewHolder finds the bean to choose
     * a layout. The cost is that holders are never shared between positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
