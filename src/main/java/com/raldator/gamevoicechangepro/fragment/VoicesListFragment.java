/*
 * Shows one category of voices. It reads the json asset named by the "json_name" argument, parses
 * it into VoicesInfo items and lists them in a vertical RecyclerView. Event-bus messages redraw
 * the list or stop playback. Media is released when the fragment is destroyed.
 */
package com.raldator.gamevoicechangepro.fragment;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raldator.gamevoicechangepro.R;
import com.raldator.gamevoicechangepro.adapter.VoicesListAdapter;
import com.raldator.gamevoicechangepro.base.BaseActivity;
import com.raldator.gamevoicechangepro.base.BaseFragment;
import com.raldator.gamevoicechangepro.bean.VoicesInfo;
import com.raldator.gamevoicechangepro.utils.JsonUtils;
import com.raldator.gamevoicechangepro.utils.MediaUtil;

import java.util.List;

public class VoicesListFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private List<VoicesInfo> list;
    private VoicesListAdapter mAdapter;
    private String jsonName;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_voices_list;
    }

    private Activity mActivity;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mActivity = getActivity();
        initEvent();
        // Arguments must be set, as getFragments does; without them this line throws
        // NullPointerException.
        jsonName = getArguments().getString("json_name");
        list = JsonUtils.jsonToList(JsonUtils.getJson(mActivity, jsonName), VoicesInfo.class);
        // On a null or empty list no adapter is attached and mAdapter stays null, which the event
        // handlers check.
        if (list != null && list.size() > 0) {
            mAdapter = new VoicesListAdapter((BaseActivity) mActivity, list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(mAdapter);
        }

    }

    private void initEvent() {
        // Message 2 with a result redraws all items. Message 4 releases media and stops the
        // adapter's soundEff. Registered before loading, so events can arrive while mAdapter is
        // still null.
        createEventBus(event -> {
            //更改为VIP
            if (event.getMessage() == 2) {
                if (event.getResult() != null) {
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } else if (event.getMessage() == 4) {//4.关闭和停止变声
                //停止播放
                MediaUtil.releaseMedia();
                if (mAdapter != null) {
                    mAdapter.soundEff.stop();
                }

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases media when this list is destroyed so playback does not outlive it.
        MediaUtil.releaseMedia();
    }
}
