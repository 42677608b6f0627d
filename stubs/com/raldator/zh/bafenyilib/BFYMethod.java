// Stand-in for the maker's SDK (its server can't be had here): the SDK's entry points. Every
// server request answers at once with what a server that offers nothing new would say. The ad
// state is on and the review state off, so the app's VIP and ad gates stay in force; only a
// test's own call changes them.
package com.raldator.zh.bafenyilib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.Enum;

import java.util.Locale;

public final class BFYMethod {
    private static final String TAG = "BFYMethod";
    private static boolean showAdState = true;
    private static boolean reviewState = false;
    private static boolean phoneState;
    private static String reportParam;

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

    public static void getTenseCity(String appId, String token, String channel, BFYMethodListener.ITenseCityCallback cb) {
        cb.onShowResult(true, false, "", "");
    }

    /** None when the offered version is not newer than the installed one, else Normal. */
    public static void getUpdateType(boolean isForce, boolean showToast, BFYMethodListener.IUpdateCallback cb) {
        boolean newer = Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode());
        cb.onResult(newer ? Enum.ShowUpdateType.ShowUpdateTypeNormal : Enum.ShowUpdateType.ShowUpdateTypeNone);
    }

    /** The remote parameter fetch: the parameters are BFYConfig's map, so it succeeds at once. */
    public static void getParams(BFYMethodListener.IParamsCallback cb) {
        cb.onResult(true);
    }

    public static void setPhoneState(boolean state) {
        phoneState = state;
    }

    public static void report(Activity activity, String param) {
        reportParam = param;
    }

    /**
     * The versions of the maker's own dependencies, joined with "_": for each line mentioning
     * "raldator" (any case), the last ':'-separated part without quotes.
     */
    public static String getRelyVersion(String[] lines) {
        StringBuilder versions = new StringBuilder();
        for (String line : lines) {
            if (line.toLowerCase(Locale.ROOT).contains("raldator")) {
                versions.append(versions.length() > 0 ? "_" : "")
                        .append(line.substring(line.lastIndexOf(':') + 1).replace("'", "").trim());
            }
        }
        return versions.toString();
    }

    public static void openUrl(Activity activity, Enum.UrlType type) {
        String url = type == Enum.UrlType.UrlTypePrivacy ? "http://localhost/privacy_policy" : "http://localhost/user_agreement";
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "nothing opens " + url, e);
        }
    }

    /** The SDK's APK download; there is no update server here. */
    public static void updateApk(Activity activity) {
        Log.i(TAG, "updateApk: no update server here");
    }
}
