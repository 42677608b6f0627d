/*
 * Runs the launch screen. It waits for two remote parameter requests and shows a notice dialog
 * when the app version differs from the stored one. It may then ask for storage and phone-state
 * permissions and waits for SDK initialization before showing a splash ad or pausing briefly and
 * opening the next page. Control runs from initView through loadSplash, startInitData and
 * startSplash to startToMain, but timers and callbacks can reach the later steps out of order.
 * Flags in the fields let loadSplash and startToMain do their work at most once, and the activity
 * finishes itself after navigating.
 */
package com.raldator.gamevoicechangepro.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.raldator.gamevoicechangepro.MyApplication;
import com.raldator.gamevoicechangepro.R;
import com.raldator.gamevoicechangepro.base.BaseActivity;
import com.raldator.gamevoicechangepro.only_watch.OnlyWatchActivity;
import com.raldator.gamevoicechangepro.utils.AdConfig;
import com.raldator.gamevoicechangepro.utils.AdUtil;
import com.raldator.gamevoicechangepro.utils.CommonUtil;
import com.raldator.gamevoicechangepro.utils.DialogClickInterface;
import com.raldator.gamevoicechangepro.utils.NotifyUtil;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.BFYMethodListener;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPStaticUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.splash_container)
    ViewGroup container;

    /**
     * Requested together under code 1315; afterwards only READ_PHONE_STATE's result is checked.
     */
    private final String[] generalPermission = new String[]{
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_PHONE_STATE
    };
    /**
     * initTenseCity and initParams record which of the two startup requests has answered;
     * isStartLoad keeps loadSplash from running twice.
     */
    private boolean initTenseCity, initParams, isStartLoad;
    private CountDownTimer countDownTimerAd, countDownTimer;
    /**
     * Set on the first navigation and in onDestroy so that later timer, ad or handler callbacks
     * cannot open another page.
     */
    private boolean intoMain;

    @Override
    protected int getLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getSwipeBackLayout().setEnableGesture(false);

        // Returning from only-watch mode skips both parameter requests and clears the flag, so the
        // next run of initView takes the full path again.
        if (MyApplication.getInstance().isOnlyWatch) {
            MyApplication.getInstance().isOnlyWatch = false;
            loadSplash();
        } else {
            // 大航海活动参数
            CommonUtil.initDaHangHaiParams(new CommonUtil.IDaHangHaiParamsCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                    // Whichever of the two callbacks arrives second starts the splash: this one
                    // always records its result, then goes on only if the other has already
                    // answered.
                    initParams = true;
                    if (initTenseCity) {
                        runOnUiThread(() -> loadSplash());
                    }
                }
            });

            // 爆点参数，两项参数都返回后再启动开屏
            BFYMethod.getTenseCity("YOUR_APP_ID", "YOUR_APP_TOKEN", "huawei", new BFYMethodListener.ITenseCityCallback() {
                @Override
                public void onShowResult(boolean isSuccess, boolean adLocal, String desc, String gc) {
                    // If the parameters came first, start now; otherwise leave the flag for the
                    // other callback. Neither callback looks at isSuccess, so failed requests
                    // still let the splash go ahead.
                    if (initParams) {
                        runOnUiThread(() -> loadSplash());
                    } else {
                        initTenseCity = true;
                    }
                }
            });
        }
    }

    /**
     * 启动开屏
     */
    private void loadSplash() {
        // container is null once the view binding is released, so a callback that arrives after
        // teardown does nothing.
        if (container == null || isStartLoad) return;
        isStartLoad = true;
        // Only the exact string "true" enables the permission request; a missing key falls back to
        // the empty string and disables it.
        MyApplication.getInstance().isApplyInitPermission = BFYConfig.getOtherParamsForKey("isApplyInitPermission", "").equals("true");
        // 版本号发生变化
        String appVersion = PreferenceUtil.getString("app_version", "");
        // An empty stored version means a first run; saving the version in onKnow keeps the dialog
        // from showing again until the version changes.
        if (TextUtils.isEmpty(appVersion) || !appVersion.equals(AppUtils.getAppVersionName())) {
            NotifyUtil.showNoticeDialog(this, new DialogClickInterface() {
                @Override
                public void onKnow() {
                    MyApplication.getInstance().initAllSdk();
                    PreferenceUtil.put("app_version", AppUtils.getAppVersionName());
                    if (MyApplication.getInstance().isApplyInitPermission) {
                        requestPermission();
                    } else {
                        // Without the permission step the phone-state flag is forced off, and
                        // startSplash later passes it to BFYMethod.setPhoneState.
                        PreferenceUtil.put("PhoneState", false);
                        startInitData();
                    }
                }

                @Override
                public void onRefused() {
                    finish();
                }

                @Override
                public void onOnlyWatch() {
                    // Skips data initialization entirely; startToMain reads this flag and opens
                    // OnlyWatchActivity instead of MainActivity.
                    MyApplication.getInstance().isOnlyWatch = true;
                    startToMain();
                }
            });
        } else {
            MyApplication.getInstance().initAllSdk();
            startInitData();
        }
    }

    /**
     * 初始化数据
     */
    private void startInitData() {
        isNewUse();
        // 初始化广告厂商id
        MyApplication.getInstance().initOaidAndDaHangHai();
        // If initialization is not done yet, poll every 500 ms for up to 8 seconds; cancelling
        // inside onTick keeps onFinish from calling startSplash a second time.
        if (MyApplication.getInstance().isInit) {
            startSplash();
        } else {
            countDownTimer = new CountDownTimer(8000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (MyApplication.getInstance().isInit) {
                        // The null check guards against a tick delivered after the timer was
                        // already cancelled and cleared.
                        if (countDownTimer != null) {
                            startSplash();
                            countDownTimer.cancel();
                        }
                        countDownTimer = null;
                    }
                }

                @Override
                public void onFinish() {
                    // After 8 seconds without initialization, the oaid_ entry is marked as error
                    // and isInit is forced true, so startSplash still runs.
                    SPStaticUtils.put("oaid_", "error");
                    MyApplication.getInstance().isInit = true;
                    startSplash();
                }
            };
            countDownTimer.start();
        }
    }

    private void isNewUse() {
        // Dates are compared as yyyy-MM-dd strings in the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        boolean firstInto = PreferenceUtil.getBoolean("firstInto", true);
        if (firstInto) {
            PreferenceUtil.put("firstInto", false);
            PreferenceUtil.put("firstDay", formatter.format(new Date()));
        }

        // Example: the first launch stores today's date, so another launch that day finds equal
        // strings and sets newUser true. A launch on any later day sets it false, and so does a
        // missing firstDay, which is compared as the empty string.
        String firstDay = formatter.format(new Date());
        if (firstDay.equals(PreferenceUtil.getString("firstDay", ""))) {
            PreferenceUtil.put("newUser", true);
        } else {
            PreferenceUtil.put("newUser", false);
        }
    }

    private void startSplash() {
        // 是否允许读取手机基础信息
        BFYMethod.setPhoneState(PreferenceUtil.getBoolean("PhoneState", false));
        // 上报接口
        BFYMethod.report(this, "");
        // 初始化广告
        BFYAdMethod.initAd(this, getResources().getString(R.string.app_name) + "_android",
                false, BFYConfig.getOtherParamsForKey("adJson", ""), false);

        // The 10-second timer polls every 500 ms until the ad SDK reports it is initialized, then
        // shows the splash ad once and cancels itself; if that never happens, onFinish opens the
        // next page instead.
        if (CommonUtil.isShowAd()) {
            countDownTimerAd = new CountDownTimer(1000 * 10, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (!BFYAdMethod.isNotInitAd() && BFYAdMethod.isTTInit()) {
                        if (countDownTimerAd != null) {
                            // A stored VIP preference or a true BFYConfig.getTenseCity() value is
                            // passed to the ad helper as isVip.
                            boolean isVip = PreferenceUtil.getBoolean("is_vip", false) || BFYConfig.getTenseCity();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AdUtil.showSplashAd(SplashActivity.this, container, isVip, new AdConfig.SplashCallBack() {
                                        @Override
                                        public void skipNextPager() {
                                            startToMain();
                                        }
                                    });

                                }
                            });
                            countDownTimerAd.cancel();
                        }
                        countDownTimerAd = null;
                    }
                }

                @Override
                public void onFinish() {
                    startToMain();
                }
            };
            countDownTimerAd.start();
        } else {
            // Without ads the page still waits one second; if the activity is destroyed first,
            // intoMain is already set and this delayed call does nothing.
            new Handler().postDelayed(() -> startToMain(), 1000);
        }

    }

    /**
     * 进入下页面
     */
    private void startToMain() {
        if (intoMain) {
            return;
        }
        intoMain = true;
        startActivity(MyApplication.getInstance().isOnlyWatch ? new Intent(this, OnlyWatchActivity.class) : new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash early ends its waits, and nothing opens the next page afterwards.
        intoMain = true;
        // Cancelling stops further ticks, so neither timer calls startSplash or startToMain after
        // destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (countDownTimerAd != null) {
            countDownTimerAd.cancel();
        }
    }

    private void requestPermission() {
        // When NotifyUtil.checkPermission reports the permissions as held, no system dialog is
        // shown and phone-state access is recorded directly.
        boolean hasPrivacyPermission = NotifyUtil.checkPermission(this, generalPermission);

        if (!hasPrivacyPermission) {
            // The answer comes back to onRequestPermissionsResult under the same code, 1315.
            ActivityCompat.requestPermissions(this, generalPermission, 1315);
        } else {
            PreferenceUtil.put("PhoneState", true);
            startInitData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A null container means the bindings were released, so a late result is ignored.
        if (container == null) {
            return;
        }
        // The permissions array is empty when the request was interrupted, and then initialization
        // does not continue from here.
        if (permissions.length != 0) {
            if (requestCode == 1315) {
                // Only READ_PHONE_STATE sets the flag; startInitData runs whether or not any
                // permission was granted.
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    // 已获得权限
                    PreferenceUtil.put("PhoneState", true);
                }
                startInitData();
            }
        }
    }

}
