/*
 * Builds a tabbed news screen whose tabs come from a remote channel list, plus a "free novel" tab
 * and a hidden web view used to report page events. The constructor inflates the layout,
 * configures the web view and applies XML attributes into static fields. uploadData must then be
 * called with the hosting activity: it stores ad settings and starts createNetApi. createNetApi
 * fetches the tab-order setting on a plain thread, then the channel list through RxJava, and
 * finally calls updateListUI on the UI thread to build the pager and indicator. The static fields
 * are shared by every instance and are read by the tab-building code.
 */
package com.raldator.bfynewslibrary.news;

import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raldator.bfynewslibrary.R;
import com.raldator.bfynewslibrary.beautypic.util.CustomViewPager;
import com.raldator.bfynewslibrary.request.APIFunction;
import com.raldator.bfynewslibrary.request.NewsCateBean;
import com.raldator.bfynewslibrary.request.htto_config.RxService;
import com.bfy.adlibrary.ttad.TTAdManagerHolder;
import com.iBookStar.views.YmConfig;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.json.JSONException;
import org.json.JSONObject;

public class BFYNewsView extends ConstraintLayout {
    private MagicIndicator view_tab;
    private CustomViewPager viewPager;
    /**
     * Static, so it holds the web view of the most recently constructed instance, and the static
     * statistical method reports through that view.
     */
    private static WebView news_web;
    private AppCompatActivity appCompatActivity;
    /**
     * Filled by dealAttrs from XML attributes; because they are static, a later instance's
     * attributes replace the values used by an earlier one.
     */
    private static int tabBackground, tabIndicatorColor,
            tabNormalTextColor, tabSelectedTextColor;
    public static int currentIndex, lookMvNum,
            statusBarStyle, detailBackIcon, detailBackground, freeLookMvNum = 30;
    /**
     * Starts as "xiaoshuo" and is replaced by getNewServer before any tabs are built; "xiaoshuo"
     * places the novel tab first, and any other value places it second.
     */
    private String newsServer = "xiaoshuo";
    public static boolean isCustomViewPage, isShowAd;
    public static String ttNativeAd, txNativeAd, txAdId,
            adServer, adJson;

    //小说初始化
    public static void initNewsSdk(Application application) {
        // Static and independent of any view instance; it only forwards the application to the
        // novel SDK.
        YmConfig.initNovel(application, "YOUR_YM_APP_ID");
    }

