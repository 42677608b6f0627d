/*
 * Shows a tabbed list of voice categories: one radio button per entry in Constants.SOUND_RES_NAME,
 * and each button is tied to a VoicesListFragment that gets the json file at the same index in
 * json_arr. Tapping a tab swaps child fragments with hide/show in the child fragment manager, so
 * lists already opened keep their state, and lastSelectedPosition tracks which one is visible. The
 * header shows VIP status, a red dot and an update marker, set from PreferenceUtil and BFYConfig
 * values. Event-bus messages 2 and 5 update the VIP text and the dot.
 */
package com.raldator.gamevoicechangepro.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.gamevoicechangepro.Constants;
import com.raldator.gamevoicechangepro.MyApplication;
import com.raldator.gamevoicechangepro.R;
import com.raldator.gamevoicechangepro.activity.AboutActivity;
import com.raldator.gamevoicechangepro.base.BaseActivity;
import com.raldator.gamevoicechangepro.base.BaseFragment;
import com.raldator.gamevoicechangepro.utils.DateUtils;
import com.raldator.gamevoicechangepro.utils.DialogUtil;
import com.raldator.gamevoicechangepro.utils.DoubleClickUtil;
import com.raldator.gamevoicechangepro.utils.MediaUtil;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import java.util.ArrayList;

public class VoicesFragment extends BaseFragment {

    @BindView(R.id.radio_group_tab)
    RadioGroup radioGroupTab;
    @BindView(R.id.tv_vip_instr)
    TextView tvVipInstr;//VIP
    @BindView(R.id.tv_free_get_vip)
    LinearLayout tvFreeGetVip;
    private FragmentManager fm;
    /**
     * Built once by getFragments and kept across initView calls; index i holds the list for tab i.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Index of the child fragment now shown; toggleFragment hides this one before showing another,
     * so it must match what is visible.
     */
    private int lastSelectedPosition = 0;
    @BindView(R.id.iv_point)
    ImageView iv_point;
    @BindView(R.id.iv_new_update)
    ImageView iv_new_update;
    private Activity mActivity;

    /**
     * Indexed by tab position in getFragments, so it needs at least as many entries as
     * Constants.SOUND_RES_NAME, or that loop throws ArrayIndexOutOfBoundsException.
     */
    private String[] json_arr = {
            "daimeng.json", "luoli.json", "nvyou.json", "shaonv.json", "youxi.json"
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_voices;
    }

    @OnClick({R.id.iv_home_right, R.id.tv_free_get_vip, R.id.tv_vip_instr})
    public void onClick(View view) {
        // Fast repeated taps are dropped here, on top of the debounce the binding's listener
        // already applies.
        if (DoubleClickUtil.isFastDoubleClick()) return;//点击过快，不出效果
        switch (view.getId()) {
            case R.id.iv_home_right:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.tv_free_get_vip:
            case R.id.tv_vip_instr:
                //领取VIP
                if (!PreferenceUtil.getBoolean("is_vip", false)) {
                    DialogUtil.showStartTaskFirst((BaseActivity) mActivity);
                }
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mActivity = getActivity();
        //底部导航红点
        if (!PreferenceUtil.getString("HomeFragment_point", "0").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0"))) {
            iv_point.setVisibility(View.VISIBLE);
        }

        // toggleFragment uses fm and fragments set by initFragment; tab listeners only fire after
        // initView returns, so this order still works.
        initTab();
        initEvent();
        initFragment();

        if (PreferenceUtil.getBoolean("is_vip", false)) {
            toBeVip();
        } else {
            vipOverdue();
        }

        // The free-VIP entry is visible only when ads are on and the app is not in review; either
        // condition alone hides it.
        tvFreeGetVip.setVisibility(!BFYMethod.isShowAdState() || BFYMethod.isReviewState() ? View.GONE : View.VISIBLE);
        // Both versions are parsed as integers, so a non-numeric value throws
        // NumberFormatException; e.g. update "12" against app "11" shows the update marker.
        if (Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode())) {
            //有新版本
            showUpdateTips();

        }
    }


    /**
     * 展示有新版本提示
     */
    private void showUpdateTips() {
        //有新版本
        MyApplication.isOldUpdate = true;
        // While the update marker shows, the red dot is hidden, so the two never appear together
        // from this path.
        iv_point.setVisibility(View.INVISIBLE);
        iv_new_update.setVisibility(View.VISIBLE);
    }

