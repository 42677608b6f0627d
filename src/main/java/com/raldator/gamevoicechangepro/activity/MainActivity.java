/*
 * Hosts the app's four-tab main screen. initView sets the stored VIP flag from DateUtils' limit
 * time and initializes crash reporting and FMOD. It sets up recording only if all permissions are
 * already granted, then builds the fragments and subscribes to the event bus. After the update
 * check it may show a full-screen video ad. Tab clicks run toggleFragment, which hides and shows
 * fragments in fl_main, and toggleState, which checks the radio buttons; both depend on
 * lastSelectedPosition as an index into the fragments list. Finished recordings flow from
 * RecordManager into HomeFragment. Event-bus message 2 plays an animated tip panel, and message 5
 * hides viewTag.
 */
package com.raldator.gamevoicechangepro.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.gamevoicechangepro.MyApplication;
import com.raldator.gamevoicechangepro.R;
import com.raldator.gamevoicechangepro.VoiceTools;
import com.raldator.gamevoicechangepro.base.BaseActivity;
import com.raldator.gamevoicechangepro.fragment.HomeFragment;
import com.raldator.gamevoicechangepro.fragment.KnowledgeFragment;
import com.raldator.gamevoicechangepro.fragment.MineFragment;
import com.raldator.gamevoicechangepro.fragment.VoicesFragment;
import com.raldator.gamevoicechangepro.utils.DateUtils;
import com.raldator.gamevoicechangepro.utils.MediaUtil;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.blankj.utilcode.util.ToastUtils;
import com.fadai.particlesmasher.ParticleSmasher;
import com.gyf.immersionbar.ImmersionBar;
import com.plattysoft.leonids.ParticleSystem;
import com.tencent.bugly.crashreport.CrashReport;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;
import com.zlw.main.recorderlib.utils.Logger;

import java.util.ArrayList;
import java.util.Random;

import org.fmod.FMOD;

public class MainActivity extends BaseActivity {

    @BindView(R.id.home_frameLayout)
    FrameLayout home_frameLayout;
    @BindView(R.id.rbt_main_home)
    RadioButton rbt_main_home;
    @BindView(R.id.rbt_main_two)
    RadioButton rbt_main_two;
    @BindView(R.id.rbt_main_three)
    RadioButton rbt_main_three;
    @BindView(R.id.rbt_main_setting)
    RadioButton rbt_main_setting;
    @BindView(R.id.iv_knowledge)
    ImageView iv_knowledge;
    @BindView(R.id.fl_bottom)
    FrameLayout fl_bottom;
    @BindView(R.id.cl_show_ad_over_tips)
    ConstraintLayout cl_show_ad_over_tips;
    @BindView(R.id.ll_tips)
    LinearLayout ll_tips;
    @BindView(R.id.iv_tips)
    ImageView iv_tips;
    @BindView(R.id.viewTag)
    View viewTag;
    private FragmentManager fm;
    private ArrayList<Fragment> fragments;
    /**
     * Index in fragments of the tab now shown. toggleFragment reads it as the fragment to hide
     * before overwriting it, so it must still hold the previous tab when toggleFragment starts.
     */
    public int lastSelectedPosition = 0;//记录上一次选中的位置，默认是0
    public int selectSoundEffectType = 0;
    private HomeFragment homeFragment = new HomeFragment();
    private VoicesFragment voicesFragment = new VoicesFragment();
    private KnowledgeFragment knowledgeFragment = new KnowledgeFragment();
    private MineFragment mineFragment = new MineFragment();
    /**
     * Static, so it outlives this instance. It is set at startup from checkPermissionAllGranted
     * and again when a permission request is granted.
     */
    public static boolean permissGrant = false;
    /**
     * Checked together at startup and handled under request code 10002; all three must be granted
     * before initRecord runs from either path.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };
    private String[] storagePermission = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    //最大录音时长
    private int MAX_RECORD_TIME = 15;
    /**
     * Holds a mipmap id chosen at random by createTabbar.
     */
    private int freeNovelPic;//随机数
    public boolean isShowRecord = true;//是否显示录音的view

    /**
     * Uses INVISIBLE, so the hidden HomeFragment views and the bottom bar keep their layout space.
     * HomeFragment's views must already be bound before this is called.
     */
    public void viewGone() {
        homeFragment.include.setVisibility(View.INVISIBLE);
        homeFragment.bgHomeFrament.setVisibility(View.INVISIBLE);
        homeFragment.homeFragmentConstraintLayout.setVisibility(View.INVISIBLE);
        homeFragment.ivRecord.setBackground(ContextCompat.getDrawable(this, R.mipmap.ic_main_voice));

        fl_bottom.setVisibility(View.INVISIBLE);
    }