    public BFYNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_news_bfy, this);
        view_tab = findViewById(R.id.view_tab);
        viewPager = findViewById(R.id.viewpager);
        news_web = findViewById(R.id.news_web);
        //启用支持javascript
        WebSettings webSettings = news_web.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        news_web.setWebChromeClient(new WebChromeClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //允许混合内容
            news_web.getSettings().setMixedContentMode(0);
        }
        // The web view only serves the statistics URLs, so the client does nothing on page finish
        // or error beyond the default behaviour.
        news_web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling stops the load of any page with a certificate error instead of
                // continuing.
                sslErrorHandler.cancel();
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the web view does not follow links itself, so a redirect or
                // link in a statistics page never navigates the view.
                return true;
            }
        });
        // This reads the static isCustomViewPage before dealAttrs below sets it from this view's
        // attributes, so it uses the value from an earlier instance, or false for the first.
        viewPager.isCustomViewPage(isCustomViewPage);
        ViewPagerHelper.bind(view_tab, viewPager);
        // Must run before the background check below, because that check reads tabBackground,
        // which dealAttrs sets.
        dealAttrs(context, attrs);
        // A drawable, or a color resource that resolves to 0 (fully transparent), is applied as a
        // drawable.
        if ("color".equals(context.getResources().getResourceTypeName(tabBackground))
                && context.getResources().getColor(tabBackground) != 0) {
            view_tab.setBackgroundColor(ContextCompat.getColor(context, tabBackground));
        } else {
            view_tab.setBackground(ContextCompat.getDrawable(context, tabBackground));
        }
    }

    public void setFreeLookNum(int freeLookNum) {
        freeLookMvNum = freeLookNum;
    }

    /**
     * codeId is a JSON object text from which the three ad ids are read by key; any key that is
     * absent or empty becomes "". The callback is stored before createNetApi runs, because the
     * network callbacks report through it.
     */
    public void uploadData(AppCompatActivity appCompatActivity, boolean isShowAd, String adServer, String adJson
            , String codeId, UploadCallBack uploadCallBack) {
        //头条
        TTAdManagerHolder.get().requestPermissionIfNecessary(appCompatActivity);
        //腾讯
        QbSdk.initX5Environment(appCompatActivity, null);
        this.appCompatActivity = appCompatActivity;
        this.uploadCallBack = uploadCallBack;
        // An empty adServer falls back to "chuanshanjia".
        BFYNewsView.adServer = adServer.isEmpty() ? "chuanshanjia" : adServer;
        BFYNewsView.adJson = adJson;
        BFYNewsView.ttNativeAd = parseJson("ttNativeAd", codeId);
        BFYNewsView.txAdId = parseJson("txAdId", codeId);
        BFYNewsView.txNativeAd = parseJson("txNativeAd", codeId);
        BFYNewsView.isShowAd = isShowAd;
        createNetApi();
    }

    private UploadCallBack uploadCallBack;

    public interface UploadCallBack {
        void onSuccess();

        void onFailed();
    }

    //创建网络请求
    private void createNetApi() {
        // getNewServer blocks on a network request, so it runs on a new thread; the channel
        // request is then started from the UI thread once newsServer is known.
        new Thread(new Runnable() {
            @Override
            public void run() {
                newsServer = getNewServer();
                appCompatActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // There is no observeOn, so onNext and onError run on the io scheduler
                        // thread; onNext therefore hops to the UI thread itself before touching
                        // views, while onError calls onFailed on that background thread.
                        RxService.createApi(APIFunction.class).getNewsCate()
                                .subscribeOn(Schedulers.io())
                                .subscribe(new Observer<NewsCateBean>() {

                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(NewsCateBean value) {
                                        // Only these five fixed names become news tabs, in this
                                        // order, whatever order or extra channels the server
                                        // returns.
                                        ArrayList<NewsCateBean.ShowapiResBodyBean.ChannelListBean> channelListBean = new ArrayList<>();
                                        //name 需与新闻分类数据完全匹配，channelId 取自接口返回
                                        channelListBean.add(new NewsCateBean.ShowapiResBodyBean.ChannelListBean("社会焦点"));
                                        channelListBean.add(new NewsCateBean.ShowapiResBodyBean.ChannelListBean("娱乐焦点"));
                                        channelListBean.add(new NewsCateBean.ShowapiResBodyBean.ChannelListBean("游戏焦点"));
                                        channelListBean.add(new NewsCateBean.ShowapiResBodyBean.ChannelListBean("体育焦点"));
                                        channelListBean.add(new NewsCateBean.ShowapiResBodyBean.ChannelListBean("国际焦点"));
                                        // Each returned channel copies its channelId onto the
                                        // fixed entry with the same name. The first fixed entry is
                                        // renamed once matched, so a later returned channel with
                                        // that original name no longer matches it. Fixed names
                                        // that the server does not return keep no id from the
                                        // response.
                                        for (int i = 0; i < value.getShowapi_res_body().getChannelList().size(); i++) {
                                            NewsCateBean.ShowapiResBodyBean.ChannelListBean bean = value.getShowapi_res_body().getChannelList().get(i);
                                            for (int j = 0; j < channelListBean.size(); j++) {
                                                if (bean.getName().equals(channelListBean.get(j).getName())) {
                                                    if (channelListBean.get(j).getName().equals("社会焦点")) {
                                                        channelListBean.get(j).setName("美女新闻");
                                                    }
                                                    channelListBean.get(j).setChannelId(bean.getChannelId());
                                                    break;
                                                }
                                            }
                                        }
                                        // Example: with "xiaoshuo", the six tabs are the novel tab
                                        // followed by the five news tabs; otherwise, the first
                                        // news tab, then the novel tab, then the other four.
                                        appCompatActivity.runOnUiThread(() -> {
                                            if (newsServer.equals("xiaoshuo")){
                                                channelListBean.add(0,new NewsCateBean.ShowapiResBodyBean.ChannelListBean("免费小说"));
                                            }else {
                                                channelListBean.add(1,new NewsCateBean.ShowapiResBodyBean.ChannelListBean("免费小说"));
                                            }
                                            updateListUI(channelListBean);
                                            // onSuccess is reported only after the tabs and pager
                                            // exist.
                                            uploadCallBack.onSuccess();
                                        });
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        uploadCallBack.onFailed();
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                });

            }
        }).start();
    }

    private void updateListUI(ArrayList<NewsCateBean.ShowapiResBodyBean.ChannelListBean> channelListBean) {
        // NewsTabAdapter receives newsServer, so it knows which position holds the novel page.
        NewsTabAdapter newsTabAdapter = new NewsTabAdapter(appCompatActivity,newsServer, appCompatActivity.getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, channelListBean);
        viewPager.setAdapter(newsTabAdapter);
        // Setting the limit to the tab count keeps every page alive while the user swipes.
        viewPager.setOffscreenPageLimit(channelListBean.size());
        CommonNavigator commonNavigator = new CommonNavigator(appCompatActivity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return channelListBean.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(tabNormalTextColor);
                colorTransitionPagerTitleView.setSelectedColor(tabSelectedTextColor);
                colorTransitionPagerTitleView.setText(channelListBean.get(index).getName());
                //tab第一位、第二位带icon，后台配置了其他类型时这里也需增加配置
                if (index == 0) {
                    Drawable firstTabIcon = ContextCompat.getDrawable(appCompatActivity, R.mipmap.icon_tab_first);
                    if (firstTabIcon != null) {
                        firstTabIcon.setBounds(0, 0, firstTabIcon.getMinimumWidth(), firstTabIcon.getMinimumHeight());
                        colorTransitionPagerTitleView.setCompoundDrawables(firstTabIcon, null, null, null);
                    }
                } else if (index == 1) {
                    Drawable secondTabIcon = ContextCompat.getDrawable(appCompatActivity, R.mipmap.icon_tab_second);
                    if (secondTabIcon != null) {
                        secondTabIcon.setBounds(0, 0, secondTabIcon.getMinimumWidth(), secondTabIcon.getMinimumHeight());
                        colorTransitionPagerTitleView.setCompoundDrawables(secondTabIcon, null, null, null);
                    }
                }
                colorTransitionPagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(tabIndicatorColor);
                return linePagerIndicator;
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                BFYNewsView.currentIndex = position;
                // Event names are also chosen by position: position 0 reports "loginNovel" and
                // position 1 "loginGirlNews" in either order, and any other page sends an empty
                // event.
                if (position == 0) {
                    statistical("loginNovel");
                } else if (position == 1) {
                    statistical("loginGirlNews");
                } else {
                    statistical("");
                }
                //小说页不是新闻列表
                if (position == (newsServer.equals("xiaoshuo") ? 0 : 1)) {
                    return;
                }
                NewsListFragment currentFragment = (NewsListFragment) newsTabAdapter.getItem(position);
                currentFragment.firstLoadData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        view_tab.setNavigator(commonNavigator);
        // The first page is reported, and the first news page is loaded, by hand here instead of
        // waiting for a page-selected callback.
        currentIndex = 0;
        viewPager.setCurrentItem(0);
        statistical("loginNovel");
        // Example: with "xiaoshuo" the novel page is 0, so the news page at index 1 gets
        // firstLoadData; otherwise, index 0 does.
        if (newsServer.equals("xiaoshuo")) {
            NewsListFragment currentFragment = (NewsListFragment) newsTabAdapter.getItem(1);
            currentFragment.firstLoadData();
        } else {
            NewsListFragment currentFragment = (NewsListFragment) newsTabAdapter.getItem(0);
            currentFragment.firstLoadData();
        }
    }

    /**
     * Requires a constructed view, since news_web is only set in the constructor. The event name
     * is appended as the whole query string, so an empty name loads the page with a bare "?".
     */
    public static void statistical(String eventName) {
        news_web.clearFormData();
        news_web.loadUrl("https://m.newsvendor.example/newsStatistical.html?" + eventName);
    }

    private void dealAttrs(Context context, AttributeSet attrs) {
        // Missing colours default to black, missing backgrounds to the black colour resource, the
        // back icon to 0, the status bar style to 1 and isCustomViewPage to false; recycle must
        // come last, after every read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BFYNewsView);
        tabIndicatorColor = typedArray.getColor(R.styleable.BFYNewsView_newsTabIndicatorColor, Color.BLACK);
        tabNormalTextColor = typedArray.getColor(R.styleable.BFYNewsView_newsTabNormalTextColor, Color.BLACK);
        tabSelectedTextColor = typedArray.getColor(R.styleable.BFYNewsView_newsTabSelectedTextColor, Color.BLACK);
        tabBackground = typedArray.getResourceId(R.styleable.BFYNewsView_newsTabBackground, android.R.color.black);
        detailBackground = typedArray.getResourceId(R.styleable.BFYNewsView_newsDetailBackground, android.R.color.black);
        detailBackIcon = typedArray.getResourceId(R.styleable.BFYNewsView_newsDetailBackIcon, 0);
        statusBarStyle = typedArray.getInteger(R.styleable.BFYNewsView_newsStatusBarStyle, 1);
        isCustomViewPage = typedArray.getBoolean(R.styleable.BFYNewsView_isCustomViewPage, false);
        typedArray.recycle();
    }

    /**
     * Returns "" when either argument is empty, the text is not valid JSON, the key is absent
     * (getString throws JSONException) or the value is empty. For example, key "txAdId" with
     * {"txAdId":"abc"} returns "abc".
     */
    private static String parseJson(String key, String json) {
        if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(json))) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String jsonParams = jsonObject.getString(key);
                return TextUtils.isEmpty(jsonParams) ? "" : jsonParams;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    private String getNewServer() {
        //从后台获取tab配置，失败时默认小说
        try {

            URL url = new URL("https://api.newsvendor.example/rest/comm/v1/getParam?key=newsTabServer");
            // Runs on the worker thread started in createNetApi, so the two 2000 ms timeouts bound
            // how long tab building is delayed.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(2000);

            InputStream inStream = conn.getInputStream();
            byte[] data = readInputStream(inStream);
            // The response bytes are decoded as GB2312 before the substring check.
            String html = new String(data, "gb2312");
            // Any body containing "xiaoshuo" selects it, and any other body gives "". A failure,
            // including a connect or a read taking more than 2000 ms, falls back to "xiaoshuo".
            if (html.contains("xiaoshuo")) {
                return "xiaoshuo";
            } else {
                return "";
            }
        } catch (Exception e) {
            // Every exception, including a malformed response or an unknown charset, is caught
            // here, so this method never throws.
            Log.i("weibo", "run: " + e);
            return "xiaoshuo";
        }
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1 at end of stream, then closes
     * it; an empty stream yields an empty array.
     */
    private byte[] readInputStream(InputStream inputStream) throws Exception {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        inputStream.close();
        return outputStream.toByteArray();
    }

}
