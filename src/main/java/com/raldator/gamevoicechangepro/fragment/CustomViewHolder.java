/*
 * Builds one banner page for a sound-effect entry by inflating the item layout and picking the
 * background of its ring image. When the entry is checked, the page position selects one of six
 * fixed images for positions 0 to 5. Otherwise the entry's own background resource is used.
 */
package com.raldator.gamevoicechangepro.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.raldator.gamevoicechangepro.R;
import com.raldator.gamevoicechangepro.bean.SoundEffectsInfo;
import com.ms.banner.holder.BannerViewHolder;

public class CustomViewHolder implements BannerViewHolder<SoundEffectsInfo> {
    /**
     * Overwritten on every createView call, so it only refers to the ring of the most recently
     * created page.
     */
    private ImageView iv_ring;

    @Override
    public View createView(Context context, int position, SoundEffectsInfo data) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_sound_effects, null);
        iv_ring = view.findViewById(R.id.iv_ring);
        if (data.isChecked()) {
            // A checked entry at position 6 or above matches no case and keeps whatever background
            // the layout gives it.
            switch (position) {
                case 0:
                    iv_ring.setBackground(ContextCompat.getDrawable(context, R.mipmap.icon_voice_original));
                    break;
                case 1:
                    iv_ring.setBackground(ContextCompat.getDrawable(context, R.mipmap.icon_voice_mengmei));
                    break;
                case 2:
                    iv_ring.setBackground(ContextCompat.getDrawable(context, R.mipmap.icon_voice_dashu));
                    break;
                case 3:
                    iv_ring.setBackground(ContextCompat.getDrawable(context, R.mipmap.icon_voice_jingsong));
                    break;
                case 4:
                    iv_ring.setBackground(ContextCompat.getDrawable(context, R.mipmap.icon_voice_gaoguai));
                    break;
                case 5:
                    iv_ring.setBackground(ContextCompat.getDrawable(context, R.mipmap.icon_voice_kongling));
                    break;

            }
        } else {
            // getBg() must return a valid drawable resource id, because it goes straight to
            // ContextCompat.getDrawable.
            iv_ring.setBackground(ContextCompat.getDrawable(context, data.getBg()));
        }

        return view;
    }

}
