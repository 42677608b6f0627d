/*
 * Binds VoicesFragment's annotated fields to views found by id in source, and sends clicks on
 * three views to target.onClick. The constructor does all lookups at once, and unbind undoes them
 * by nulling the fields and removing the listeners. VoicesFragment must not touch the bound fields
 * after unbind.
 */
package com.raldator.gamevoicechangepro.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldator.gamevoicechangepro.R;

public class VoicesFragment_ViewBinding implements Unbinder {
    private VoicesFragment target;

    /**
     * Kept so unbind can remove its listener; ivHomeRightClickView is kept for the same reason
     * even though that view has no field.
     */
    private View tvVipInstrClickView;

    private View tvFreeGetVipClickView;

    private View ivHomeRightClickView;

    public VoicesFragment_ViewBinding(final VoicesFragment target, View source) {
        this.target = target;

        View view;
        // The findRequired lookups throw if the layout lacks the id, so each of these ids must
        // exist in the inflated layout.
        target.radioGroupTab = Utils.findRequiredViewAsType(source, R.id.radio_group_tab, "field 'radioGroupTab'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.tv_vip_instr, "field 'tvVipInstr' and method 'onClick'");
        target.tvVipInstr = Utils.castView(view, R.id.tv_vip_instr, "field 'tvVipInstr'", TextView.class);
        tvVipInstrClickView = view;
        // DebouncingOnClickListener drops a click that follows another too closely, before
        // VoicesFragment.onClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tv_free_get_vip and tv_vip_instr share onClick, which treats both the same way.
        view = Utils.findRequiredView(source, R.id.tv_free_get_vip, "field 'tvFreeGetVip' and method 'onClick'");
        target.tvFreeGetVip = Utils.castView(view, R.id.tv_free_get_vip, "field 'tvFreeGetVip'", LinearLayout.class);
        tvFreeGetVipClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.iv_point = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'iv_point'", ImageView.class);
        target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_home_right, "method 'onClick'");
        ivHomeRightClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        VoicesFragment target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields is why VoicesFragment null-checks iv_point in its event handler.
        target.radioGroupTab = null;
        target.tvVipInstr = null;
        target.tvFreeGetVip = null;
        target.iv_point = null;
        target.iv_new_update = null;

        tvVipInstrClickView.setOnClickListener(null);
        tvVipInstrClickView = null;
        tvFreeGetVipClickView.setOnClickListener(null);
        tvFreeGetVipClickView = null;
        ivHomeRightClickView.setOnClickListener(null);
        ivHomeRightClickView = null;
    }
}