    /**
     * Reverses viewGone and switches the record button to its other background.
     */
    public void viewShow() {
        homeFragment.include.setVisibility(View.VISIBLE);
        homeFragment.bgHomeFrament.setVisibility(View.VISIBLE);
        homeFragment.homeFragmentConstraintLayout.setVisibility(View.VISIBLE);
        homeFragment.ivRecord.setBackground(ContextCompat.getDrawable(this, R.mipmap.ic_main_voice_now));
        fl_bottom.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //初始化bugly
        CrashReport.initCrashReport(MyApplication.getInstance(), "YOUR_BUGLY_APP_ID", false);

        //保存是否在有效期内
        long vipTime = DateUtils.vipLimitTime();
        // Current time in seconds. The VIP flag stays true up to and including the second equal to
        // vipTime and becomes false after it.
        long currentTime = System.currentTimeMillis()/1000;
        if (currentTime > vipTime){
            PreferenceUtil.put("is_vip", false);
        }else {
            PreferenceUtil.put("is_vip", true);
        }


        FMOD.init(this);
        setSwipeBackEnable(false);
        ImmersionBar.hideStatusBar(getWindow());
        if (lastSelectedPosition == 3)
            home_frameLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        Log.i("weibo", "initView: " + Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID));

        // The assignment inside the condition stores the result in the static flag. When any
        // permission is missing, initRecord is left to onRequestPermissionsResult.
        if (permissGrant = checkPermissionAllGranted(permissions)) {
            initRecord();
        }
        // fm and fragments are created here, before any tab click can reach toggleFragment.
        initFragment();
        initEvent();

