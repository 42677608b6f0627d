/*
 * Builds the app's AnyLayer pop-ups: a permission explanation chosen by a screen index, a chain of
 * task dialogs that each ask the user to watch a rewarded video, and a download tip that lets an
 * action go ahead after an ad or VIP status. Every ad request goes through showRewardVideoAd,
 * which shows a wait dialog, starts a four-second fallback timer and reports back through
 * RewardCallBack. The task chain carries the isClose flag from dialog to dialog:
 * showStartTaskFirst opens showTaskSecondDialog, whose close button leads to showFirstResultDialog
 * and whose reward leads to showTaskThreeDialog, which ends in showSecondResultDialog or in
 * storing is_vip and buy_time. Static fields carry state between calls: mAdError counts fallback
 * timeouts, isShowAd records that an ad appeared, countDownTimer holds the latest auto-start
 * timer, and isAnylayer and downAnyLayer keep a second permission or download dialog from
 * stacking.
 */
package com.raldator.gamevoicechangepro.utils;

import android.Manifest;
import android.animation.Animator;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.raldator.gamevoicechangepro.R;
import com.raldator.gamevoicechangepro.base.BaseActivity;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Every member is static, so the flags and the timer below are shared by all activities and all
 * dialog flows that call in.
 */
public class DialogUtil {
    /**
     * Read by showTips and by the index-1 permission text to decide which permission names to
     * mention.
     */
    public static String[] audioPermission = {Manifest.permission.RECORD_AUDIO};

    /**
     * Storage permissions checked alongside audioPermission; the two groups are reported
     * separately so the user is told exactly which is missing.
     */
    private static String[] storagePermission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Holds the download tip layer from bindData until onDismissed clears it; down_tip returns
     * early while it is set and showing, so taps cannot stack a second tip.
     */
    public static AnyLayer downAnyLayer;

    /**
     * Fallback counter for showRewardVideoAd, only ever 0 or 1. A fallback timeout with 0 sets it
     * to 1 and asks the user to retry; a timeout while it is 1 grants the reward. An ad that
     * actually shows, and the opening of each task dialog, reset it to 0.
     */
    public static int mAdError = 0;

    /**
     * 是否正在弹广告
     */
    public static boolean isShowAd = false;

    /**
     * One timer slot shared by showTaskThreeDialog, showFirstResultDialog and
     * showSecondResultDialog. Each bind with isClose false overwrites it, and the close and click
     * handlers cancel whatever is stored, which is the most recently started countdown.
     */
    private static CountDownTimer countDownTimer;
    /**
     * Guard for setPermission: true from the moment a permission dialog is requested until it
     * starts or finishes dismissing.
     */
    public static boolean isAnylayer = false;

    /**
     * Chooses one toast for the missing permission groups; when both groups are granted it shows
     * nothing.
     */
    private static void showTips() {
        // The both-missing case must be tested first, otherwise the single-group branches below
        // would catch it and name only one permission.
        if (!PermissionUtils.isGranted(audioPermission) && !PermissionUtils.isGranted(storagePermission)) {
            ToastUtils.showShort("请到设置-应用-权限管理中开启存储和录音权限");
        } else if (!PermissionUtils.isGranted(audioPermission)) {
            ToastUtils.showShort("请到设置-应用-权限管理中开启录音权限");
        } else if (!PermissionUtils.isGranted(storagePermission)) {
            ToastUtils.showShort("请到设置-应用-权限管理中开启存储权限");
        }
    }

