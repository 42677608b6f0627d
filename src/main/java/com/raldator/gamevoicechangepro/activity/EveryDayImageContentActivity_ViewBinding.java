/*
 * ButterKnife binding for EveryDayImageContentActivity: the constructor assigns the four views and
 * attaches a click listener on iv_back that forwards to onViewClicked. unbind undoes both, so the
 * listener no longer refers to the activity.
 */
package com.raldator.gamevoicechangepro.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldator.gamevoicechangepro.R;

public class EveryDayImageContentActivity_ViewBinding implements Unbinder {
    private EveryDayImageContentActivity target;

    /**
     * Kept so unbind can remove the listener from the same view it was set on.
     */
    private View ivBackClickView;

    public EveryDayImageContentActivity_ViewBinding(EveryDayImageContentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EveryDayImageContentActivity_ViewBinding(final EveryDayImageContentActivity target, View source) {
        this.target = target;

        target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
        target.iv_src = Utils.findRequiredViewAsType(source, R.id.iv_src, "field 'iv_src'", ImageView.class);
        target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        View view;
        // The message names the method, so a missing iv_back reports which binding required it.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackClickView = view;
        // DebouncingOnClickListener filters repeated taps before onViewClicked, which also runs
        // its own isFastClick check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        EveryDayImageContentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_screen = null;
        target.iv_src = null;
        target.tv_text = null;
        target.tv_title = null;

        // Removing the listener drops the anonymous class that captured the activity.
        ivBackClickView.setOnClickListener(null);
        ivBackClickView = null;
    }
}
