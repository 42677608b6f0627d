package com.raldator.gamevoicechangepro.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.gamevoicechangepro.R;
import com.raldator.gamevoicechangepro.base.BaseActivity;
import com.raldator.gamevoicechangepro.bean.VoicesInfo;
import com.raldator.gamevoicechangepro.utils.MediaUtil;

import io.realm.RealmResults;

/**
 * A row per saved voice (name, effect, length); tapping a row plays it with a playing animation.
 */
public class MyVoicesAdapter extends RecyclerView.Adapter<MyVoicesAdapter.ViewHolder> {
    private final BaseActivity activity;
    private final RealmResults<VoicesInfo> list;
    private AnimationDrawable playing;

    public MyVoicesAdapter(BaseActivity activity, RealmResults<VoicesInfo> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_my_voices, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VoicesInfo info = list.get(position);
        holder.tvName.setText(info.getName());
        holder.tvEffect.setText(info.getEffect());
        holder.tvLength.setText(info.getLength() + " ''");
        holder.itemView.setOnClickListener(v -> {
            setAnimation();
            playing = (AnimationDrawable) holder.ivPlay.getBackground();
            playing.start();
            AnimationDrawable started = playing;
            MediaUtil.play(info.getAudio(), mp -> started.stop());
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Stops the playing animation.
     */
    public void setAnimation() {
        if (playing != null) {
            playing.stop();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivPlay;
        final TextView tvName;
        final TextView tvEffect;
        final TextView tvLength;

        ViewHolder(View itemView) {
            super(itemView);
            ivPlay = itemView.findViewById(R.id.iv_voice_play);
            tvName = itemView.findViewById(R.id.tv_voice_name);
            tvEffect = itemView.findViewById(R.id.tv_voice_effect);
            tvLength = itemView.findViewById(R.id.tv_voice_length);
        }
    }
}