    /**
     * Shows a permission explanation for screen index inter (0 to 4), each index having its own
     * preference key. Once that key is true the call only shows a toast (showTips for index 1) and
     * returns without a dialog or callback. Any other index skips the check, leaves the text unset
     * and never stores a key, so the dialog appears on every such call.
     */
    public static void setPermission(BaseActivity activity, int inter, OnClickCallBack onClickCallBack) {
        switch (inter) {
            case 0:
                // The key is written by either button below, so after the first answer this branch
                // is taken and the dialog is never shown again for this screen.
                if (PreferenceUtil.getBoolean("is_splash_phone", false)) {
                    ToastUtils.showShort("请到系统设置中开启相关权限！");
                    return;
                }
                break;
            case 1:
                // Index 1 uses showTips instead of the generic toast, so the message names the
                // permission group still missing at this moment.
                if (PreferenceUtil.getBoolean("is_home_location", false)) {
                    showTips();

                    return;
                }
                break;
            case 2:
                if (PreferenceUtil.getBoolean("is_Shard_Activity", false)) {
                    ToastUtils.showShort("请到系统设置中开启相关权限！");
                    return;
                }
                break;
            case 3:
                if (PreferenceUtil.getBoolean("is_SettingFragment", false)) {
                    ToastUtils.showShort("请到系统设置中开启相关权限！");
                    return;
                }
                break;
            case 4:
                if (PreferenceUtil.getBoolean("is_WallPaperActivity", false)) {
                    ToastUtils.showShort("请到系统设置中开启相关权限！");
                    return;
                }
                break;
            default:
                break;
        }
        // Prevents a second permission dialog while one is open or still fading in; the flag is
        // cleared by both dismiss callbacks.
        if (isAnylayer) {
            return;
        }
        // Set before show() so that a call arriving during the fade-in animation already sees the
        // guard.
        isAnylayer = true;
        AnyLayer.with(activity)
                .contentView(R.layout.dialog_permission)
                /*
                 * 点击外部空白处关闭浮层
                 */
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(activity.getResources().getColor(R.color.black_80))
                .gravity(Gravity.CENTER)
                .onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
                    // Clearing on onDismissing as well as onDismissed lets a new permission dialog
                    // be requested as soon as the fade-out begins.
                    @Override
                    public void onDismissing(AnyLayer anyLayer) {
                        isAnylayer = false;
                    }

                    @Override
                    public void onDismissed(AnyLayer anyLayer) {
                        isAnylayer = false;
                    }
                })
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View content) {
                        return AnimHelper.createAlphaInAnim(content);
                    }

                    @Override
                    public Animator outAnim(View content) {
                        return AnimHelper.createAlphaOutAnim(content);
                    }
                })
                .bindData(anyLayer -> {
                    // Text is picked per index when the layer binds its views; an index outside 0
                    // to 4 leaves the layout's own text.
                    TextView tvContent = anyLayer.getView(R.id.tvContent);
                    switch (inter) {
                        case 0:
                            tvContent.setText("存储权限：用于图片存储及上传、个人设置信息缓存读写、系统及日志文件创建。如您拒绝授权，一些必要的信息与文件将无法在设备上保存，您的使用体验将显著降低，但这不影响您继续使用。\n\n读取电话状态权限：用于综合判断检测及防范安全事件、诈骗监测、存档和备份。如您拒绝授权，检测出存在或疑似存在安全风险时，我们无法使用相关信息进行安全验证与风险排除，但这不影响您继续使用。\n");
                            break;
                        case 1:
                            // Recomputed from the current grant state; if both groups are already
                            // granted none of the branches sets text, so the layout's default
                            // stays.
                            if (!PermissionUtils.isGranted(audioPermission) && !PermissionUtils.isGranted(storagePermission)) {
                                tvContent.setText("存储权限：用于缓存录音文件。\n录音权限：用于录取声音信息。");
                            } else if (!PermissionUtils.isGranted(audioPermission)) {
                                tvContent.setText("录音权限：用于录取声音信息。");
                            } else if (!PermissionUtils.isGranted(storagePermission)) {
                                tvContent.setText("存储权限：用于缓存录音文件。");
                            }
                            break;
                        case 2:
                            tvContent.setText("存储权限：用于图片的保存与分享功能");
                            break;
                        case 3:
                            tvContent.setText("允许使用存储权限和相册权限,方便您上传所要反馈的图片跟文件资源");
                            break;
                        case 4:
                            tvContent.setText("存储权限：用于图片的保存与分享功能！");
                            break;

                        default:
                            break;
                    }


                })
                .onClick(new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        // Ignores a tap that BaseActivity.isFastClick reports as a rapid repeat,
                        // so the confirm callback cannot run twice.
                        if (BaseActivity.isFastClick()) {
                            return;
                        }
                        // The caller's OnConfirm runs first, then the layer is dismissed, then the
                        // preference key is stored; if OnConfirm throws, the key is not written
                        // and the dialog can appear again.
                        onClickCallBack.OnConfirm();
                        anyLayer.dismiss();
                        // Both buttons store the same key, so confirming or declining alike
                        // suppresses this screen's dialog on later calls.
                        switch (inter) {
                            case 0:
                                PreferenceUtil.put("is_splash_phone", true);

                                break;
                            case 1:
                                PreferenceUtil.put("is_home_location", true);
                                break;
                            case 2:
                                PreferenceUtil.put("is_Shard_Activity", true);
                                break;
                            case 3:
                                PreferenceUtil.put("is_SettingFragment", true);
                                break;
                            case 4:
                                PreferenceUtil.put("is_WallPaperActivity", true);
                                break;
                            default:
                                break;
                        }
                    }
                }, R.id.btn_know)
                .onClick(new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        // Same rapid-tap filter as the confirm button.
                        if (BaseActivity.isFastClick()) {
                            return;
                        }
                        // Rejection runs the caller's OnRejection before the dialog closes and the
                        // key is stored.
                        onClickCallBack.OnRejection();

                        anyLayer.dismiss();
                        switch (inter) {
                            case 0:
                                PreferenceUtil.put("is_splash_phone", true);
                                break;
                            case 1:
                                PreferenceUtil.put("is_home_location", true);
                                // Index 1 follows the decline with a toast pointing the user to
                                // system settings for the permissions still missing.
                                showTips();

                                break;
                            case 2:
                                PreferenceUtil.put("is_Shard_Activity", true);
                                break;
                            case 3:
                                PreferenceUtil.put("is_SettingFragment", true);
                                break;
                            case 4:
                                PreferenceUtil.put("is_WallPaperActivity", true);
                                break;
                            default:
                                break;
                        }
                    }
                }, R.id.btn_not_now)
                .show();
    }

    /**
     * 任务一 提示弹窗
     */
    public static void showStartTaskFirst(BaseActivity activity) {
        // The dialog appears only when BFYMethod reports the ad state on and the review state off;
        // otherwise the call does nothing.
        if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState()) {
            AnyLayer.with(activity)
                    .contentView(R.layout.dialog_get_times)
                    .cancelableOnTouchOutside(false)
                    .cancelableOnClickKeyBack(false)
                    .backgroundColorInt(activity.getResources().getColor(R.color.black_80))
                    .gravity(Gravity.CENTER)
                    .contentAnim(new LayerManager.IAnim() {
                        @Override
                        public Animator inAnim(View content) {
                            return AnimHelper.createAlphaInAnim(content);
                        }

                        @Override
                        public Animator outAnim(View content) {
                            return AnimHelper.createAlphaOutAnim(content);
                        }
                    })
                    .bindData(new LayerManager.IDataBinder() {
                        @Override
                        public void bind(AnyLayer anyLayer) {
                        }
                    })
                    .onClickToDismiss(R.id.iv_data_error_close)
                    .onClick((anyLayer, v) -> {
                        // The main button requests a rewarded video; a reward closes this dialog
                        // and opens the second task dialog with isClose true.
                        showRewardVideoAd(activity, new RewardCallBack() {
                            @Override
                            public void onShowSuccess() {
                                // Analytics event sent as soon as the ad starts playing, before
                                // any reward.
                                activity.tecentAnalyze("0005");
                            }

                            @Override
                            public void onRewardSuccessShow() {
                                anyLayer.dismiss();
                                // The next dialog is posted 500 ms later on the current thread's
                                // looper, after this layer has been asked to dismiss.
                                new Handler().postDelayed(() -> {
                                    showTaskSecondDialog(activity, true);
                                }, 500);
                            }

                            @Override
                            public void onRewardAgainError() {
                                // When the ad layer reports a repeat error this dialog simply
                                // closes and the chain stops.
                                anyLayer.dismiss();
                            }

                        });
                    }, R.id.btn_get_pro)
                    .onClick((anyLayer, v) -> {
                        if (true) {
                            return;
                        }
                        showRewardVideoAd(activity, new RewardCallBack() {
                            @Override
                            public void onShowSuccess() {
                                activity.tecentAnalyze("0005");
                            }

                            @Override
                            public void onRewardSuccessShow() {
                                anyLayer.dismiss();
                                new Handler().postDelayed(() -> {
                                    showTaskSecondDialog(activity, true);
                                }, 500);
                            }

                            @Override
                            public void onRewardAgainError() {
                                anyLayer.dismiss();
                            }

                        });
                    }, R.id.rl_ad_panel)
                    .show();
        }
    }

    /**
     * Second dialog in the task chain. mAdError is reset so the fallback in showRewardVideoAd
     * starts counting from zero here. With isClose false the button loses its drawables; with
     * isClose true its close button leads to showFirstResultDialog and a reward leads to
     * showTaskThreeDialog.
     */
    public static void showTaskSecondDialog(BaseActivity activity, boolean isClose) {
        mAdError = 0;
        AnyLayer.with(activity)
                .contentView(R.layout.dialog_task_two)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(activity.getResources().getColor(R.color.black_80))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View content) {
                        return AnimHelper.createAlphaInAnim(content);
                    }

                    @Override
                    public Animator outAnim(View content) {
                        return AnimHelper.createAlphaOutAnim(content);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        TextView tv_button = anyLayer.getView(R.id.tv_button);
                        // Removing all compound drawables leaves only the text on the button when
                        // isClose is false.
                        if (!isClose) {
                            tv_button.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                        }
                    }
                })
                .onClickToDismiss((other, v) -> {
                    // The close tap dismisses this layer and opens the first result dialog with
                    // the same isClose value.
                    showFirstResultDialog(activity, isClose);
                }, R.id.iv_data_error_close)
                .onClick((anyLayer, v) -> {
                    // With isClose true the ad panel does nothing, and only the main button below
                    // starts the ad.
                    if (isClose){
                        return;
                    }
                    if (isClose) {
                        activity.tecentAnalyze("015_1.1.0_ad9");
                        activity.tecentAnalyze("016_1.1.0_ad10");
                    } else {
                        activity.tecentAnalyze("024_1.1.0_ad18");
                    }
                    // A reward logs an event for the current isClose value, closes this dialog and
                    // opens the third task dialog at once, without the 500 ms delay used
                    // elsewhere.
                    showRewardVideoAd(activity, new RewardCallBack() {
                        @Override
                        public void onShowSuccess() {
                        }

                        @Override
                        public void onRewardSuccessShow() {
                            if (isClose) {
                                activity.tecentAnalyze("017_1.1.0_ad11");
                            } else {
                                activity.tecentAnalyze("025_1.1.0_ad19");
                            }
                            anyLayer.dismiss();
                            showTaskThreeDialog(activity, isClose);
                        }

                        // No action on a repeat error, so this dialog stays open and the user can
                        // tap again.
                        @Override
                        public void onRewardAgainError() {
                        }

                    });
                }, R.id.rl_ad_panel)
                .onClick((anyLayer, v) -> {
                    // The main button always starts the ad, sending one or two analytics events
                    // depending on isClose before the request.
                    if (isClose) {
                        activity.tecentAnalyze("015_1.1.0_ad9");
                        activity.tecentAnalyze("016_1.1.0_ad10");
                    } else {
                        activity.tecentAnalyze("024_1.1.0_ad18");
                    }
                    showRewardVideoAd(activity, new RewardCallBack() {
                        @Override
                        public void onShowSuccess() {
                        }

                        @Override
                        public void onRewardSuccessShow() {
                            if (isClose) {
                                activity.tecentAnalyze("017_1.1.0_ad11");
                            } else {
                                activity.tecentAnalyze("025_1.1.0_ad19");
                            }
                            anyLayer.dismiss();
                            showTaskThreeDialog(activity, isClose);
                        }

                        @Override
                        public void onRewardAgainError() {
                        }

                    });
                }, R.id.btn_get_pro)
                .show();
    }

    /**
     * Third task dialog, whose reward grants VIP. With isClose false it counts down five seconds
     * on the button and then starts the ad by itself; the close button opens
     * showSecondResultDialog after 500 ms. Each reward path stores is_vip true and buy_time in
     * seconds, posts event 2 through the activity and closes the layer.
     */
    public static void showTaskThreeDialog(BaseActivity activity, boolean isClose) {
        // Logged each time this dialog is requested, before any user action.
        activity.tecentAnalyze("0003");
        mAdError = 0;
        AnyLayer.with(activity)
                .contentView(R.layout.dialog_task_three)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(activity.getResources().getColor(R.color.black_80))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View content) {
                        return AnimHelper.createAlphaInAnim(content);
                    }
                    @Override
                    public Animator outAnim(View content) {
                        return AnimHelper.createAlphaOutAnim(content);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        TextView tv_button = anyLayer.getView(R.id.tv_button);
                        if (!isClose) {
                            tv_button.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                            tv_button.setText("完成最后一个任务（5s)");
                            // Five-second countdown with one-second ticks stored in the shared
                            // static slot. onTick receives the milliseconds left and integer
                            // division truncates them, so 3998 ms shows as 3s; the label therefore
                            // drops below 5 on the first tick.
                            countDownTimer = new CountDownTimer(5 * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    tv_button.setText("完成最后一个任务（" + millisUntilFinished / 1000 + "s)");
                                }

                                @Override
                                public void onFinish() {
                                    // The timer is only created when isClose is false, so the else
                                    // branch here is the one taken.
                                    if (isClose) {
                                        activity.tecentAnalyze("018_1.1.0_ad12");
                                        activity.tecentAnalyze("019_1.1.0_ad13");
                                    } else {
                                        activity.tecentAnalyze("026_1.1.0_ad20");
                                    }
                                    // On finish the ad starts with no tap, using the same reward
                                    // handling as the button below.
                                    showRewardVideoAd(activity, new RewardCallBack() {
                                        @Override
                                        public void onShowSuccess() {
                                            activity.tecentAnalyze("0007");
                                        }

                                        @Override
                                        public void onRewardSuccessShow() {
                                            if (isClose) {
                                                activity.tecentAnalyze("020_1.1.0_ad14");
                                            } else {
                                                activity.tecentAnalyze("027_1.1.0_ad21");
                                            }
                                            activity.tecentAnalyze("0004");
                                            // VIP is stored as a boolean plus the grant time; both
                                            // reward paths in this dialog write the same two keys.
                                            PreferenceUtil.put("is_vip", true);
                                            // Time is stored in whole seconds: 1234567 ms divides
                                            // to 1234.
                                            PreferenceUtil.put("buy_time", System.currentTimeMillis() / 1000);
                                            // Tells other screens through the activity's event
                                            // bus, with code 2, that VIP has changed.
                                            activity.postEventBus(2, "");
                                            anyLayer.dismiss();
                                        }

                                        @Override
                                        public void onRewardAgainError() {
                                        }
                                    });
                                }
                            };
                            countDownTimer.start();
                        }
                    }
                })
                .onClickToDismiss((other, v) -> new Handler().postDelayed(() -> {
                    // The cancel happens inside the delayed runnable, so the countdown keeps
                    // ticking for those 500 ms before the second result dialog opens.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    showSecondResultDialog(activity, isClose);
                }, 500), R.id.iv_data_error_close)
                .onClick(R.id.btn_get_pro, (anyLayer, v) -> {
                    // Cancelling first stops the countdown from starting a second ad request after
                    // this tap has started one.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    if (isClose) {
                        activity.tecentAnalyze("018_1.1.0_ad12");
                        activity.tecentAnalyze("019_1.1.0_ad13");
                    } else {
                        activity.tecentAnalyze("026_1.1.0_ad20");
                    }
                    // Same reward handling as the countdown path: events, VIP keys, event bus and
                    // dismissal.
                    showRewardVideoAd(activity, new RewardCallBack() {
                        @Override
                        public void onShowSuccess() {
                            activity.tecentAnalyze("0007");

                        }

                        @Override
                        public void onRewardSuccessShow() {
                            if (isClose) {
                                activity.tecentAnalyze("020_1.1.0_ad14");
                            } else {
                                activity.tecentAnalyze("027_1.1.0_ad21");
                            }
                            activity.tecentAnalyze("0004");
                            PreferenceUtil.put("is_vip", true);
                            PreferenceUtil.put("buy_time", System.currentTimeMillis() / 1000);
                            activity.postEventBus(2, "");
                            anyLayer.dismiss();
                        }

                        @Override
                        public void onRewardAgainError() {
                        }

                    });
                }).onClick(R.id.rl_ad_panel, (anyLayer, v) -> {
                    // With isClose true the ad panel does nothing; with false it behaves like the
                    // main button.
                    if (isClose){
                        return;
                    }
                    // Stops the auto-start so only this tap's request runs.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    if (isClose) {
                        activity.tecentAnalyze("018_1.1.0_ad12");
                        activity.tecentAnalyze("019_1.1.0_ad13");
                    } else {
                        activity.tecentAnalyze("026_1.1.0_ad20");
                    }
                    showRewardVideoAd(activity, new RewardCallBack() {
                        @Override
                        public void onShowSuccess() {
                            activity.tecentAnalyze("0007");

                        }

                        @Override
                        public void onRewardSuccessShow() {
                            if (isClose) {
                                activity.tecentAnalyze("020_1.1.0_ad14");
                            } else {
                                activity.tecentAnalyze("027_1.1.0_ad21");
                            }
                            activity.tecentAnalyze("0004");
                            PreferenceUtil.put("is_vip", true);
                            PreferenceUtil.put("buy_time", System.currentTimeMillis() / 1000);
                            activity.postEventBus(2, "");
                            anyLayer.dismiss();
                        }

                        @Override
                        public void onRewardAgainError() {
                        }

                    });
                })

                .show();
    }

    /**
     * Result dialog reached from the second task dialog's close button. It logs a function event,
     * and with isClose false hides its close button and starts the ad after a five-second
     * countdown. A reward closes it and opens showTaskThreeDialog 500 ms later with the same
     * isClose.
     */
    public static void showFirstResultDialog(BaseActivity activity, boolean isClose) {
        // Fresh fallback count for ads started from this dialog.
        mAdError = 0;
        activity.tecentAnalyze("028_1.1.0_function1");
        AnyLayer.with(activity)
                .contentView(R.layout.dialog_task_first_last)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(activity.getResources().getColor(R.color.black_80))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View content) {
                        return AnimHelper.createAlphaInAnim(content);
                    }
                    @Override
                    public Animator outAnim(View content) {
                        return AnimHelper.createAlphaOutAnim(content);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        ImageView close_btn = anyLayer.getView(R.id.iv_data_error_close);
                        TextView tv_button = anyLayer.getView(R.id.tv_button);
                        if (!isClose) {
                            // Hiding the close button leaves the ad as the only way out of this
                            // dialog when isClose is false.
                            close_btn.setVisibility(View.GONE);
                            tv_button.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                            tv_button.setText("继续任务（5s)");
                            // Same five-second, one-second-tick countdown as the third task
                            // dialog, overwriting the shared timer slot.
                            countDownTimer = new CountDownTimer(5 * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    tv_button.setText("继续任务（" + millisUntilFinished / 1000 + "s)");
                                }

                                @Override
                                public void onFinish() {
                                    if (isClose) {
                                        activity.tecentAnalyze("015_1.1.0_ad9");
                                        activity.tecentAnalyze("016_1.1.0_ad10");
                                    } else {
                                        activity.tecentAnalyze("024_1.1.0_ad18");
                                    }
                                    showRewardVideoAd(activity, new RewardCallBack() {
                                        @Override
                                        public void onShowSuccess() {
                                            // Ad-shown event used by this dialog's three ad paths.
                                            activity.tecentAnalyze("0006");
                                        }

                                        @Override
                                        public void onRewardSuccessShow() {
                                            if (isClose) {
                                                activity.tecentAnalyze("017_1.1.0_ad11");
                                            } else {
                                                activity.tecentAnalyze("025_1.1.0_ad19");
                                            }
                                            anyLayer.dismiss();
                                            // The third task dialog opens 500 ms after this one is
                                            // asked to dismiss.
                                            new Handler().postDelayed(() -> {
                                                showTaskThreeDialog(activity, isClose);
                                            }, 500);
                                        }

                                        @Override
                                        public void onRewardAgainError() {
                                        }

                                    });
                                }
                            };
                            countDownTimer.start();
                        }
                    }
                })
                .onClickToDismiss(R.id.iv_data_error_close, (other, v) -> {
                    // Closing cancels the countdown so the ad does not start after the dialog is
                    // gone; no further dialog follows.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }

                })
                .onClick(R.id.btn_get_pro, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        // Cancel before the request so the countdown cannot launch a second ad.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // Events sent before the ad depend on isClose, as in the second task
                        // dialog.
                        if (isClose) {
                            activity.tecentAnalyze("015_1.1.0_ad9");
                            activity.tecentAnalyze("016_1.1.0_ad10");
                        } else {
                            activity.tecentAnalyze("024_1.1.0_ad18");
                        }
                        showRewardVideoAd(activity, new RewardCallBack() {
                            @Override
                            public void onShowSuccess() {
                                activity.tecentAnalyze("0006");
                            }

                            @Override
                            public void onRewardSuccessShow() {
                                if (isClose) {
                                    activity.tecentAnalyze("017_1.1.0_ad11");
                                } else {
                                    activity.tecentAnalyze("025_1.1.0_ad19");
                                }
                                anyLayer.dismiss();
                                new Handler().postDelayed(() -> {
                                    showTaskThreeDialog(activity, isClose);
                                }, 500);
                            }

                            @Override
                            public void onRewardAgainError() {
                            }

                        });
                    }
                })
                .onClick(R.id.rl_ad_panel, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        // With isClose true this panel does nothing.
                        if (isClose){
                            return;
                        }
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // The panel sends one extra function event that the main button does not.
                        activity.tecentAnalyze("029_1.1.0_function2");
                        if (isClose) {
                            activity.tecentAnalyze("015_1.1.0_ad9");
                            activity.tecentAnalyze("016_1.1.0_ad10");
                        } else {
                            activity.tecentAnalyze("024_1.1.0_ad18");
                        }
                        showRewardVideoAd(activity, new RewardCallBack() {
                            @Override
                            public void onShowSuccess() {
                                activity.tecentAnalyze("0006");
                            }

                            @Override
                            public void onRewardSuccessShow() {
                                if (isClose) {
                                    activity.tecentAnalyze("017_1.1.0_ad11");
                                } else {
                                    activity.tecentAnalyze("025_1.1.0_ad19");
                                }
                                anyLayer.dismiss();
                                new Handler().postDelayed(() -> {
                                    showTaskThreeDialog(activity, isClose);
                                }, 500);
                            }

                            @Override
                            public void onRewardAgainError() {
                            }

                        });
                    }
                })

                .show();
    }


    /**
     * Last dialog in the chain, reached from the third task dialog's close button. With isClose
     * false it hides the close button and starts the ad after five seconds; each reward stores
     * is_vip and buy_time, posts event 2 and closes the layer.
     */
    public static void showSecondResultDialog(BaseActivity activity, boolean isClose) {
        // Fresh fallback count for ads started from this dialog.
        mAdError = 0;
        AnyLayer.with(activity)
                .contentView(R.layout.dialog_task_last)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(activity.getResources().getColor(R.color.black_80))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View content) {
                        return AnimHelper.createAlphaInAnim(content);
                    }

                    @Override
                    public Animator outAnim(View content) {
                        return AnimHelper.createAlphaOutAnim(content);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        ImageView close_btn = anyLayer.getView(R.id.iv_data_error_close);
                        TextView tv_button = anyLayer.getView(R.id.tv_button);

                        if (!isClose) {
                            // With isClose false the close button is gone, so the ad is the only
                            // exit.
                            close_btn.setVisibility(View.GONE);
                            tv_button.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                            tv_button.setText("继续任务（5s)");
                            // Shared-slot countdown that starts the ad when it reaches zero.
                            countDownTimer = new CountDownTimer(5 * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    tv_button.setText("继续任务（" + millisUntilFinished / 1000 + "s)");
                                }

                                @Override
                                public void onFinish() {
                                    // The countdown path logs this function event first, then the
                                    // isClose-dependent ad events.
                                    activity.tecentAnalyze("029_1.1.0_function2");
                                    if (isClose) {
                                        activity.tecentAnalyze("018_1.1.0_ad12");
                                        activity.tecentAnalyze("019_1.1.0_ad13");
                                    } else {
                                        activity.tecentAnalyze("026_1.1.0_ad20");
                                    }
                                    // This automatic path sends no event on show and no 0004 event
                                    // on reward, unlike the two tap paths below, though it stores
                                    // the same VIP keys.
                                    showRewardVideoAd(activity, new RewardCallBack() {
                                        @Override
                                        public void onShowSuccess() {

                                        }

                                        @Override
                                        public void onRewardSuccessShow() {
                                            if (isClose) {
                                                activity.tecentAnalyze("020_1.1.0_ad14");
                                            } else {
                                                activity.tecentAnalyze("027_1.1.0_ad21");
                                            }
                                            PreferenceUtil.put("is_vip", true);
                                            // Seconds since the epoch, the same unit as the other
                                            // reward paths.
                                            PreferenceUtil.put("buy_time", System.currentTimeMillis() / 1000);
                                            activity.postEventBus(2, "");
                                            anyLayer.dismiss();
                                        }

                                        @Override
                                        public void onRewardAgainError() {
                                        }

                                    });
                                }
                            };
                            countDownTimer.start();
                        }
                    }
                })
                .onClickToDismiss(R.id.iv_data_error_close, (other, v) -> {
                    // Closing cancels the countdown so no ad starts after the dialog is gone.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }

                })
                .onClick(R.id.btn_get_pro, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        // Stop the auto-start before this tap's own request.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        if (isClose) {
                            activity.tecentAnalyze("018_1.1.0_ad12");
                            activity.tecentAnalyze("019_1.1.0_ad13");
                        } else {
                            activity.tecentAnalyze("026_1.1.0_ad20");
                        }
                        // Here the function event follows the ad events, while the panel path
                        // below sends it first.
                        activity.tecentAnalyze("029_1.1.0_function2");
                        showRewardVideoAd(activity, new RewardCallBack() {
                            @Override
                            public void onShowSuccess() {
                                activity.tecentAnalyze("0007");
                            }

                            @Override
                            public void onRewardSuccessShow() {
                                if (isClose) {
                                    activity.tecentAnalyze("020_1.1.0_ad14");
                                } else {
                                    activity.tecentAnalyze("027_1.1.0_ad21");
                                }
                                activity.tecentAnalyze("0004");
                                // Same VIP grant as every other reward path: flag, grant time in
                                // seconds, event 2, then dismissal.
                                PreferenceUtil.put("is_vip", true);
                                PreferenceUtil.put("buy_time", System.currentTimeMillis() / 1000);
                                activity.postEventBus(2, "");
                                anyLayer.dismiss();
                            }

                            @Override
                            public void onRewardAgainError() {
                            }

                        });
                    }
                })
                .onClick(R.id.rl_ad_panel, (anyLayer, v) -> {
                    // With isClose true the ad panel does nothing.
                    if (isClose){
                        return;
                    }
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    activity.tecentAnalyze("029_1.1.0_function2");
                    if (isClose) {
                        activity.tecentAnalyze("018_1.1.0_ad12");
                        activity.tecentAnalyze("019_1.1.0_ad13");
                    } else {
                        activity.tecentAnalyze("026_1.1.0_ad20");
                    }
                    showRewardVideoAd(activity, new RewardCallBack() {
                        @Override
                        public void onShowSuccess() {
                            activity.tecentAnalyze("0007");

                        }

                        @Override
                        public void onRewardSuccessShow() {
                            if (isClose) {
                                activity.tecentAnalyze("020_1.1.0_ad14");
                            } else {
                                activity.tecentAnalyze("027_1.1.0_ad21");
                            }
                            activity.tecentAnalyze("0004");
                            PreferenceUtil.put("is_vip", true);
                            PreferenceUtil.put("buy_time", System.currentTimeMillis() / 1000);
                            activity.postEventBus(2, "");
                            anyLayer.dismiss();
                        }

                        @Override
                        public void onRewardAgainError() {
                        }

                    });
                })
                .show();
    }

    // 展示激励视频；4 秒内未开始播放时走兜底逻辑
    public static void showRewardVideoAd(BaseActivity mActivity, RewardCallBack rewardCallBack) {


        // Wait dialog from DialogHelper, shown only if it is not already on screen; it is
        // dismissed by the fallback timer or when the ad starts.
        WaitDialog mWaitDialog = DialogHelper.getWaitDialog(mActivity, "加载中..");
        if (mWaitDialog != null && !mWaitDialog.isShowing()) {
            mWaitDialog.show();
        }
        // Set when the fallback has granted the reward, so an ad that shows later grants nothing more.
        AtomicBoolean rewarded = new AtomicBoolean();
        // Four-second fallback with one-second ticks. If no ad has shown when it ends, the first
        // timeout toasts try_again and sets mAdError to 1; a second timeout while mAdError is
        // still 1 resets it, marks the reward given and calls onRewardSuccessShow directly.
        // Example: two taps where no ad appears give a retry toast after the first and a reward
        // after the second.
        CountDownTimer countDownTimer = new CountDownTimer(4 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Logs the remaining whole seconds on each tick.
                Log.e("1910", "l: " + millisUntilFinished / 1000);

            }

            @Override
            public void onFinish() {
                // Closes the wait dialog whatever the outcome of the timeout.
                if (mWaitDialog != null && mWaitDialog.isShowing()) {
                    mWaitDialog.dismiss();
                }
                // mAdError is 1 only when the previous request in this flow also timed out without
                // an ad and nothing reset it in between.
                if (mAdError == 1) {
                    mAdError = 0;
                    rewarded.set(true);
                    rewardCallBack.onRewardSuccessShow();
                } else {
                    // First timeout: no reward, the count moves to 1 so the next timeout grants
                    // it.
                    ToastUtils.showShort(R.string.try_again);
                    mAdError = 1;
                }
            }
        };
        // Started before the ad request, so the four seconds include the time the ad layer takes
        // to load.
        countDownTimer.start();

        // Cleared per request so a close callback cannot grant a reward unless this request's ad
        // was shown.
        isShowAd = false;

        // Analytics event for each ad request.
        mActivity.tecentAnalyze("006_1.1.0_ad4");
        // Ad request with the server and the adJson parameter read from BFYConfig. UI work in
        // these callbacks is posted with runOnUiThread, so it runs on the main thread whatever
        // thread the callback arrives on.
        BFYAdMethod.showRewardVideoAd(mActivity, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new RewardVideoAdCallBack() {

            @Override
            public void onShowRewardVideo(boolean b) {
                // A shown ad resets the fallback count, so a later timeout in the flow starts
                // again at the retry toast.
                mAdError = 0;
                isShowAd = true;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cancelling stops the fallback from toasting or granting while the ad
                        // plays.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // Caller's hook runs after the fallback is stopped and before the wait
                        // dialog closes.
                        rewardCallBack.onShowSuccess();
                        if (mWaitDialog.isShowing()) {
                            mWaitDialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onCloseRewardVideo(boolean isCompleted) {
                // Closing before the end only shows a toast; no reward callback runs.
                if (!isCompleted) {
                    ToastUtils.showLong("未看完，不能获得奖励！");
                } else {
                    // Completion event is logged before the reward is posted to the main thread.
                    mActivity.tecentAnalyze("007_1.1.0_ad5");
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Grants only if this request's ad was shown and the fallback has not
                            // already granted; if the fallback paid out at four seconds and the ad
                            // then played to the end, rewarded is true and nothing more is
                            // granted.
                            if (isShowAd && !rewarded.get()) {
                                rewardCallBack.onRewardSuccessShow();
                            }
                        }
                    });
                }
            }

            // Empty: the reward decision is made in onCloseRewardVideo from the completion flag.
            @Override
            public void onGetReward(boolean b, int i, String s, int i1, String s1) {

            }

            @Override
            public void onErrorRewardVideo(boolean b, String platform, int code, boolean b1) {
                Map<String, String> map = new HashMap<>();
                if (platform.equals("tt")) {
                    map.put("chuanshanjia", String.valueOf(code));
                } else {
                    map.put("youlianghui", String.valueOf(code));
                }
            }

        });
    }


    /**
     * down_tip reports true when the action may go ahead (the save-image setting, VIP or a watched
     * ad) and false when the ad state is off or review state is on.
     */
    public interface DownTipCallback {
        void onIsShowAd(boolean isShow);
    }


    /**
     * Gate before an action. It returns at once if a tip is already showing, answers true for the
     * save-image setting or VIP, answers false when ads are off, and otherwise shows a tip whose
     * get button needs a rewarded video and whose other button opens the task chain.
     */
    public static void down_tip(BaseActivity activity, DownTipCallback downTipCallback) {

        // Returns without calling back, so a caller whose request arrives while the tip is open
        // gets no answer for that request.
        if (downAnyLayer != null && downAnyLayer.isShow()) {
            return;
        }
        if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState()) {
            // Read through SPUtils, while is_vip below is read through PreferenceUtil, the same
            // store the task dialogs write it to.
            if (SPUtils.getInstance().getBoolean("isShowSaveImageAd", false)) {
                downTipCallback.onIsShowAd(true);
                return;
            }
            // A user made VIP by the task chain skips the tip.
            if (PreferenceUtil.getBoolean("is_vip", false)) {
                downTipCallback.onIsShowAd(true);
                return;
            }

            AnyLayer.with(activity)
                    .contentView(R.layout.dialog_ad_tip)
                    .cancelableOnTouchOutside(false)
                    .cancelableOnClickKeyBack(false)
                    .backgroundColorInt(ContextCompat.getColor(activity, R.color.black_30))
                    .gravity(Gravity.CENTER)
                    .defaultContentAnimDuration(1000L)
                    .contentAnim(new LayerManager.IAnim() {
                        @Override
                        public Animator inAnim(View content) {
                            return AnimHelper.createAlphaInAnim(content);
                        }

                        @Override
                        public Animator outAnim(View content) {
                            return AnimHelper.createAlphaOutAnim(content);
                        }
                    })
                    .onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
                        @Override
                        public void onDismissing(AnyLayer anyLayer) {
                        }

                        @Override
                        public void onDismissed(AnyLayer anyLayer) {
                            // Clearing the reference lets the next down_tip call show the tip
                            // again.
                            downAnyLayer = null;
                        }
                    })
                    .bindData(downLayer -> {
                        // Stored when the layer binds, so the guard at the top sees it even before
                        // the fade-in ends.
                        downAnyLayer = downLayer;
                    }).onClick((anyLayer, v) -> {
                        // Ignores a rapid second tap so only one ad request starts.
                        if (BaseActivity.isFastClick()) {
                            return;
                        }
                        activity.tecentAnalyze("032_1.1.0_ad24");
                        showRewardVideoAd(activity, new RewardCallBack() {
                            @Override
                            public void onShowSuccess() {
                            }

                            @Override
                            public void onRewardSuccessShow() {
                                activity.tecentAnalyze("033_1.1.0_ad25");
                                // The caller is told to go ahead before the tip is dismissed; no
                                // callback is made if the ad is never rewarded.
                                downTipCallback.onIsShowAd(true);
                                anyLayer.dismiss();
                            }

                            @Override
                            public void onRewardAgainError() {
                            }

                        });
                    }, R.id.rtl_get)
                    .onClick(((layer, v) -> {
                        if (BaseActivity.isFastClick()) {
                            return;
                        }
                        // Opens the first task dialog and then closes the tip; showStartTaskFirst
                        // checks the same ad and review state that let this tip appear.
                        showStartTaskFirst(activity);
                        layer.dismiss();
                    }), R.id.rtl_pro).onClickToDismiss(R.id.iv_close)
                    .show();

        } else {
            // With ads off or in review state no tip is shown and the caller gets false.
            downTipCallback.onIsShowAd(false);
        }
    }

}
