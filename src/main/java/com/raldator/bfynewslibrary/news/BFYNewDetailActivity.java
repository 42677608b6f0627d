/*
 * Shows one news article. Title and description come from the intent, and the article HTML is
 * wrapped in a mobile page with a viewport and image styling and loaded into a WebView that
 * follows no links. Pages taller than 1000 dp are clipped to that height behind a tap-to-expand
 * bar. Below the article, a native ad may be shown and a related list is fetched over the network
 * on an io thread, with all view changes sent back through runOnUiThread. The related list comes
 * from the "channel" intent extra; its subscription is kept so that onDestroy can dispose it.
 */
package com.raldator.bfynewslibrary.news;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.bfynewslibrary.R;
import com.raldator.bfynewslibrary.ad.NewAdUtil;
import com.raldator.bfynewslibrary.request.APIFunction;
import com.raldator.bfynewslibrary.request.NewsDetailBean;
import com.raldator.bfynewslibrary.request.NewsListBean;
import com.raldator.bfynewslibrary.request.htto_config.RxService;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.bfy.adlibrary.ttad.TTNativeAdUtil;
import com.blankj.utilcode.util.SizeUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BFYNewDetailActivity extends BFYBaseActivity {
    ConstraintLayout cl_header;
    ImageView iv_back_icon;
    WebView contentWebView;
    LinearLayout ll_show_content;
    TextView tv_title;
    TextView tv_desc;
    RecyclerView rl_more_read;
    FrameLayout container;
    NewsListAdapter listAdapter;

    /**
     * Shows the related list with interleaved native ads when BFYNewsView.isShowAd is set.
     */
    NewAdUtil newAdUtil = new NewAdUtil();

    private ImmersionBar mImmersionBar;
    /**
     * Set in onSubscribe and disposed in onDestroy; stays null if the screen closes before the
     * request subscribes.
     */
    private Disposable moreListDisposable;

    @Override
    protected int getBaseLayout() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void initAnylayerShow() {

    }

    @Override
    protected void initBaseView(Bundle savedInstanceState) {

        // Status bar style 0 hides the bar, 1 gives a white bar, and any other value a black one.
        if (BFYNewsView.statusBarStyle == 0) {
            ImmersionBar.hideStatusBar(getWindow());
        } else if (BFYNewsView.statusBarStyle == 1) {
            setBarForWhite();
        } else {
            setBarForBlack();
        }

        cl_header = findViewById(R.id.cl_header);
        iv_back_icon = findViewById(R.id.iv_back_icon);
        contentWebView = findViewById(R.id.view_web);
        ll_show_content = findViewById(R.id.ll_show_content);
        tv_title = findViewById(R.id.tv_title);
        tv_desc = findViewById(R.id.tv_desc);
        rl_more_read = findViewById(R.id.rl_more_read);
        container = findViewById(R.id.container);

        tv_title.setText(getIntent().getStringExtra("title"));
        tv_desc.setText(getIntent().getStringExtra("desc"));

        // The header background resource is drawn as a drawable, with a plain color as the
        // fallback.
        if (getResources().getDrawable(BFYNewsView.detailBackground) == null) {
            cl_header.setBackgroundColor(getResources().getColor(BFYNewsView.detailBackground));
        } else {
            cl_header.setBackground(getResources().getDrawable(BFYNewsView.detailBackground));
        }

        iv_back_icon.setBackground(getResources().getDrawable(BFYNewsView.detailBackIcon));

        // Undoes the 1000 dp clip made in onPageFinished by letting the WebView take its full
        // content height, and removes the bar.
        ll_show_content.setOnClickListener(view -> {
            ll_show_content.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) contentWebView.getLayoutParams();
            layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            contentWebView.setLayoutParams(layoutParams);
        });
        // Looks up the same view as iv_back_icon again; tapping it closes the screen.
        findViewById(R.id.iv_back_icon).setOnClickListener(view -> finish());
        setWebView();
        setAdView();
        setMoreList();
    }

    private void setWebView() {
        String htmlStr = "<!DOCTYPE html><html lang=\"en\"> <head> </head> <body >" + getIntent().getStringExtra("htmlContent") + "</body> </html>";
        // This always matches because the wrapper above adds both body tags itself. The greedy
        // group runs from the first opening body tag to the last closing one, so any body tags
        // inside the content stay inside the match.
        Pattern pattern = Pattern.compile("<body[^>]*>([\\s\\S]*)<\\/body>");
        Matcher matcher = pattern.matcher(htmlStr);
        if (matcher.find()) {
            // group() returns the whole match, body tags included, which is put after a head
            // holding the viewport tag and a style that fits images to the screen width and breaks
            // long words.
            htmlStr = "<!DOCTYPE html><html lang=\"en\"> <html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;} body{word-break:break-all;}</style></head>" +
                    matcher.group() +
                    "</html>";
            Log.i("weibo", htmlStr);
        }

        // Wide viewport mode lets the viewport meta tag added above set the page width.
        contentWebView.getSettings().setUseWideViewPort(true);
        contentWebView.getSettings().setDomStorageEnabled(true);
        contentWebView.getSettings().setAllowFileAccess(false);
        contentWebView.getSettings().setJavaScriptEnabled(false);
        contentWebView.getSettings().setAppCacheEnabled(true);
        contentWebView.getSettings().setBlockNetworkImage(false);
        contentWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        contentWebView.setWebChromeClient(new WebChromeClient());
        // The mixed content setting exists only from API 21 on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            contentWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The height is compared in dp. For example, 2400 px at density 3 is 800 dp, which
                // is under the limit, so the page stays at its full height and the bar is hidden.
                // Taller pages are set to 1000 dp and the bar appears.
                runOnUiThread(() -> {
                    if (SizeUtils.px2dp(webView.getHeight()) < 1000) {
                        ll_show_content.setVisibility(View.GONE);
                    } else {
                        ll_show_content.setVisibility(View.VISIBLE);
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) webView.getLayoutParams();
                        layoutParams.height = SizeUtils.dp2px(1000);
                        webView.setLayoutParams(layoutParams);
                    }
                });
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any resource with a certificate error is not loaded.
                sslErrorHandler.cancel();
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true keeps the WebView from loading any URL the page tries to open, so
                // tapped links do nothing.
                return true;
            }

        });

        contentWebView.clearFormData();

        // A null base URL loads the built string as a document with no origin.
        contentWebView.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
        contentWebView.reload();
    }

    private void setAdView() {
        // The ad is shown only when the container exists in the layout and ads are switched on.
        if (container != null) {
            if (BFYNewsView.isShowAd) {
                TTNativeAdUtil.showNativeAd(this, BFYNewsView.ttNativeAd, BFYNewsView.txNativeAd, container);
            }
        }

    }

    private void setMoreList() {
        listAdapter = new NewsListAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rl_more_read.setLayoutManager(layoutManager);
        rl_more_read.setAdapter(listAdapter);

        // Asks the list endpoint for 10 items from page 5 of the intent's channel, with HTML but
        // no plain content.
        Map<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("channelId", getIntent().getStringExtra("channel"));
        hashMap.put("needAllList", false);
        hashMap.put("needContent", 0);
        hashMap.put("needHtml", 1);
        hashMap.put("maxResult", 10);
        hashMap.put("page", 5);

        // No observeOn is set, so the observer runs on an io thread. UI work is posted with
        // runOnUiThread.
        RxService.createApi(APIFunction.class)
                .getNewList(hashMap)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<NewsListBean>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        // Kept so onDestroy can stop a response from reaching the views after the
                        // screen closes.
                        moreListDisposable = d;

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull NewsListBean response) {
                        // Without ads, the response items are turned into NewsDetailBean objects
                        // for NewsListAdapter. With ads, the raw response is handed to a
                        // NewListAdapter1 through newAdUtil.
                        if (!BFYNewsView.isShowAd) {
                            ArrayList<NewsListBean.ShowapiResBodyBean.PagebeanBean.ContentlistBean> list = (ArrayList<NewsListBean.ShowapiResBodyBean.PagebeanBean.ContentlistBean>) response.getShowapi_res_body().getPagebean().getContentlist();
                            ArrayList<NewsDetailBean> newList = new ArrayList<>();
                            // move at most 100 entries from the response into the display list
                            for (int j = 0; j < 100; j++) {
                                // Takes items from the front of the response's own list, emptying
                                // it as it goes. For example, 10 items give 10 passes and the loop
                                // breaks after the tenth; an empty list breaks on the first pass
                                // with nothing added.
                                if (list.size() > 0) {
                                    NewsDetailBean newsDetailBean = new NewsDetailBean(list.get(0));
                                    newList.add(newsDetailBean);
                                    list.remove(0);
                                }
                                if (list.size() == 0) {
                                    break;
                                }
                            }
                            runOnUiThread(() -> {
                                listAdapter.updateData(rl_more_read, newList, true);
                            });
                        } else {
                            runOnUiThread(() -> {
                                newAdUtil.showNativeAd(BFYNewDetailActivity.this, BFYNewsView.ttNativeAd,
                                        BFYNewsView.txAdId,
                                        BFYNewsView.txNativeAd,
                                        0,
                                        new NewListAdapter1(BFYNewDetailActivity.this, response) {
                                            @Override
                                            protected BaseViewHolder onCreateViewHolder(Object itemView, int viewType) {
                                                return new ViewHolder(itemView);
                                            }

                                            class ViewHolder extends BaseViewHolder {

                                                public ViewHolder(Object itemView) {
                                                    super(itemView);
                                                }

                                            }
                                        });
                            });
                        }

                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // If the request fails, the related section is hidden instead of being
                        // left empty.
                        runOnUiThread(() -> rl_more_read.setVisibility(View.GONE));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The related list is not delivered to a closed screen.
        if (moreListDisposable != null) {
            // Disposing cuts the observer off, so onNext and onError no longer touch this
            // activity's views.
            moreListDisposable.dispose();
        }
    }

    @Override
    protected void onPrepareCreate() {

    }
}
