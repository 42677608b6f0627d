/*
 * ButterKnife binding for EveryDayLongActivity: it fills the two image fields, routes back-button
 * clicks to onViewClicked, and unbind clears all of it. The one-argument constructor binds against
 * the window's decor view.
 */
package com.raldator.gamevoicechangepro.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldator.gamevoicechangepro.R;

public class EveryDayLongActivity_ViewBinding implements Unbinder {
  private EveryDayLongActivity target;

  private View ivBackClickView;

  public EveryDayLongActivity_ViewBinding(EveryDayLongActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EveryDayLongActivity_ViewBinding(final EveryDayLongActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent from the source view or has another type, so the
    // layout must contain iv_screen, iv_src and iv_back.
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    target.iv_src = Utils.findRequiredViewAsType(source, R.id.iv_src, "field 'iv_src'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    // The back view is kept so that unbind can detach its listener.
    ivBackClickView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before forwarding to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    EveryDayLongActivity target = this.target;
    // A second unbind call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_screen = null;
    target.iv_src = null;

    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
  }
}
