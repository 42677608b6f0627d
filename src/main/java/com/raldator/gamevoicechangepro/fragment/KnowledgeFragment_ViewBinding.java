/*
 * Connects a KnowledgeFragment to its layout. The constructor finds iv_screen and the eight tile
 * views under source and stores each in the fragment's field. It gives every tile a debounced
 * click listener that forwards the tapped view to onViewClicked. Each tile view is also kept here
 * so that unbind, which may run once, can detach its listener after clearing the fragment's fields
 * and its own reference to the fragment.
 */
package com.raldator.gamevoicechangepro.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldator.gamevoicechangepro.R;

public class KnowledgeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind checks for null to reject a second
   * call.
   */
  private KnowledgeFragment target;

  /**
   * One such field per tile, each holding the exact view whose listener unbind must remove later.
   */
  private View clFunctionOneClickView;

  private View clFunctionTwoClickView;

  private View clFunctionThreeClickView;

  private View clFunctionFourClickView;

  private View clFunctionFiveClickView;

  private View clFunctionSixClickView;

  private View clFunctionSevenClickView;

  private View clFunctionEightClickView;

  public KnowledgeFragment_ViewBinding(KnowledgeFragment target, View source) {
    this.target = target;

    // Reused for all eight tiles; each find, cast, store and listener step works on the view found
    // just before it.
    View view;
    // iv_screen is bound as a field only and gets no listener.
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    // findRequiredView throws an exception quoting this description when the id is missing, and
    // castView then throws if the view is not a ConstraintLayout.
    view = Utils.findRequiredView(source, R.id.cl_function_one, "field 'cl_function_one' and method 'onViewClicked'");
    target.cl_function_one = Utils.castView(view, R.id.cl_function_one, "field 'cl_function_one'", ConstraintLayout.class);
    clFunctionOneClickView = view;
    // The debouncing listener drops a click that comes before the previous one's re-enable step
    // has run. Clicks that get through reach onViewClicked, which applies its own fast-click check
    // as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight tiles reach this same handler, which picks the content to open from the view's
        // id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_function_two, "field 'cl_function_two' and method 'onViewClicked'");
    target.cl_function_two = Utils.castView(view, R.id.cl_function_two, "field 'cl_function_two'", ConstraintLayout.class);
    clFunctionTwoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_function_three, "field 'cl_function_three' and method 'onViewClicked'");
    target.cl_function_three = Utils.castView(view, R.id.cl_function_three, "field 'cl_function_three'", ConstraintLayout.class);
    clFunctionThreeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_function_four, "field 'cl_function_four' and method 'onViewClicked'");
    target.cl_function_four = Utils.castView(view, R.id.cl_function_four, "field 'cl_function_four'", ConstraintLayout.class);
    clFunctionFourClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_function_five, "field 'cl_function_five' and method 'onViewClicked'");
    target.cl_function_five = Utils.castView(view, R.id.cl_function_five, "field 'cl_function_five'", ConstraintLayout.class);
    clFunctionFiveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_function_six, "field 'cl_function_six' and method 'onViewClicked'");
    target.cl_function_six = Utils.castView(view, R.id.cl_function_six, "field 'cl_function_six'", ConstraintLayout.class);
    clFunctionSixClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_function_seven, "field 'cl_function_seven' and method 'onViewClicked'");
    target.cl_function_seven = Utils.castView(view, R.id.cl_function_seven, "field 'cl_function_seven'", ConstraintLayout.class);
    clFunctionSevenClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is the eighth and last tile; a ninth tile would need its own field here plus matching
    // lines in unbind.
    view = Utils.findRequiredView(source, R.id.cl_function_eight, "field 'cl_function_eight' and method 'onViewClicked'");
    target.cl_function_eight = Utils.castView(view, R.id.cl_function_eight, "field 'cl_function_eight'", ConstraintLayout.class);
    clFunctionEightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    KnowledgeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before anything else, so any later call hits the exception above.
    this.target = null;

    // Clearing these fields stops the fragment holding views from a layout that is being torn
    // down.
    target.iv_screen = null;
    target.cl_function_one = null;
    target.cl_function_two = null;
    target.cl_function_three = null;
    target.cl_function_four = null;
    target.cl_function_five = null;
    target.cl_function_six = null;
    target.cl_function_seven = null;
    target.cl_function_eight = null;

    // Removing each listener drops the reference it holds to the fragment, so the tiles no longer
    // keep the fragment reachable.
    clFunctionOneClickView.setOnClickListener(null);
    clFunctionOneClickView = null;
    clFunctionTwoClickView.setOnClickListener(null);
    clFunctionTwoClickView = null;
    clFunctionThreeClickView.setOnClickListener(null);
    clFunctionThreeClickView = null;
    clFunctionFourClickView.setOnClickListener(null);
    clFunctionFourClickView = null;
    clFunctionFiveClickView.setOnClickListener(null);
    clFunctionFiveClickView = null;
    clFunctionSixClickView.setOnClickListener(null);
    clFunctionSixClickView = null;
    clFunctionSevenClickView.setOnClickListener(null);
    clFunctionSevenClickView = null;
    clFunctionEightClickView.setOnClickListener(null);
    clFunctionEightClickView = null;
  }
}
