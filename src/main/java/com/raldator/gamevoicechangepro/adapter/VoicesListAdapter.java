/*
 * Binds each VoicesInfo of a list to a row showing its name, its effect when there is one, its
 * length and a vip badge, and plays its audio through MediaUtil on tap. The adapter holds one
 * shared soundEff animation. A tap stops the previous row's animation, takes the tapped row's
 * play-icon background as the new one and starts it. The playback's completion callback then stops
 * exactly that animation. Whether a row is locked is read from the "is_vip" preference at bind
 * time.
 */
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
import com.raldator.gamevoicechangepro.utils.DialogUtil;
import com.raldator.gamevoicechangepro.utils.MediaUtil;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import java.util.List;

/**
 * A row per clip of a voice pack (or saved voice, with its effect); tapping plays it. A vip clip
 * is locked for a user who is not VIP: tapping it asks the user to get VIP instead.
 */
public class VoicesListAdapter extends RecyclerView.Adapter<VoicesListAdapter.ViewHolder> {
    private final BaseActivity activity;
    private final List<VoicesInfo> list;
    /**
     * The animation of the row that plays now; never null, so it can always be stopped.
     */
    public AnimationDrawable soundEff = new AnimationDrawable();

    public VoicesListAdapter(BaseActivity activity, List<VoicesInfo> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_voices_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VoicesInfo info = list.get(position);
        // A row is locked only when the clip has vip 1 and the stored "is_vip" flag is false,
        // which is the default when the flag was never set. The value is captured when the row is
        // bound, so a change in VIP status shows only after the row is bound again.
        boolean locked = info.getVip() == 1 && !PreferenceUtil.getBoolean("is_vip", false);
        holder.tvName.setText(info.getName());
        holder.tvEffect.setText(info.getEffect());
        // A null effect hides the label rather than showing empty text.
        holder.tvEffect.setVisibility(info.getEffect() == null ? View.GONE : View.VISIBLE);
        holder.tvLength.setText(info.getLength() + " ''");
        holder.ivVip.setVisibility(locked ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (locked) {
                DialogUtil.showStartTaskFirst(activity);
                return;
            }
            soundEff.stop();
            // Expects the play icon's background to be an AnimationDrawable; any other drawable
            // throws ClassCastException on tap.
            soundEff = (AnimationDrawable) holder.ivPlay.getBackground();
            soundEff.start();
            // Captured in a local so that the completion callback stops this row's animation, even
            // if a later tap has since replaced soundEff.
            AnimationDrawable started = soundEff;
            MediaUtil.play(info.getAudio(), mp -> started.stop());
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivPlay;
        final ImageView ivVip;
        final TextView tvName;
        final TextView tvEffect;
        final TextView tvLength;

        ViewHolder(View itemView) {
            super(itemView);
            ivPlay = itemView.findViewById(R.id.iv_voice_play);
            ivVip = itemView.findViewById(R.id.iv_voice_vip);
            tvName = itemView.findViewById(R.id.tv_voice_name);
            tvEffect = itemView.findViewById(R.id.tv_voice_effect);
            tvLength = itemView.findViewById(R.id.tv_voice_length);
        }
    }
}
