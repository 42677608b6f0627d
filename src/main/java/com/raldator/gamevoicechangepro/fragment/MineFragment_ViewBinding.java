/*
 * Connects a MineFragment to its layout. The constructor finds five required views by id, stores
 * them in the fragment's fields and gives iv_home_right a debounced listener that calls onClick.
 * unbind, which may run once, clears those fields and removes that listener.
 */
package com.raldator.gamevoicechangepro.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldator.gamevoicechangepro.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Kept only so unbind can remove the listener from the same view.
   */
  private View ivRightClickView;

  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_home_right, "field 'ivRight' and method 'onClick'");
    target.ivRight = Utils.castView(view, R.id.iv_home_right, "field 'ivRight'", ImageView.class);
    ivRightClickView = view;
    // Clicks pass ButterKnife's debounce here before onClick applies its own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.tv_no_record, "field 'tvNoRecord'", TextView.class);
    target.iv_point = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'iv_point'", ImageView.class);
    target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRight = null;
    target.tvNoRecord = null;
    target.iv_point = null;
    target.iv_new_update = null;
    target.recyclerView = null;

    ivRightClickView.setOnClickListener(null);
    ivRightClickView = null;
  }
}
