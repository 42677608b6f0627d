/*
 * Binds MainActivity's layout views to its fields and sends clicks on four row views to the
 * activity's onViewClicked handler. The constructor finds each view by id under a source view,
 * which is the window's decor view by default. A required id that is missing or of the wrong type
 * makes the lookup throw. The four clickable views are kept in fields so that unbind can detach
 * their listeners and clear every activity field it set.
 */
package com.raldator.gamevoicechangepro.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldator.gamevoicechangepro.R;

public class MainActivity_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and cleared by unbind; null marks the binding as already released.
     */
    private MainActivity target;

    /**
     * Held only so unbind can remove this row's listener; the other three click-view fields follow
     * the same rule.
     */
    private View rlMainTwoClickView;

    private View rlMainHomeClickView;

    private View rlMainThreeClickView;

    private View rlMainSettingClickView;

    public MainActivity_ViewBinding(MainActivity target) {
        // Searching the decor view means the activity's layout must already be set on the window
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // The quoted field name is what the thrown error reports when the id is missing or the
        // view cannot be cast.
        target.fl_bottom = Utils.findRequiredViewAsType(source, R.id.fl_bottom, "field 'fl_bottom'", FrameLayout.class);
        target.rbt_main_home = Utils.findRequiredViewAsType(source, R.id.rbt_main_home, "field 'rbt_main_home'", RadioButton.class);
        target.rbt_main_two = Utils.findRequiredViewAsType(source, R.id.rbt_main_two, "field 'rbt_main_two'", RadioButton.class);
        target.iv_knowledge = Utils.findRequiredViewAsType(source, R.id.iv_knowledge, "field 'iv_knowledge'", ImageView.class);
        target.rbt_main_three = Utils.findRequiredViewAsType(source, R.id.rbt_main_three, "field 'rbt_main_three'", RadioButton.class);
        target.rbt_main_setting = Utils.findRequiredViewAsType(source, R.id.rbt_main_setting, "field 'rbt_main_setting'", RadioButton.class);
        target.home_frameLayout = Utils.findRequiredViewAsType(source, R.id.home_frameLayout, "field 'home_frameLayout'", FrameLayout.class);
        target.viewTag = Utils.findRequiredView(source, R.id.viewTag, "field 'viewTag'");
        target.cl_show_ad_over_tips = Utils.findRequiredViewAsType(source, R.id.cl_show_ad_over_tips, "field 'cl_show_ad_over_tips'", ConstraintLayout.class);
        target.ll_tips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'll_tips'", LinearLayout.class);
        target.iv_tips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'iv_tips'", ImageView.class);
        // All four rows share one handler, so onViewClicked has to tell them apart by the clicked
        // view's id.
        view = Utils.findRequiredView(source, R.id.rl_main_two, "method 'onViewClicked'");
        rlMainTwoClickView = view;
        // The debouncing listener drops repeat clicks that arrive before the previous one has been
        // handled, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_main_home, "method 'onViewClicked'");
        rlMainHomeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_main_three, "method 'onViewClicked'");
        rlMainThreeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_main_setting, "method 'onViewClicked'");
        rlMainSettingClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second call fails here rather than running on a null target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fl_bottom = null;
        target.rbt_main_home = null;
        target.rbt_main_two = null;
        target.iv_knowledge = null;
        target.rbt_main_three = null;
        target.rbt_main_setting = null;
        target.home_frameLayout = null;
        target.viewTag = null;
        target.cl_show_ad_over_tips = null;
        target.ll_tips = null;
        target.iv_tips = null;

        // Each listener captures the activity, so removing it breaks the link from the view back
        // to the activity.
        rlMainTwoClickView.setOnClickListener(null);
        rlMainTwoClickView = null;
        rlMainHomeClickView.setOnClickListener(null);
        rlMainHomeClickView = null;
        rlMainThreeClickView.setOnClickListener(null);
        rlMainThreeClickView = null;
        rlMainSettingClickView.setOnClickListener(null);
        rlMainSettingClickView = null;
    }
}
