/*
 * Keeps one shared, static paging state for the gallery list and loads pages through
 * BeautyPicDataUtil. initData must run first to set page 1 and create the list. loadData then
 * picks the next page number, fetches it, and on the main thread appends or replaces the items,
 * notifies the adapter and ends the refresh layout's animation. Pages cycle from 1 to 17, and a
 * failed load more steps the counter back.
 */
package com.raldator.bfynewslibrary.beautypic.util;

import com.raldator.bfynewslibrary.beautypic.adapter.ImageListAdapter;
import com.raldator.bfynewslibrary.beautypic.bean.BeautyPicListBean;
import com.raldator.bfynewslibrary.beautypic.linstener.BeautyPicDataLinstener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

public class BeautyPicListDataUtil {

    /**
     * Page most recently requested, from 1 to 17; shared by every caller because it is static.
     */
    private static int page;

    /**
     * Stays null until initData runs. A load more before initData would call addAll on null.
     */
    private static ArrayList<BeautyPicListBean.PhotoDataBean.ListBean> dataList;

    public static ArrayList<BeautyPicListBean.PhotoDataBean.ListBean> getDataList() {
        return dataList;
    }

    public static void initData() {
        page = 1;
        dataList = new ArrayList<>();
    }

    //isLoadMore 上拉触发加载更多的时候传true  下拉触发刷新的时候传false
    public static void loadData(boolean isLoadMore, ImageListAdapter adapter, SmartRefreshLayout mRefreshLayout) {
        if (isLoadMore) {
            // Load more wraps after the last page. For example page 5 becomes 6, while page 17
            // becomes 1 instead of 18.
            if (page + 1 > 17) {
                page = 1;
            } else {
                page++;
            }
        } else {
            page = 1;
        }
        BeautyPicDataUtil.getBeautyPicListData(page, new BeautyPicDataLinstener.BeautyPicListCallBack() {
            @Override
            public void onResult(boolean isSuccess, BeautyPicListBean.PhotoDataBean bean) {
                if (isSuccess) {
                    //如果是下拉的情况下去清除下列表数据
                    if (!isLoadMore) {
                        // The list is replaced only after new data arrives, so a failed refresh
                        // keeps the old items. Since a new object is created, a reference taken
                        // earlier from getDataList no longer sees later updates.
                        dataList = new ArrayList<>();
                    }
                    //把数据添加到列表
                    dataList.addAll(bean.getList());

                    // Runs on the main thread because BeautyPicDataUtil posts its callback there.
                    adapter.notifyDataSetChanged();
                    if (mRefreshLayout != null) {
                        if (isLoadMore) {
                            mRefreshLayout.finishLoadMore(true);
                        } else {
                            mRefreshLayout.finishRefresh(true);
                        }

                    }
                } else {
                    // A failed load more asks for the same page again next time.
                    if (isLoadMore) {
                        // The wrap is undone as well. For example, page 1 reached by wrapping from
                        // 17 goes back to 17, so the next load more wraps to 1 again.
                        page = page == 1 ? 17 : page - 1;
                    }
                    if (mRefreshLayout != null) {
                        if (isLoadMore) {
                            mRefreshLayout.finishLoadMore(false);
                        } else {
                            mRefreshLayout.finishRefresh(false);
                        }
                    }
                }
            }
        });

    }
}
