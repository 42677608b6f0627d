/*
 * Shows one news channel as a refreshable list. Pull-to-refresh reloads page 1 and load-more
 * fetches the next page, both through uploadData. uploadData requests the page on the RxJava io
 * scheduler. If BFYNewsView.isShowAd is off, the news items become rows directly. Otherwise ads
 * are fetched first, then a page of picture albums, and news, ads and album rows are interleaved.
 * Rows reach the adapter on the UI thread, replacing the list on refresh and appending on
 * load-more, and the indicator is ended. page is shared between the listeners and the callbacks,
 * and firstLoadData needs onViewCreated to have run first.
 */
package com.raldator.bfynewslibrary.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.bfynewslibrary.R;
import com.raldator.bfynewslibrary.ad.NewAdUtil;
import com.raldator.bfynewslibrary.beautypic.bean.BeautyPicListBean;
import com.raldator.bfynewslibrary.beautypic.linstener.BeautyPicDataLinstener;
import com.raldator.bfynewslibrary.beautypic.util.BeautyPicDataUtil;
import com.raldator.bfynewslibrary.request.APIFunction;
import com.raldator.bfynewslibrary.request.NewsDetailBean;
import com.raldator.bfynewslibrary.request.NewsListBean;
import com.raldator.bfynewslibrary.request.htto_config.RxService;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsListFragment extends Fragment {

    private RecyclerView recyclerview;
    private SmartRefreshLayout mRefreshLayout;
    NewsListAdapter listAdapter;

    /**
     * A 1-based page number sent with every request. It is set by the refresh and load-more
     * listeners before uploadData runs, and lowered again when a load-more fails.
     */
    private int page;
    /**
     * Lets firstLoadData start only one automatic refresh per fragment instance.
     */
    boolean isFirstLoad = true;

    /**
     * Sent as channelId. A fragment built through the no-argument constructor, as the system does
     * when it recreates fragments, leaves it null.
     */
    private String channel;

    private NewAdUtil newAdUtil = new NewAdUtil();

    public NewsListFragment() {


    }

    public NewsListFragment(String channel) {
        this.channel = channel;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerview = view.findViewById(R.id.recyclerview);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        // The hosting activity must be an AppCompatActivity; any other activity makes this cast
        // throw.
        listAdapter = new NewsListAdapter((AppCompatActivity) requireActivity());
        final LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(requireActivity());
        recyclerview.setLayoutManager(mLinearLayoutManager);
        // The adapter starts empty and shows nothing until the first response arrives.
        recyclerview.setAdapter(listAdapter);
        mRefreshLayout.setDragRate(0.5f);
        mRefreshLayout.setReboundDuration(300);
        page = 1;

        // Refresh resets page to 1 before the request, and load-more raises it first, so each
        // request carries the page it is meant to fetch.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            uploadData(true);
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            page++;
            uploadData(false);
        });
    }


    /**
     * The refresh starts after a 100 ms delay and fires the refresh listener above, so page is 1.
     * Later calls do nothing. mRefreshLayout is set in onViewCreated, so calling this earlier
     * would fail.
     */
    public void firstLoadData() {
        if (isFirstLoad) {
            mRefreshLayout.autoRefresh(100);
            isFirstLoad = false;
        }
    }

    /**
     * Requests up to 10 items (maxResult) for the current channel and page. isRefresh decides
     * whether the rows replace the list or are appended, and which indicator is finished.
     */
    private void uploadData(boolean isRefresh) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("channelId", channel);
        map.put("needAllList", false);
        map.put("needContent", 0);
        map.put("maxResult", 10);
        map.put("needHtml", 1);
        map.put("page", page);
        RxService
                .createApi(APIFunction.class)
                .getNewList(map)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<NewsListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NewsListBean newsListBean) {

                        // isAdded is checked because requireActivity throws once the fragment is
                        // detached.
                        if (isAdded()) {
                            if (!BFYNewsView.isShowAd) {
                                // The content list is used up from the front by the loop below, so
                                // it is read here as a mutable ArrayList.
                                ArrayList<NewsListBean.ShowapiResBodyBean.PagebeanBean.ContentlistBean> list = (ArrayList<NewsListBean.ShowapiResBodyBean.PagebeanBean.ContentlistBean>) newsListBean.getShowapi_res_body().getPagebean().getContentlist();
                                ArrayList<NewsDetailBean> mList = new ArrayList<>();
                                // Moves news items across in order; the loop stops when the list
                                // is empty and never runs more than 100 rounds. Ten items give ten
                                // rows, and an empty list gives an empty page, which still
                                // replaces the rows on refresh.
                                for (int i = 0; i < 100; i++) {
                                    if (list.size() > 0) {
                                        mList.add(new NewsDetailBean(list.get(0)));
                                        list.remove(0);
                                    }
                                    if (list.size() == 0) {
                                        break;
                                    }
                                }
                                requireActivity().runOnUiThread(() -> {
                                    if (isRefresh) {
                                        listAdapter.updateData(recyclerview, mList, true);
                                        mRefreshLayout.finishRefresh(true);
                                    } else {
                                        listAdapter.updateData(recyclerview, mList, false);
                                        mRefreshLayout.finishLoadMore(true);
                                    }
                                });

                            } else {
                                // On success, ad rows come back in adList, which is used up by the
                                // merge below; on failure, no rows are added.
                                newAdUtil.showNativeAd(requireActivity(), BFYNewsView.ttNativeAd, BFYNewsView.txAdId, BFYNewsView.txNativeAd, 0, new NewAdUtil.GetAdCallBack() {
                                    @Override
                                    public void onSuccess(ArrayList<NewsDetailBean> adList) {

                                        if (isAdded()) {
                                            // The album page uses the same page number as the news
                                            // page, so album pages move forward together with news
                                            // pages.
                                            BeautyPicDataUtil.getBeautyPicListData(page, new BeautyPicDataLinstener.BeautyPicListCallBack() {
                                                @Override
                                                public void onResult(boolean isSuccess, BeautyPicListBean.PhotoDataBean photoData) {
                                                    ArrayList<NewsListBean.ShowapiResBodyBean.PagebeanBean.ContentlistBean> list = (ArrayList<NewsListBean.ShowapiResBodyBean.PagebeanBean.ContentlistBean>) newsListBean.getShowapi_res_body().getPagebean().getContentlist();
                                                    ArrayList<NewsDetailBean> mList = new ArrayList<>();
                                                    // interleave news, ads and picture albums
                                                    for (int i = 0; i < 100; i++) {
                                                        if (list.size() > 0) {
                                                            mList.add(new NewsDetailBean(list.get(0)));
                                                            list.remove(0);
                                                        }
                                                        if (adList.size() > 0) {
                                                            mList.add(adList.get(0));
                                                            adList.remove(0);
                                                        }
                                                        // Each round appends one news item and one ad while
                                                        // either lasts, plus, when isSuccess is set, one row
                                                        // built from the first two albums, which are then
                                                        // removed. A single album left over never gets a
                                                        // row.
                                                        if (isSuccess) {
                                                            // At least two albums are needed to build one row,
                                                            // since a picture row shows two.
                                                            if (photoData.getList().size() >= 2) {
                                                                mList.add(new NewsDetailBean(photoData.getList().get(0).getAlbum().getCover314().getUrl(),
                                                                        photoData.getList().get(0).getAlbum().getTitle(),
                                                                        photoData.getList().get(1).getAlbum().getCover314().getUrl(),
                                                                        photoData.getList().get(1).getAlbum().getTitle()));
                                                                photoData.getList().remove(0);
                                                                photoData.getList().remove(0);
                                                            }
                                                            // Example: with 10 news items, 3 ads and 5 albums,
                                                            // rounds 1 and 2 add 3 rows each, round 3 adds 2
                                                            // rows, and rounds 4 to 10 add one news row each;
                                                            // that makes 15 rows, and the loop stops when both
                                                            // lists are empty.
                                                            if ((list.size() == 0 && adList.size() == 0)
                                                                    || mList.size() == 30) {
                                                                break;
                                                            }
                                                        } else {
                                                            // Without albums, each round adds up to two rows.
                                                            // With 10 news items and 10 ads, both lists empty
                                                            // and the list reaches 20 in the same round, the
                                                            // tenth.
                                                            if ((list.size() == 0 && adList.size() == 0)
                                                                    || mList.size() == 20) {
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    // The fragment may have left while the albums loaded.
                                                    if (!isAdded()) {
                                                        return;
                                                    }
                                                    requireActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (isRefresh) {
                                                                listAdapter.updateData(recyclerview, mList, true);
                                                                mRefreshLayout.finishRefresh(true);
                                                            } else {
                                                                listAdapter.updateData(recyclerview, mList, false);
                                                                mRefreshLayout.finishLoadMore(true);
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onFailded() {
                                        if (isAdded()) {
                                            requireActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (isRefresh) {
                                                        mRefreshLayout.finishRefresh(false);
                                                    } else {
                                                        mRefreshLayout.finishLoadMore(false);
                                                        page--;
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            }



                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The current rows stay as they are; the refresh or load-more indicator is
                        // ended as failed, and a failed load-more page is asked for again next time.
                        if (isAdded()) {
                            requireActivity().runOnUiThread(() -> {
                                if (isRefresh) {
                                    mRefreshLayout.finishRefresh(false);
                                } else {
                                    mRefreshLayout.finishLoadMore(false);
                                    page--;
                                }
                            });
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
