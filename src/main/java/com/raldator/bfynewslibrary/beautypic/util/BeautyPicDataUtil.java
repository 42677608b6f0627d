/*
 * Fetches image gallery data in the background: each call starts a new thread that downloads a
 * mobile web page with Jsoup, cuts out the JSON assigned to window.__INITIAL_STATE__ in the page's
 * script, parses it with Gson into a bean and posts the outcome to the main thread. The list call
 * turns a page number into a page URL and the detail call turns an id into one. Both report
 * through a callback as onResult(true, data) only when the parsed data holds at least one item. An
 * empty result, a network error and an unparsable page all produce onResult(false, null), so a
 * caller cannot tell them apart.
 */
package com.raldator.bfynewslibrary.beautypic.util;

import android.os.Handler;
import android.os.Looper;

import com.raldator.bfynewslibrary.beautypic.bean.BeautyPicDetailBean;
import com.raldator.bfynewslibrary.beautypic.bean.BeautyPicListBean;
import com.raldator.bfynewslibrary.beautypic.linstener.BeautyPicDataLinstener;
import com.google.gson.Gson;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class BeautyPicDataUtil {

    /**
     * A null callback is allowed: the page is still fetched and parsed, but nothing is delivered.
     * No state is shared between calls, so overlapping calls each run on their own thread and
     * their results may arrive in any order.
     */
    public static void getBeautyPicListData(int page, BeautyPicDataLinstener.BeautyPicListCallBack beautyPicListCallBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // maxBodySize(0) lifts Jsoup's body size limit so the script near the end of a
                    // long page is not cut off, and timeout(5000) gives up after five seconds.
                    Document pageDoc = Jsoup.connect("https://m.ugirl.com/meinvtupian/p-" + page + ".html")
                            .maxBodySize(0)
                            .timeout(5000).get();
                    // The first split keeps everything after the marker and the second keeps
                    // everything before the next closing script tag. For example "x
                    // window.__INITIAL_STATE__={"a":1}</script>y" yields {"a":1}. split takes a
                    // regular expression, so each dot in the marker matches any character.
                    String initialStateJson = pageDoc.toString().split("window.__INITIAL_STATE__=")[1].split("</script>")[0];
                    BeautyPicListBean beautyPicListBean = new Gson().fromJson(initialStateJson, BeautyPicListBean.class);
                    if (beautyPicListCallBack != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Success means the page list is non-empty. The bean delivered is
                                // the photo data part of the state, not the whole bean.
                                if (beautyPicListBean.getPhotoData().getList().size() > 0) {
                                    beautyPicListCallBack.onResult(true, beautyPicListBean.getPhotoData());
                                } else {
                                    beautyPicListCallBack.onResult(false, null);
                                }
                            }
                        });
                    }
                } catch (IOException | RuntimeException e) {
                    // Network and HTTP failures from Jsoup, and a page without the state marker or
                    // with bad JSON, reach the callback on the main thread, the same way as an
                    // empty result.
                    if (beautyPicListCallBack != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                beautyPicListCallBack.onResult(false, null);
                            }
                        });
                    }
                }
            }
        }).start();
    }



    /**
     * Follows the same fetch, slice, parse and post path as getBeautyPicListData, but the id is
     * placed directly in the page name.
     */
    public static void getBeautyPicDetailData(String id, BeautyPicDataLinstener.BeautyPicDetailCallBack beautyPicDetailCallBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Document pageDoc = Jsoup.connect("https://m.ugirl.com/meinvtupian/" + id + ".html")
                            .maxBodySize(0)
                            .timeout(5000).get();
                    String initialStateJson = pageDoc.toString().split("window.__INITIAL_STATE__=")[1].split("</script>")[0];
                    BeautyPicDetailBean beautyPicDetailBean = new Gson().fromJson(initialStateJson, BeautyPicDetailBean.class);
                    if (beautyPicDetailCallBack != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Success needs at least one photo in the album, but the whole
                                // photo detail object is delivered, not only the photos.
                                if (beautyPicDetailBean.getPhotoDetail().getDetail().getAlbum().getPhotos().size() > 0) {
                                    beautyPicDetailCallBack.onResult(true, beautyPicDetailBean.getPhotoDetail());
                                } else {
                                    beautyPicDetailCallBack.onResult(false, null);
                                }
                            }
                        });
                    }
                } catch (IOException | RuntimeException e) {
                    // Same failure handling as the list call: every IOException or
                    // RuntimeException becomes onResult(false, null) on the main thread.
                    if (beautyPicDetailCallBack != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                beautyPicDetailCallBack.onResult(false, null);
                            }
                        });
                    }
                }
            }
        }).start();
    }

}