        createTabbar();
        // 检查更新 ，强制更新
        BFYMethod.getUpdateType(true, false, type -> {
            if (!(BFYConfig.getOtherParamsForKey("PopAd", "")).equals("off")) {
                showNewInsertAd();
            }
        });
    }

    @OnClick({R.id.rl_main_home, R.id.rl_main_two, R.id.rl_main_three, R.id.rl_main_setting})
    public void onViewClicked(View view) {
        // Each case swaps the fragment first, because toggleFragment needs the old
        // lastSelectedPosition to know what to hide. Then it updates the radio buttons and stores
        // the new index.
        switch (view.getId()) {
            case R.id.rl_main_home:
                toggleFragment(0);
                toggleState(true, false, false, false);
                lastSelectedPosition = 0;
                break;
            case R.id.rl_main_two:
                toggleFragment(1);
                toggleState(false, true, false, false);
                lastSelectedPosition = 1;
                break;
            case R.id.rl_main_three:
                toggleFragment(2);
                toggleState(false, false, true, false);
                lastSelectedPosition = 2;
                break;
            case R.id.rl_main_setting:
                toggleFragment(3);
                toggleState(false, false, false, true);
                lastSelectedPosition = 3;
                break;
        }
    }

    /**
     * Shows the ad only when the stored is_vip flag is false (false also when unset) and BFYMethod
     * does not report review state. The callbacks take no action.
     */
    private void showNewInsertAd() {
        //判断是否是会员
        if (!PreferenceUtil.getBoolean("is_vip", false)) {
            //判断是否提审
            if (!BFYMethod.isReviewState()) {
                BFYAdMethod.showFullScreenVideoAd(MainActivity.this, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new FullScreenVideoAdCallback() {
                    @Override
                    public void error(boolean isAdReadyLoading, String errorCode, int type) {
                        //看广告遇到的错误
                    }

                    @Override
                    public void onRewardSuccessShow() {
                        //看广告
                    }

                    @Override
                    public void OnClose() {
                        //关闭广告后，执行该回调方法
                    }
                });
            }

        }

    }

    //广告已播放完成弹窗约2秒后消失
    private void initEvent() {
        // Message 5 hides viewTag. Message 2 makes a new smasher, plays the pop-in tip, and after
        // 2100 ms restores ll_tips and hides the overlay. Other message codes are ignored.
        createEventBus(messageEvent -> {
            if (messageEvent.getMessage() == 5) {//处理预览语音
                if (viewTag != null) {//防止空指针
                    viewTag.setVisibility(View.GONE);
                }
            } else if ((messageEvent.getMessage() == 2)) {//展示广告看完
                if(ll_tips == null) return;
                // Running on the UI thread makes the view changes and the Handler below use the
                // main looper, whatever thread delivered the event.
                runOnUiThread(() -> {
                    smasher = new ParticleSmasher(MainActivity.this);
                    showAdOverTipsDialog();
                    // 2100 ms outlasts the 500 ms pop-in plus the 500 ms wait before the smash
                    // starts, so reShowView brings ll_tips back after it has been smashed.
                    new Handler().postDelayed(() -> {
                        if (smasher != null) {
                            smasher.reShowView(ll_tips);
                        }
                        if (cl_show_ad_over_tips != null) {
                            cl_show_ad_over_tips.setVisibility(View.GONE);
                            ll_tips.clearAnimation();
                        }
                    }, 2100);
                });
            }
        });
    }
    /**
     * Replaced on each message 2. It is shared between the smash started in showAdOverTipsDialog
     * and the restore in initEvent.
     */
    ParticleSmasher smasher;
    //动画展示
    final void showAdOverTipsDialog() {
        // Shows the overlay and grows ll_tips from 30% to full size on both axes together over 500
        // ms.
        cl_show_ad_over_tips.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimatorx = ObjectAnimator.ofFloat(ll_tips, "scaleX", 0.3f, 1.0f);
        ObjectAnimator objectAnimatory = ObjectAnimator.ofFloat(ll_tips, "scaleY", 0.3f, 1.0f);
        objectAnimatorx.setDuration(500);
        objectAnimatory.setDuration(500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimatorx).with(objectAnimatory);
        animatorSet.start();
        new Handler().postDelayed(() -> {
            if (cl_show_ad_over_tips == null) return;
            // Leonids burst from iv_tips: up to 130 white particles, each living 450 ms, with 100
            // emitted at once, fading out over their last 200 ms.
            new ParticleSystem(MainActivity.this, 130, R.drawable.circle_white_8, 450)
                    .setSpeedRange(0.2f, 0.35f)
                    .setScaleRange(0.8f, 1.3f)
                    .setAcceleration(0.0001f, 90)
                    .setRotationSpeedRange(90, 180)
                    .setFadeOut(200, new AccelerateInterpolator())
                    .oneShot(iv_tips, 100);
        }, 100);
        // The listener is attached after start(), so only onAnimationEnd is relied on.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Waits 500 ms after the pop-in, then smashes ll_tips only if the overlay is still
                // visible, that is, if the 2100 ms cleanup has not yet hidden it.
                new Handler().postDelayed(() -> {
                    if (cl_show_ad_over_tips != null && cl_show_ad_over_tips.getVisibility() == View.VISIBLE) {
                        if (smasher != null)
                            smasher.with(ll_tips)
                                    .setStyle(1)
                                    .setHorizontalMultiple(1.3f)
                                    .setVerticalMultiple(6f)
                                    .start();
                    }
                }, 500);

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * nextInt(3) returns 0, 1 or 2, so each of the first three icons is picked with equal chance.
     */
    private void createTabbar() {
        Random random = new Random();
        int freeNovelPicNumber = random.nextInt(3);
        switch (freeNovelPicNumber) {
            case 0:
                freeNovelPic = R.mipmap.icon_free_novel_one;
                break;
            case 1:
                freeNovelPic = R.mipmap.icon_free_novel_two;
                break;
            case 2:
                freeNovelPic = R.mipmap.icon_free_novel_three;
                break;
            case 3:
                freeNovelPic = R.mipmap.icon_free_novel_four;
                break;
        }
    }

    /**
     * Lets the recorder be configured at most once per activity, even though both startup and the
     * permission result call initRecord.
     */
    private boolean isInit = false;

    //录音初始化
    public void initRecord() {
        if (isInit)//是否初始化
            return;
        // The flag is set before the external-directory check, so if that directory is null, later
        // calls also return early without configuring recording.
        isInit = true;
        RecordManager.getInstance().changeFormat(RecordConfig.RecordFormat.WAV);
        if (getExternalFilesDir(null) == null) return;
        String recordDir = getExternalFilesDir(null).getAbsolutePath() + "/Records/";
        Log.i("csy", "initRecord: recordDir=" + recordDir + "getExternalFilesDir(null)=" + getExternalFilesDir(null));
        // Recordings are WAV files (format set above) in a "Records" folder under the app's
        // external files directory.
        RecordManager.getInstance().changeRecordDir(recordDir);

        RecordManager.getInstance().setRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState state) {

            }

            @Override
            public void onError(String error) {
                Logger.i("tag", "onError %s", error);
            }
        });

        // Each finished file's path is given to homeFragment, which then shows its recordTime.
        // This only reaches the screen because homeFragment is the same instance placed in
        // fragments.
        RecordManager.getInstance().setRecordResultListener(result -> {
            homeFragment.path = result.getAbsolutePath();//返回值路径
            homeFragment.setVoicePath(homeFragment.path);
            homeFragment.showRecordTime(homeFragment.recordTime);
        });
    }

    //初始化fragments
    private void initFragment() {
        // replace shows the fragment at lastSelectedPosition (0 on a fresh start), and the home
        // radio button is checked to match.
        fragments = getFragments();
        fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_main, fragments.get(lastSelectedPosition));
        transaction.commit();
        toggleState(true, false, false, false);
    }

    //设置按钮选中得状态
    public void toggleState(boolean homeSelect, boolean voiceSelect, boolean mineSelect, boolean settingSelect) {
        rbt_main_home.setChecked(homeSelect);
        rbt_main_two.setChecked(voiceSelect);
        rbt_main_three.setChecked(mineSelect);
        if (mineSelect) {
            iv_knowledge.setColorFilter(ContextCompat.getColor(this, R.color.color_4c89ff));
        } else {
            iv_knowledge.setColorFilter(ContextCompat.getColor(this, R.color.color_acceff));
        }
        rbt_main_setting.setChecked(settingSelect);
    }

    //点击底部按钮切换Fragment
    public void toggleFragment(int position) {
        // Index 2, the knowledge tab in getFragments order, gets a white background; every other
        // tab gets blue.
        if (position == 2)
            home_frameLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        else
            home_frameLayout.setBackgroundColor(Color.parseColor("#4C89FF"));
        // Event 4 is posted only on a real change, so tapping the current tab again posts nothing.
        if (position != lastSelectedPosition) {
            postEventBus(4, null);
        }
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = fragments.get(position);
        // Each fragment is added on its first visit and afterwards only hidden and shown, so it
        // keeps its state. Re-selecting the current tab hides and then shows the same fragment.
        if (fragment.isAdded()) {
            transaction.hide(fragments.get(lastSelectedPosition)).show(fragment);
        } else {
            transaction.hide(fragments.get(lastSelectedPosition)).add(R.id.fl_main, fragment);
        }
        // The mine fragment's playback is handled and shared media is released before the switch
        // is committed; VoiceTools playback is paused right after.
        setMineVoice();

        // Allows the switch even after the activity's state has been saved, at the cost of the
        // transaction not being restored.
        transaction.commitAllowingStateLoss();
        VoiceTools.pauseVoice();
        // Set last, because the hide calls above needed the previous value.
        lastSelectedPosition = position;
    }

    //停止播放语音
    public void setMineVoice() {
        if (mineFragment != null) {
            mineFragment.setVoice();
        }
        MediaUtil.releaseMedia();
    }

    /**
     * Recreates any fragment field that is null. The list order home, voices, knowledge, mine
     * defines the tab indices 0 to 3 used throughout this class.
     */
    public ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        if (voicesFragment == null) {
            voicesFragment = new VoicesFragment();
        }
        if (knowledgeFragment == null) {
            knowledgeFragment = new KnowledgeFragment();
        }
        if (mineFragment == null) {
            mineFragment = new MineFragment();
        }

        fragmentArrayList.add(homeFragment);
        fragmentArrayList.add(voicesFragment);
        fragmentArrayList.add(knowledgeFragment);
        fragmentArrayList.add(mineFragment);

        return fragmentArrayList;

    }

    //android 6.0 以上需要动态申请权限
    private void requetPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {      //6.0才用动态权限
            return;
        }
        ActivityCompat.requestPermissions(this, permissions, 10002);
    }

    /**
     * Returns false at the first permission that is not granted. An empty array counts as all
     * granted.
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 10002 is handled. An empty result array does nothing; any single denial
        // shows the toast and leaves recording unconfigured.
        if (requestCode == 10002) {
            if (grantResults.length > 0) {
                boolean grant = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        grant = false;
                        break;
                    }
                }
                if (grant) {
                    permissGrant = true;
                    initRecord();
                } else {
                    ToastUtils.showShort("当前功能需要获取权限");
                }
            }
        }
    }

    private long backPressedlastTime;

    /**
     * 连续按两次退出
     */
    @Override
    public void onBackPressed() {
        // A second press within 1000 ms exits: presses at t and t+800 ms leave, while t and t+1200
        // ms only restart the window and show the hint again.
        if (System.currentTimeMillis() - backPressedlastTime < 1000) {
            super.onBackPressed();
        } else {
            backPressedlastTime = System.currentTimeMillis();
            ToastUtils.showLong("再按一次退出");
        }
    }
}