    private void initTab() {
        for (int i = 0; i < Constants.SOUND_RES_NAME.length; i++) {
            RadioButton rbtnTab = (RadioButton) LayoutInflater.from(mActivity).inflate(R.layout.item_rbtn_tab, null);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, giving each tab 10px on both sides.
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            rbtnTab.setText(Constants.SOUND_RES_NAME[i]);
            radioGroupTab.addView(rbtnTab, layoutParams);
            if (i == 0) {
                rbtnTab.setChecked(true);
            }

            // Copied so the listener keeps this tab's own index.
            int pos = i;
            rbtnTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops any voice still playing from the current list before switching tabs.
                    MediaUtil.releaseMedia();
                    toggleFragment(pos);
                }
            });


        }

    }

    private void initEvent() {
        // Message 2 with a non-null result switches the label to the expiry date; nothing here
        // switches it back. Message 5 hides the red dot, null-checked because unbind clears that
        // field.
        createEventBus(event -> {
            //更改为VIP
            if (event.getMessage() == 2) {
                if (event.getResult() != null) {
                    toBeVip();
                }
            } else if (event.getMessage() == 5) {
                if (iv_point != null) {
                    iv_point.setVisibility(View.GONE);
                }
            }
        });
    }


    public void toBeVip() {
        // Formats DateUtils.vipLimitTime() as year-month-day and appends "到期", so the label reads
        // as that date followed by 到期.
        String yearToDay = DateUtils.convertToString(DateUtils.vipLimitTime(), "yyyy-MM-dd");
        tvVipInstr.setText(yearToDay + "到期");

    }

    public void vipOverdue() {
        tvVipInstr.setText("免费领会员");
    }

    private void initFragment() {
        // Skips setup when not attached, since getChildFragmentManager needs a host.
        if (!isAdded()) return;
        // Reuses an existing list so running initView again does not create a second set of child
        // fragments.
        if (fragments == null || fragments.size() <= 0) {
            //创建或获取存放fragment的集合（存放）
            fragments = getFragments();
        }
        fm = getChildFragmentManager();

        // The replace puts in the fragment at lastSelectedPosition, 0 on first run. With
        // commitAllowingStateLoss the change can be lost if state was already saved.
        FragmentTransaction ft = fm.beginTransaction();
        //添加一个fragment(默认条目上方的fragment)
        ft.replace(R.id.fl_content, fragments.get(lastSelectedPosition));
        //提交事务(任何时期都能进行提交，不会像commit直接崩溃)
        ft.commitAllowingStateLoss();

    }

    /**
     * 页面切换
     *
     * @param position 要显示的fragment位置
     */
    private void toggleFragment(int position) {
        //开启事务
        FragmentTransaction ft = fm.beginTransaction();
        //切换隐藏和显示的fragment
        Fragment fragmentShow = fragments.get(position);
        //如果已经添加到事务中
        if (fragmentShow.isAdded()) {
            // Example: tab 0 shown and tab 2 tapped the first time takes the add branch (hide 0,
            // add 2); tapping 0 later lands here, since initFragment already added it.
            ft.hide(fragments.get(lastSelectedPosition)).show(fragmentShow);
        } else {
            //隐藏正在显示的，显示点击的那个fragment
            //第一个参数，容器；第二个参数，显示的fragment
            ft.hide(fragments.get(lastSelectedPosition)).add(R.id.fl_content, fragmentShow);
        }
        //提交事务(任何时期都能进行提交，不会像commit直接崩溃)
        ft.commitAllowingStateLoss();
        //点击后记录点击的条条目的位置，这样就可以将点击之前显示的fragment隐藏
        lastSelectedPosition = position;
    }

    /**
     * Each VoicesListFragment gets json_arr[i] under "json_name", which
     * VoicesListFragment.initView reads back.
     */
    public ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        VoicesListFragment voicesListFragment;
        Bundle bundle;
        for (int i = 0; i < Constants.SOUND_RES_NAME.length; i++) {
            voicesListFragment = new VoicesListFragment();
            bundle = new Bundle();
            bundle.putString("json_name", json_arr[i]);
            voicesListFragment.setArguments(bundle);
            fragments.add(voicesListFragment);
        }
        return fragments;
    }
}
