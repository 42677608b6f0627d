/*
 * Connects a HomeFragment to the views of its inflated layout and later disconnects them. The
 * constructor looks up each required id under source and writes the found view into the fragment's
 * matching field. It also attaches debounced click listeners to three views, and all three forward
 * to the fragment's single onClick. The views that carry listeners are kept in this object's own
 * fields so unbind can detach them. unbind may run once per binding: it empties every field the
 * constructor filled, removes the three listeners and drops its reference to the fragment.
 */
package com.raldator.gamevoicechangepro.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldator.gamevoicechangepro.R;

import jaygoo.widget.wlv.WaveLineView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null here is how a second unbind call is
   * detected.
   */
  private HomeFragment target;

  /**
   * Held only so unbind can remove the listener; the fragment's own field for this view is cleared
   * separately.
   */
  private View tvVipInstrClickView;

  private View tvFreeGetVipClickView;

  /**
   * This view has no field in the fragment, so this reference is the only handle unbind has for
   * removing its listener.
   */
  private View ivHomeRightClickView;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, since the listener must be set
    // on the exact instance that was looked up.
    View view;
    // findRequiredViewAsType throws an exception naming the quoted field if the id is absent under
    // source or the view is of another type. A layout change that drops or retypes any of these
    // ids therefore breaks binding at once instead of leaving a null field.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvTime'", TextView.class);
    target.rlRecording = Utils.findRequiredViewAsType(source, R.id.rl_recording, "field 'rlRecording'", RelativeLayout.class);
    target.waveLineView = Utils.findRequiredViewAsType(source, R.id.waveLineView, "field 'waveLineView'", WaveLineView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.include = Utils.findRequiredView(source, R.id.include, "field 'include'");
    target.homeFragmentConstraintLayout = Utils.findRequiredViewAsType(source, R.id.home_fragment_constraintLayout, "field 'homeFragmentConstraintLayout'", ConstraintLayout.class);
    target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
    target.vp_banner = Utils.findRequiredViewAsType(source, R.id.vp_banner, "field 'vp_banner'", ViewPager.class);
    target.llSound = Utils.findRequiredViewAsType(source, R.id.ll_sound, "field 'llSound'", LinearLayout.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.tvSoundCount = Utils.findRequiredViewAsType(source, R.id.tv_sound_count, "field 'tvSoundCount'", TextView.class);
    target.ll_record_button = Utils.findRequiredViewAsType(source, R.id.ll_record_button, "field 'll_record_button'", LinearLayout.class);
    target.bgHomeFrament = Utils.findRequiredViewAsType(source, R.id.bg_home_frament, "field 'bgHomeFrament'", ImageView.class);
    target.ivSoundsEff = Utils.findRequiredViewAsType(source, R.id.iv_sounds_eff, "field 'ivSoundsEff'", ImageView.class);
    target.tv_record_save = Utils.findRequiredViewAsType(source, R.id.tv_record_save, "field 'tv_record_save'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_vip_instr, "field 'tvVipInstr' and method 'onClick'");
    target.tvVipInstr = Utils.castView(view, R.id.tv_vip_instr, "field 'tvVipInstr'", TextView.class);
    tvVipInstrClickView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous click's
    // re-enable step has run, then hands the clicked view to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, so the one onClick method serves all three listeners
        // and must tell them apart by view id.
        target.onClick(p0);
      }
    });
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
    target.ivRecord = Utils.findRequiredViewAsType(source, R.id.iv_record_action, "field 'ivRecord'", ImageView.class);
    // Bound for the click only; the description names just the method, and that is what appears in
    // the error if the id is missing.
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
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before anything else, so any call after this point, even if this
    // one fails part-way, hits the exception above.
    this.target = null;

    // Nulling the fragment's fields stops it holding on to views of a layout that is being torn
    // down.
    target.tvTime = null;
    target.rlRecording = null;
    target.waveLineView = null;
    target.nestedScrollView = null;
    target.include = null;
    target.homeFragmentConstraintLayout = null;
    target.iv_new_update = null;
    target.vp_banner = null;
    target.llSound = null;
    target.ivDelete = null;
    target.tvSoundCount = null;
    target.ll_record_button = null;
    target.bgHomeFrament = null;
    target.ivSoundsEff = null;
    target.tv_record_save = null;
    target.tvVipInstr = null;
    target.tvFreeGetVip = null;
    target.iv_point = null;
    target.ivRecord = null;

    // The listeners capture the fragment, so removing them also stops these views from keeping the
    // fragment reachable.
    tvVipInstrClickView.setOnClickListener(null);
    tvVipInstrClickView = null;
    tvFreeGetVipClickView.setOnClickListener(null);
    tvFreeGetVipClickView = null;
    ivHomeRightClickView.setOnClickListener(null);
    ivHomeRightClickView = null;
  }
}
