/*
 * Runs the home screen: press-and-hold recording with a running timer, a carousel of voice
 * effects, playback of the recording through the chosen effect, and saving the result as a new
 * file. A press on the record button starts RecordManager and posts a self-repeating one-second
 * runnable that feeds RECORD_START ticks to myHandler. Each tick updates the hh：mm：ss label and
 * stops the recording once MAX_RECORD_TIME is reached; releasing the button stops it through the
 * same steps. Stopping hides the record button and shows the voice bar through showRecordIcon and
 * showVoiceBar, which also write the "has_record" preference that the playback paths check.
 * Choosing a carousel page posts an updateSoundEffect event, and its handler stores the effect
 * index in MainActivity and schedules RECORD_PLAY to replay the path with that effect.
 */
package com.raldator.gamevoicechangepro.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.gamevoicechangepro.Constants;
import com.raldator.gamevoicechangepro.MyApplication;
import com.raldator.gamevoicechangepro.R;
import com.raldator.gamevoicechangepro.VoiceTools;
import com.raldator.gamevoicechangepro.activity.AboutActivity;
import com.raldator.gamevoicechangepro.activity.MainActivity;
import com.raldator.gamevoicechangepro.adapter.SoundEffectsAdapter;
import com.raldator.gamevoicechangepro.base.BaseActivity;
import com.raldator.gamevoicechangepro.base.BaseFragment;
import com.raldator.gamevoicechangepro.bean.SoundEffectsInfo;
import com.raldator.gamevoicechangepro.db.DBMgr;
import com.raldator.gamevoicechangepro.utils.CurveTransformer;
import com.raldator.gamevoicechangepro.utils.DateUtils;
import com.raldator.gamevoicechangepro.utils.DialogHelper;
import com.raldator.gamevoicechangepro.utils.DialogUtil;
import com.raldator.gamevoicechangepro.utils.DoubleClickUtil;
import com.raldator.gamevoicechangepro.utils.FileUtils;
import com.raldator.gamevoicechangepro.utils.MediaUtil;
import com.raldator.gamevoicechangepro.utils.MessageEvent;
import com.raldator.gamevoicechangepro.utils.OnClickCallBack;
import com.raldator.gamevoicechangepro.utils.WaitDialog;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.blankj.utilcode.util.ToastUtils;
import com.zlw.main.recorderlib.RecordManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jaygoo.widget.wlv.WaveLineView;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.iv_sounds_eff)
    ImageView ivSoundsEff;
    @BindView(R.id.tv_sound_count)
    TextView tvSoundCount;
    @BindView(R.id.vp_banner)
    ViewPager vp_banner;
    private int lastChecked = 0;
    private SoundEffectsAdapter mAdapter;
    final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(3, 5, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(50));
    private List<SoundEffectsInfo> list;

    @BindView(R.id.iv_record_action)
    public ImageView ivRecord;
    @BindView(R.id.ll_record_button)
    public LinearLayout ll_record_button;
    @BindView(R.id.bg_home_frament)
    public ImageView bgHomeFrament;
    @BindView(R.id.home_fragment_constraintLayout)
    public ConstraintLayout homeFragmentConstraintLayout;
    @BindView(R.id.include)
    public View include;
    @BindView(R.id.tv_record_time)
    public TextView tvTime;
    /**
     * Assigned in initView from ivSoundsEff's background, which must therefore be an
     * AnimationDrawable, or the cast throws.
     */
    public AnimationDrawable soundEff;

    private Activity mActivity;
    @BindView(R.id.nestedScrollView)
    public NestedScrollView nestedScrollView;
    /**
     * Set to true by a page selection, an effect event or a finished recording; the save button
     * refuses to save while it is false.
     */
    public boolean isSelcetedSoundEffect;

    /**
     * Holds SystemClock.elapsedRealtime() at the moment of the press, so each tick measures
     * seconds since start regardless of wall-clock changes.
     */
    private long baseTimer;//记录该开始静默计时的时间
    /**
     * Guards the stop bookkeeping so it runs only for a press that actually started RecordManager;
     * both the timeout and the release reset it to false.
     */
    private boolean isRecording;//记录是否正在录音
    /**
     * Message codes read by myHandler; RECORD_START is the once-per-second timer tick, not the
     * start of the recording itself.
     */
    private static final int RECORD_START = 1;
    private static final int RECORD_END = 2;
    private int RECORD_CANCEL = 3;
    private static final int RECORD_PLAY = 4;
    private static final int SHOW_WAVELINE = 5;
    private int RECORD_COUNT = 6;
    /**
     * True shows the record button and false shows the voice bar instead; showRecordIcon applies
     * the value.
     */
    public boolean isShowRecord = true;//是否显示录音按钮
    /**
     * Holds only the seconds within the minute, for example "7" after 7 s. It stays "" until the
     * first tick, and the release handler treats "" as a recording too short to keep.
     */
    public String recordTime = "";//录制时长
    /**
     * The recording that delete, playback and save operate on; it is set through setVoicePath and
     * may be null, which the playback and delete paths check.
     */
    public String path;//存储路径
    /**
     * Compared with the elapsed seconds. Reaching it ends the recording the same way releasing the
     * button does.
     */
    private int MAX_RECORD_TIME = 15;//默认录音最大时长
    /**
     * All three must be granted before a press starts recording; otherwise requetPermission asks
     * for them with request code 10002.
     */
    private String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    @BindView(R.id.ll_sound)
    LinearLayout llSound;
    @BindView(R.id.rl_recording)
    RelativeLayout rlRecording;
    @BindView(R.id.tv_record_save)
    TextView tv_record_save;
    @BindView(R.id.iv_new_update)
    ImageView iv_new_update;
    @BindView(R.id.waveLineView)
    WaveLineView waveLineView;
    @BindView(R.id.iv_point)
    ImageView iv_point;
    @BindView(R.id.tv_free_get_vip)
    LinearLayout tvFreeGetVip;
    @BindView(R.id.tv_vip_instr)
    TextView tvVipInstr;

    /**
     * Only shows the panel and the wave view; the wave animation is started separately by
     * SHOW_WAVELINE 200 ms after recording starts.
     */
    public void showRecord() {
        rlRecording.setVisibility(View.VISIBLE);
        waveLineView.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the wave animation as well as hiding it, so it does not keep running behind a gone
     * view.
     */
    public void unshowRecord() {
        rlRecording.setVisibility(View.GONE);
        waveLineView.setVisibility(View.GONE);
        waveLineView.stopAnim();
    }

    public void startAnim() {
        waveLineView.startAnim();
    }

    /**
     * Reposts itself every 1000 ms and sends one RECORD_START per run. It keeps ticking until a
     * stop path calls removeCallbacks(runnable).
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            myHandler.sendEmptyMessage(RECORD_START);
            myHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Built with no Looper argument, so it is bound to the looper of the thread that constructs
     * the fragment, and all ticks and view updates run there.
     */
    private final Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RECORD_START:
                    // Whole seconds since the press. For example, 65 400 ms gives 65, so hh is
                    // "00", mm is "01" and ss is "05".
                    long time = (SystemClock.elapsedRealtime() - baseTimer) / 1000;
                    String hh = new DecimalFormat("00").format(time / 3600);
                    String mm = new DecimalFormat("00").format(time % 3600 / 60);
                    String ss = new DecimalFormat("00").format(time % 60);
                    // Unlike ss this has no leading zero; with the 15 s limit the seconds within
                    // the minute equal the total seconds.
                    recordTime = new DecimalFormat("0").format(time % 60);
                    // With the default of 15 this fires 15 s after start, or at the first tick past it.
                    if (time >= MAX_RECORD_TIME) {
                        ToastUtils.showShort(R.string.record_is_end);
                        RecordManager.getInstance().stop();
                        ((MainActivity) requireActivity()).viewShow();
                        // Only a press that really started recording gets the finish steps;
                        // otherwise the tick just clears the flag and hides the panel.
                        if (isRecording) {
                            // The label is reset to zero one second later, so the final tick's
                            // value stays visible briefly.
                            myHandler.sendEmptyMessageDelayed(RECORD_END, 1000);
                            // Removing the runnable is what stops further ticks; without it the
                            // timeout branch would fire again every second.
                            myHandler.removeCallbacks(runnable);
                            // Marks a recording as available, which the ll_sound click and
                            // RECORD_PLAY check before replaying path.
                            PreferenceUtil.put("has_record", true);
                            isShowRecord = false;
                            showRecordIcon();
                            isSelcetedSoundEffect = true;
                            // If MainActivity is on another tab, it is switched back to fragment 0
                            // with only the first state flag set.
                            if (((MainActivity) requireActivity()).lastSelectedPosition != 0) {
                                ((MainActivity) requireActivity()).toggleFragment(0);
                                ((MainActivity) requireActivity()).toggleState(true, false, false, false);
                            }
                        }
                        isRecording = false;
                        unshowRecord();
                    }
                    if (tvTime != null) {
                        tvTime.setText(hh + "：" + mm + "：" + ss);
                    }
                    break;
                case RECORD_END:
                    //结束录音
                    tvTime.setText("00：00：00");
                    break;
                case RECORD_PLAY:
                    // Pausing and rendering run on a new thread rather than on the handler's
                    // thread.
                    new Thread(() -> {
                        VoiceTools.pauseVoice();
                        // The default of true means a missing preference counts as having a
                        // recording, so only a null path or an explicit false skips playback.
                        if (path != null && PreferenceUtil.getBoolean("has_record", true)) {
                            // Passes false here, whereas the save button passes true and then
                            // renames changedVoice.wav.
                            VoiceTools.changeVoice(path, ((MainActivity) mActivity).selectSoundEffectType, false);
                        }
                    }).start();
                    break;
                case SHOW_WAVELINE:
                    startAnim();
                    break;
            }
        }
    };

    @OnClick({R.id.iv_home_right, R.id.tv_vip_instr, R.id.tv_free_get_vip})
    public void onClick(View v) {
        // Taps that DoubleClickUtil reports as a fast double click are dropped before any action.
        if (DoubleClickUtil.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_home_right:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.tv_free_get_vip://免费领会员
            case R.id.tv_vip_instr:
                // A VIP user gets no action from these two buttons; everyone else sees the task
                // dialog.
                if (!PreferenceUtil.getBoolean("is_vip", false)) {
                    DialogUtil.showStartTaskFirst((BaseActivity) mActivity);
                }
                break;
        }
    }

    public void toBeVip() {
        // Shows the VIP limit date formatted as yyyy-MM-dd followed by the expiry suffix.
        String time = DateUtils.convertToString(DateUtils.vipLimitTime(), "yyyy-MM-dd");
        tvVipInstr.setText(time + "到期");
    }

    public void vipOverdue() {//过期
        tvVipInstr.setText("免费领会员");
    }


    /**
     * Picks the VIP label from the "is_vip" preference, treating a missing value as not VIP.
     */
    private void isVip() {
        boolean isVip = PreferenceUtil.getBoolean("is_vip", false);
        if (isVip) {
            toBeVip();
        } else {
            vipOverdue();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mActivity = getActivity();
        // The dot shows while the stored "HomeFragment_point" value differs from the remote
        // "PrivacyPolicy" parameter; event 5 hides it again.
        if (!PreferenceUtil.getString("HomeFragment_point", "0").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0"))) {
            iv_point.setVisibility(View.VISIBLE);
        }
        isVip();
        createClick();
        // initEvent runs before initData, so the listener is registered before initData posts the
        // first effect event.
        initEvent();
        initData();
        createTouch();
        // The free-VIP entry is shown only when ads are on and the app is not in review state.
        tvFreeGetVip.setVisibility(BFYMethod.isShowAdState() && !BFYMethod.isReviewState() ? View.VISIBLE : View.GONE);
        // The empty click listener makes the view clickable. The touch listener's false return on
        // ACTION_DOWN then still lets the view take the gesture, so ACTION_UP and ACTION_CANCEL
        // reach createTouch.
        ivRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        soundEff = (AnimationDrawable) ivSoundsEff.getBackground();

        // Both values are parsed with Integer.parseInt, which throws on non-numeric text; a higher
        // update version shows the update badge.
        if (Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode())) {
            showUpdateTips();
        }
        tv_record_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity activity = (MainActivity) requireActivity();
                // Saving needs an effect to have been chosen first; otherwise only a toast is
                // shown.
                if (!isSelcetedSoundEffect) {
                    ToastUtils.showShort(R.string.select_u_like_sound_effect);
                } else {
                    PreferenceUtil.put("has_record", false);
                    WaitDialog waitDialog = DialogHelper.getWaitDialog(HomeFragment.this.requireContext(), "正在保存...");

                    waitDialog.show();
                    // Rendering runs on a worker thread, and the file rename, database write and
                    // view changes then go back to the UI thread.
                    new Thread(() -> {
                        VoiceTools.pauseVoice();
                        VoiceTools.changeVoice(path, activity.selectSoundEffectType, true);
                        activity.runOnUiThread(() -> {
                            // A destroyed activity has already taken the dialog's window away.
                            if (!activity.isDestroyed()) {
                                waitDialog.dismiss();
                            }
                            // The rendered file is expected at changedVoice.wav under the app's
                            // external files dir plus DOWNLOAD_PATH. It is renamed to
                            // changedV_yyyyMMdd_HH_mm_ss.wav, built from the current time in
                            // seconds, so the next save does not overwrite it.
                            String lastPath = activity.getExternalFilesDir(null).getAbsolutePath() + Constants.DOWNLOAD_PATH + "/changedVoice.wav";
                            String newPath = activity.getExternalFilesDir(null).getAbsolutePath() + Constants.DOWNLOAD_PATH + "/changedV_" + DateUtils.convertToString(System.currentTimeMillis() / 1000, "yyyyMMdd_HH_mm_ss") + ".wav";
                            FileUtils.renameFile(lastPath, newPath);
                            // The entry's duration is recordTime and its effect name is looked up
                            // by selectSoundEffectType in SOUND_EFFECTS_NAME.
                            DBMgr.saveVoice(0, "我的语音", "", newPath, recordTime, activity.getResources().getString(Constants.SOUND_EFFECTS_NAME[activity.selectSoundEffectType]));
                            ToastUtils.showShort("已保存到我的语音");
                            // Returns the screen to the record button; showRecordIcon also clears
                            // recordTime and hides the voice bar.
                            isShowRecord = true;
                            // The views are gone once the fragment has left its activity.
                            if (getView() != null) {
                                showRecordIcon();
                            }
                            recordTime = "";
                            PreferenceUtil.put("has_record", false);

                            postEventBus(3, "");
                        });
                    }).start();
                }
            }
        });
    }

    /**
     * Sets the application-wide update flag and swaps the red dot for the update badge; INVISIBLE
     * keeps the dot's space in the layout.
     */
    private void showUpdateTips() {
        MyApplication.isOldUpdate = true;
        iv_point.setVisibility(View.INVISIBLE);
        iv_new_update.setVisibility(View.VISIBLE);
    }

    /**
     * Creates one unchecked, non-VIP entry per SOUND_EFFECTS_IMAGE_RES item, naming it from
     * SOUND_EFFECTS_NAME at the same index, so the name array must be at least as long. Entry 0 is
     * then marked checked and effect 0 is announced.
     */
    private void initData() {
        list = new ArrayList<>();
        for (int i = 0; i < Constants.SOUND_EFFECTS_IMAGE_RES.length; i++) {
            SoundEffectsInfo info = new SoundEffectsInfo();
            info.setChecked(false);
            info.setIcon(Constants.SOUND_EFFECTS_IMAGE_RES[i]);
            info.setName(getActivity().getResources().getString(Constants.SOUND_EFFECTS_NAME[i]));
            info.setVip(false);
            list.add(info);
        }
        list.get(0).setChecked(true);
        mAdapter = new SoundEffectsAdapter(mActivity,list);
        postEventBus(MessageEvent.updateSoundEffect, 0);
        // A limit equal to the entry count keeps every page created, so pages are not rebuilt
        // while swiping.
        vp_banner.setOffscreenPageLimit(list.size());
        vp_banner.setAdapter(mAdapter);
        vp_banner.setPageTransformer(true,new CurveTransformer());
        vp_banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ((BaseActivity)mActivity).postEventBus(MessageEvent.updateSoundEffect, position);
                isSelcetedSoundEffect = true;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Handles event codes on one listener. Code 2 with a result shows the VIP date and rebuilds
     * the carousel, code 5 hides the red dot, updateSoundEffect stores the effect and replays it,
     * and code 4 releases the media player.
     */
    private void initEvent() {
        createEventBus(messageEvent -> {
            if (messageEvent.getMessage() == 2 && messageEvent.getResult() != null) {
                toBeVip();
                // The adapter and page transformer are set again after a VIP change, so pages are
                // rebuilt from the same list.
                mAdapter = new SoundEffectsAdapter(mActivity, list);
                vp_banner.setAdapter(mAdapter);
                vp_banner.setPageTransformer(true, new CurveTransformer());
            }else if (messageEvent.getMessage() == 5){
                if (iv_point != null) {
                    iv_point.setVisibility(View.GONE);
                }
            }
            // This check is separate from the if/else chain above, so an effect event is handled
            // whatever matched before.
            if (messageEvent.getMessage() == MessageEvent.updateSoundEffect && messageEvent.getResult() != null){
                ((MainActivity)requireActivity()).selectSoundEffectType = (int) messageEvent.getResult();
                isSelcetedSoundEffect = true;
                // MediaUtil stops right away, while the replay through RECORD_PLAY follows 500 ms
                // later.
                myHandler.sendEmptyMessageDelayed(RECORD_PLAY, 500);
                MediaUtil.getInstances().stop();
            }
            if (messageEvent.getMessage() == 4) {
                MediaUtil.releaseMedia();
            }
        });
    }

    private void createClick() {
        // One listener serves both views, and taps that isFastClick reports are ignored.
        addClick(new int[]{R.id.iv_delete, R.id.ll_sound}, view -> {
            if (isFastClick()){
                return;
            }
            switch (view.getId()
            ) {
                case R.id.iv_delete:
                    Log.i("csy", "createClick: path=" + path);
                    // The file and the flag are cleared only when a path exists, but the view
                    // reset and playback stop always run.
                    if (path != null) {
                        FileUtils.delete(path);
                        PreferenceUtil.put("has_record", false);
                    }
                    isShowRecord = true;
                    showRecordIcon();
                    MediaUtil.getInstances().stop();
                    VoiceTools.pauseVoice();
                    break;
                case R.id.ll_sound:
                    Log.i("csyyyyyy", "createClick: " + DoubleClickUtil.isFastDoubleClick());
                    new Thread(() -> {
                        // Effect 0 plays the raw file through MediaUtil and every other effect
                        // goes through VoiceTools, so the matching player is stopped or paused
                        // first.
                        if (((MainActivity) mActivity).selectSoundEffectType == 0){
                            MediaUtil.getInstances().stop();
                        }else{
                            VoiceTools.pauseVoice();
                        }
                        // Again a missing "has_record" value counts as true.
                        if (PreferenceUtil.getBoolean("has_record", true)) {
                            if (((MainActivity) mActivity).selectSoundEffectType == 0 && path != null) {
                                MediaUtil.play(path);
                            }else {
                                VoiceTools.changeVoice(path, ((MainActivity) mActivity).selectSoundEffectType, false);
                            }
                        }
                    }).start();
                    break;

            }
        });
    }

    /**
     * Appends " ''" to the given text; null leaves the label unchanged.
     */
    public void showRecordTime(String str){
        if (str != null) {
            tvSoundCount.setText(str + " ''");
        }
    }

    public void setVoicePath(String path){
        this.path = path;
    }
    /**
     * Also writes "has_record" equal to isShow. Hiding the bar resets the adapter's selection, so
     * mAdapter must already exist from initData.
     */
    public void showVoiceBar(boolean isShow){
        if (isShow){
            llSound.setVisibility(View.VISIBLE);
        }else{
            llSound.setVisibility(View.GONE);
            mAdapter.resetNoSelectedStatus();
        }
        PreferenceUtil.put("has_record", isShow);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the wave view's drawing while the fragment is not in the foreground.
        waveLineView.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (waveLineView != null) {
            waveLineView.onResume();
            // The wave stays hidden after resuming until a new press shows it again.
            waveLineView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the media player and the ad library's resources when the fragment is destroyed.
        MediaUtil.releaseMedia();
        BFYAdMethod.onDestroy();
    }

    /**
     * Below API 23 permissions are granted at install, so no request is made. Otherwise a dialog
     * explains the need, and only confirming asks the activity for all three permissions.
     */
    private void requetPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        DialogUtil.setPermission((BaseActivity) requireActivity(), 1, new OnClickCallBack() {
            @Override
            public void OnConfirm() {
                ActivityCompat.requestPermissions(requireActivity(), permissions, 10002);
            }

            @Override
            public void OnRejection() {
            }
        });

    }

    /**
     * Returns false at the first permission not granted; an empty array returns true.
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    private void createTouch() {
        ivRecord.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ((MainActivity) requireActivity()).viewGone();
                    showRecord();
                    if (!checkPermissionAllGranted(permissions)) {
                        requetPermission();
                        // Consumes the press without recording. The later release then goes
                        // through the stop branch with isRecording false.
                        return true;
                    }
                    ((MainActivity) requireActivity()).initRecord();
                    // Recording starts the same way in three branches; only a non-VIP user with
                    // ads on and no review state gets the task dialog instead.
                    if (PreferenceUtil.getBoolean("is_vip", false)) {
                        baseTimer = SystemClock.elapsedRealtime();
                        RecordManager.getInstance().start();
                        isRecording = true;
                        // The first tick comes after one second, and the wave animation starts
                        // after 200 ms.
                        myHandler.postDelayed(runnable, 1000);
                        myHandler.sendEmptyMessageDelayed(SHOW_WAVELINE, 200);
                    } else {
                        if (BFYMethod.isShowAdState()) {
                            if (!BFYMethod.isReviewState()) {
                                DialogUtil.showStartTaskFirst((BaseActivity) mActivity);
                            } else {
                                baseTimer = SystemClock.elapsedRealtime();
                                RecordManager.getInstance().start();
                                isRecording = true;
                                myHandler.postDelayed(runnable, 1000);
                                myHandler.sendEmptyMessageDelayed(SHOW_WAVELINE, 200);
                            }
                        } else {
                            baseTimer = SystemClock.elapsedRealtime();
                            RecordManager.getInstance().start();
                            isRecording = true;
                            myHandler.postDelayed(runnable, 1000);
                            myHandler.sendEmptyMessageDelayed(SHOW_WAVELINE, 200);
                        }
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    ((MainActivity) requireActivity()).viewShow();
                    unshowRecord();
                    // The stop branches mirror the start branches, so a release after the task
                    // dialog calls neither stop nor any finish step.
                    if (PreferenceUtil.getBoolean("is_vip", false)) {
                        //发送录音结束
                        RecordManager.getInstance().stop();
                        if (isRecording) {
                            // The same finish steps as the timeout in myHandler: delayed label
                            // reset, tick removal, "has_record", the voice bar and the tab switch.
                            myHandler.sendEmptyMessageDelayed(RECORD_END, 1000);//松开后发送结束
                            myHandler.removeCallbacks(runnable);
                            PreferenceUtil.put("has_record", true);
                            isShowRecord = false;
                            showRecordIcon();
                            isSelcetedSoundEffect = true;
                            if (((MainActivity) requireActivity()).lastSelectedPosition != 0) {
                                ((MainActivity) requireActivity()).toggleFragment(0);
                                ((MainActivity) requireActivity()).toggleState(true, false, false, false);
                            }
                        }
                        isRecording = false;
                    } else {
                        if (BFYMethod.isShowAdState()) {
                            if (!BFYMethod.isReviewState()) {

                            } else {
                                //发送录音结束
                                RecordManager.getInstance().stop();
                                if (isRecording) {
                                    myHandler.sendEmptyMessageDelayed(RECORD_END, 1000);//松开后发送结束
                                    myHandler.removeCallbacks(runnable);
                                    PreferenceUtil.put("has_record", true);
                                    isShowRecord = false;
                                    showRecordIcon();
                                    isSelcetedSoundEffect = true;
                                    if (((MainActivity) requireActivity()).lastSelectedPosition != 0) {
                                        ((MainActivity) requireActivity()).toggleFragment(0);
                                        ((MainActivity) requireActivity()).toggleState(true, false, false, false);
                                    }
                                }
                                isRecording = false;

                            }
                        } else {
                            //发送录音结束
                            RecordManager.getInstance().stop();
                            if (isRecording) {
                                myHandler.sendEmptyMessageDelayed(RECORD_END, 1000);//松开后发送结束
                                myHandler.removeCallbacks(runnable);
                                PreferenceUtil.put("has_record", true);
                                isShowRecord = false;
                                showRecordIcon();
                                isSelcetedSoundEffect = true;
                                if (((MainActivity) requireActivity()).lastSelectedPosition != 0) {
                                    ((MainActivity) requireActivity()).toggleFragment(0);
                                    ((MainActivity) requireActivity()).toggleState(true, false, false, false);
                                }
                            }
                            isRecording = false;
                        }
                    }

                    // A release before the first tick leaves recordTime empty. For example,
                    // letting go after 0.6 s deletes the file and shows the record button again,
                    // but only while MainActivity reports tab 0.
                    if ((recordTime != null && recordTime.equals("")) && ((MainActivity) requireActivity()).lastSelectedPosition == 0) {

                        if (path != null) {
                            FileUtils.delete(path);
                            PreferenceUtil.put("has_record", false);
                        }
                        isShowRecord = true;
                        showRecordIcon();
                    }
                    break;
            }
            // Returning false passes the event on to the view's own handling, which keeps the
            // clickable view receiving the rest of the gesture.
            return false;
        });
    }

    /**
     * Showing the button clears recordTime and hiding it keeps the value. The voice bar always
     * takes the opposite state, which also rewrites "has_record".
     */
    public void showRecordIcon() {
        if (isShowRecord) {
            ivRecord.setVisibility(View.VISIBLE);
            recordTime = "";
        } else {
            ivRecord.setVisibility(View.GONE);
        }
        showVoiceBar(!isShowRecord);
    }
}
