/*
 * Lists the user's saved voice recordings and shows small status badges. initView fills the list
 * from DBMgr, subscribes to app events and decides whether the dot and update icons appear. Later
 * events reload the list, hide the dot or stop playback. setVoice animates the adapter built in
 * readDB, and media is released when the fragment is destroyed.
 */
package com.raldator.gamevoicechangepro.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.gamevoicechangepro.MyApplication;
import com.raldator.gamevoicechangepro.R;
import com.raldator.gamevoicechangepro.activity.AboutActivity;
import com.raldator.gamevoicechangepro.adapter.MyVoicesAdapter;
import com.raldator.gamevoicechangepro.base.BaseActivity;
import com.raldator.gamevoicechangepro.base.BaseFragment;
import com.raldator.gamevoicechangepro.bean.VoicesInfo;
import com.raldator.gamevoicechangepro.db.DBMgr;
import com.raldator.gamevoicechangepro.utils.DoubleClickUtil;
import com.raldator.gamevoicechangepro.utils.MediaUtil;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import io.realm.RealmResults;

public class MineFragment extends BaseFragment {

    @BindView(R.id.tv_no_record)
    TextView tvNoRecord;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_point)
    ImageView iv_point;
    @BindView(R.id.iv_new_update)
    ImageView iv_new_update;
    @BindView(R.id.iv_home_right)
    ImageView ivRight;

    @Override
    protected int getLayoutId () {
        return R.layout.fragment_mine;
    }

    /**
     * DoubleClickUtil adds its own fast-click check on top of the debounced listener the binding
     * sets up.
     */
    @OnClick({R.id.iv_home_right})
    public void onClick(View view) {
        if (DoubleClickUtil.isFastDoubleClick())
            return;
        switch (view.getId()) {
            case R.id.iv_home_right:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
        }
    }

    /**
     * Stored in initView and used by readDB for the adapter and the layout manager.
     */
    private Activity mActivity;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mActivity = getActivity();
        // The dot is made visible only when the stored HomeFragment_point value differs from the
        // PrivacyPolicy parameter, each defaulting to "0". When both are missing they match, and
        // this code leaves the dot as the layout set it.
        if (!PreferenceUtil.getString("HomeFragment_point", "0").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0"))) {
            iv_point.setVisibility(View.VISIBLE);
        }
        // The list is loaded before the event subscription, so the first fill comes from here and
        // later ones from message 3.
        readDB();
        ininEvent();
        // Both values are parsed as integers, so an update version of 12 against an app version
        // code of 10 shows the update tips.
        if (Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode())) {
            showUpdateTips();
        }
    }

    /**
     * Runs after the dot check, so when an update is pending the dot is hidden whatever that check
     * decided; INVISIBLE keeps the dot's space in the layout.
     */
    private void showUpdateTips() {
        MyApplication.isOldUpdate = true;
        iv_point.setVisibility(View.INVISIBLE);
        iv_new_update.setVisibility(View.VISIBLE);
    }

    private MyVoicesAdapter mAdapter;

    /**
     * Does nothing until readDB has found at least one recording, since only then is mAdapter set;
     * isAdded stops calls made while the fragment is detached.
     */
    public void setVoice() {
        if (!isAdded()) return;
        if (mAdapter != null) {
            mAdapter.setAnimation();
        }
    }

    private void ininEvent() {
        createEventBus(event -> {
            // Message 3 reloads the list only when it carries a non-null result.
            if (event.getMessage() == 3) {
                if (event.getResult() != null) {
                    // 更新数据
                    readDB();
                }
            } else if (event.getMessage() == 5) {
                // 隐藏小红点
                if (iv_point != null)
                    iv_point.setVisibility(View.GONE);
            }
            // This check stands on its own, outside the chain above; message 4 releases and stops
            // the shared player.
            if (event.getMessage() == 4) {
                // 清除播放
                MediaUtil.releaseMedia();
                MediaUtil.getInstances().stop();
            }
        });
    }

    /**
     * Each non-empty read replaces the adapter and layout manager, while an empty read only swaps
     * which of the list and the empty label is visible.
     */
    private void readDB() {
        RealmResults<VoicesInfo> mVoicesList = DBMgr.getAllMyVoices();
        if (mVoicesList != null && mVoicesList.size() > 0) {
            // The cast requires the host activity to be a BaseActivity, or this line throws
            // ClassCastException.
            mAdapter = new MyVoicesAdapter((BaseActivity) mActivity, mVoicesList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(mAdapter);
            // 展示录音
            recyclerView.setVisibility(View.VISIBLE);
            // 隐藏暂无录音
            tvNoRecord.setVisibility(View.GONE);
        } else {
            // 隐藏录音
            recyclerView.setVisibility(View.GONE);
            // 展示暂无录音
            tvNoRecord.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player after the base teardown, so playback does not outlive the fragment.
        MediaUtil.releaseMedia();
    }

}
