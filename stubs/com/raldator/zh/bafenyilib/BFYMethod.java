// Stand-in for the maker's SDK (its server can't be had here): the SDK's entry points. Every
// server request answers at once with what a server that offers nothing new would say.
package com.raldator.zh.bafenyilib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.Enum;

import java.lang.ref.WeakReference;
import java.util.Locale;

public final class BFYMethod {

    private static final String TAG = "BFYMethod";
    private static final String USER_AGREEMENT_URL = "http://localhost/user_agreement";
    private static final String PRIVACY_POLICY_URL = "http://localhost/privacy_policy";

    private static volatile boolean showAdState = true;
    private static volatile boolean reviewState = false;
    private static volatile boolean phoneState;
    private static volatile WeakReference<Activity> reportActivity;
    private static volatile String reportParam;

    private BFYMethod() {
    }

    public static boolean isShowAdState() {
        return showAdState;
    }

    public static void setShowAdState(boolean state) {
        showAdState = state;
    }

    public static boolean isReviewState() {
        return reviewState;
    }

    public static void setReviewState(boolean state) {
        reviewState = state;
    }

    public static void getTenseCity(String appId, String token, String channel,
                                    BFYMethodListener.ITenseCityCallback cb) {
        if (cb != null) {
            cb.onShowResult(true, false, "", "");
        }
    }

    /** None when the offered version is not newer than the installed one, else Normal. */
    public static void getUpdateType(boolean isForce, boolean showToast,
                                     BFYMethodListener.IUpdateCallback cb) {
        Enum.ShowUpdateType type;
        try {
            int offered = Integer.parseInt(BFYConfig.getUpdateVersion().trim());
            int installed = Integer.parseInt(BFYConfig.getAppVersionCode().trim());
            type = offered <= installed
                    ? Enum.ShowUpdateType.ShowUpdateTypeNone
                    : Enum.ShowUpdateType.ShowUpdateTypeNormal;
        } catch (NumberFormatException | NullPointerException e) {
            type = Enum.ShowUpdateType.ShowUpdateTypeNone;
        }
        if (cb != null) {
            cb.onResult(type);
        }
    }

    /** The remote parameter fetch: the parameters are BFYConfig's map, so it succeeds at once. */
    public static void getParams(BFYMethodListener.IParamsCallback cb) {
        if (cb != null) {
            cb.onResult(true);
        }
    }

    public static void setPhoneState(boolean state) {
        phoneState = state;
    }

    public static void report(Activity activity, String param) {
        reportActivity = activity != null ? new WeakReference<>(activity) : null;
        reportParam = param;
    }

    /**
     * The versions of the maker's own dependencies, joined with "_": for each line mentioning
     * "raldator" (any case), the last ':'-separated part with quotes stripped.
     */
    public static String getRelyVersion(String[] lines) {
        StringBuilder sb = new StringBuilder();
        if (lines == null) {
            return "";
        }
        for (String line : lines) {
            if (line == null || !line.toLowerCase(Locale.ROOT).contains("raldator")) {
                continue;
            }
            String version = line.substring(line.lastIndexOf(':') + 1)
                    .replace("'", "")
                    .replace("\"", "")
                    .trim();
            if (version.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('_');
            }
            sb.append(version);
        }
        return sb.toString();
    }

    public static void openUrl(Activity activity, Enum.UrlType type) {
        if (activity == null || type == null) {
            return;
        }
        String url = type == Enum.UrlType.UrlTypePrivacy ? PRIVACY_POLICY_URL : USER_AGREEMENT_URL;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "No activity can open " + url, e);
        }
    }

    /** The SDK's APK download; there is no server here, so it only logs. */
    public static void updateApk(Activity activity) {
        Log.i(TAG, "updateApk: no update server in this build, nothing to download");
    }
}
