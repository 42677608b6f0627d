/*
 * Shows the about screen: version text, app name, a dot for an unseen privacy policy and a marker
 * when a newer version exists. initView sets these, then createClick routes taps to update check,
 * contact, agreement, privacy, notes and a hidden version reveal. The privacy dot compares a
 * stored "HomeFragment_point" value with the remote "PrivacyPolicy" parameter; opening the policy
 * saves that parameter so the dot stays hidden until it changes.
 */
package com.raldator.gamevoicechangepro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.raldator.gamevoicechangepro.BuildConfig;
import com.raldator.gamevoicechangepro.R;
import com.raldator.gamevoicechangepro.base.BaseActivity;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.Enum;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.tvVersionCode)
    TextView tvVersionCode;
    @BindView(R.id.text_view_app_name)
    TextView text_view_app_name;
    @BindView(R.id.iv_point)
    ImageView iv_point;
    @BindView(R.id.iv_new_update)
    ImageView iv_new_update;

    @Override
    protected int getLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The dot shows whenever the stored value differs from the remote one, e.g. stored "0" and
        // remote "3".
        if (!PreferenceUtil.getString("HomeFragment_point", "0").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0"))) {
            iv_point.setVisibility(View.VISIBLE);
        }
        // Renders as "<version label> <app version>/<value from
        // BFYMethod.getRelyVersion(BuildConfig.relyVersion)>".
        tvVersionCode.setText(String.format("%s %s/%s", getString(R.string.version), AppUtils.getAppVersionName(), BFYMethod.getRelyVersion(BuildConfig.relyVersion)));
        text_view_app_name.setText(AppUtils.getAppName());
        // Both values must parse as integers or Integer.parseInt throws NumberFormatException;
        // e.g. update "12" over code "11" shows the marker.
        if (Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode())) {
            iv_new_update.setVisibility(View.VISIBLE);
        }
        createClick();
    }

    protected void createClick() {
        addClick(new int[]{R.id.pop_icon, R.id.push_update, R.id.push_contact, R.id.push_termsofuse, R.id.push_privacy, R.id.push_attention, R.id.ll_all}, view -> {
            // Ignores a tap that the base class classes as too soon after the previous one.
            if (isFastClick()) return;
            switch (view.getId()) {
                case R.id.pop_icon://返回
                    finish();
                    break;
                case R.id.push_update://检查更新
                    // Shows a toast when no update is reported, otherwise starts
                    // BFYMethod.updateApk.
                    BFYMethod.getUpdateType(false, true, showUpdateType -> {
                        if (showUpdateType == Enum.ShowUpdateType.ShowUpdateTypeNone) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_latest_version));
                        } else {
                            BFYMethod.updateApk(this);
                        }
                    });
                    break;
                case R.id.push_contact://联系我们
                    startActivity(new Intent(this, ContactUsActivity.class));
                    break;
                case R.id.push_termsofuse://用户协议
                    BFYMethod.openUrl(this, Enum.UrlType.UrlTypeUserAgreement);
                    break;
                case R.id.push_privacy://隐私政策
                    // A remote "0" is not saved, so the dot logic in initView compares against the
                    // previous stored value next time.
                    if (!BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0").equals("0")) {
                        PreferenceUtil.put("HomeFragment_point", BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0"));
                    }
                    iv_point.setVisibility(View.GONE);
                    // Posts event code 5 through the base class before opening the policy page.
                    postEventBus(5, null);
                    BFYMethod.openUrl(this, Enum.UrlType.UrlTypePrivacy);
                    break;
                case R.id.push_attention://注意事项
                    startActivity(new Intent(this, AttentionActivity.class));
                    break;
                case R.id.ll_all://连点五次显示版本号
                    Log.e("huabdgdygewyg","11111111111");
                    if(isClickFiveTimes()){
                        tvVersionCode.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        });
    }

    /**
     * Static, so the tap count and last tap time survive across instances of this screen.
     */
    private static int times = 0;

    private static long ClickTime;

    /**
     * Counts taps each within 1000 ms of the previous; the first tap resets times to 0, so times
     * reaches 5 on the sixth quick tap, which returns true and resets the count.
     */
    private static boolean isClickFiveTimes() {
        long currentClickTime = System.currentTimeMillis();
        if (Math.abs(currentClickTime - ClickTime) < 1000) {
            times++;
        } else {
            times = 0;  //点击大于1秒 次数清零
        }
        ClickTime = currentClickTime;
        if (times >= 5) {
            times = 0;
            return true;
        }
        return false;
    }

}
