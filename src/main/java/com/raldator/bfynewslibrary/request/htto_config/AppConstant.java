/*
 * Holds the base request URL as a shared constant, ending in a slash.
 */
package com.raldator.bfynewslibrary.request.htto_config;

public class AppConstant {
    //请求基准路径
    public static final String Service_DOMAIN = "https://ali-news.showapi.com/";
}
