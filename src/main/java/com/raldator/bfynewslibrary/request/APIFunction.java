/*
 * Declares two Retrofit GET requests, each sending an Authorization header and emitting its parsed
 * response through an RxJava Observable; the news list takes query parameters from a map.
 */
package com.raldator.bfynewslibrary.request;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

public interface APIFunction {
    //获取新闻列表
    @Headers("Authorization: APPCODE YOUR_APPCODE")
    @GET("newsList")
    Observable<NewsListBean> getNewList(@QueryMap Map<String, Object> map);

    //获取分类
    @Headers("Authorization: APPCODE YOUR_APPCODE")
    @GET("channelList")
    Observable<NewsCateBean> getNewsCate();
}
