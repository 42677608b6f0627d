/*
 * ButterKnife binding for AttentionActivity that finds iv_screen in the decor view on construction
 * and clears it on unbind.
 */
package com.raldator.gamevoicechangepro.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.gamevoicechangepro.R;

public class AttentionActivity_ViewBinding implements Unbinder {
    private AttentionActivity target;

    public AttentionActivity_ViewBinding(AttentionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AttentionActivity_ViewBinding(AttentionActivity target, View source) {
        this.target = target;

        // Throws if iv_screen is absent from the layout or is not an ImageView.
        target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    }

    @Override
    public void unbind() {
        AttentionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call hit the IllegalStateException above.
        this.target = null;

        target.iv_screen = null;
    }
}
