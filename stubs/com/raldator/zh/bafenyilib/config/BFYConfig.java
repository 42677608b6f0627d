// Stand-in for the maker's SDK (its server can't be had here): the SDK's configuration holder.
// It keeps what the app hands to init, answers remote parameters from a local map that starts
// empty, and reads the app's own version code from the PackageManager.
package com.raldator.zh.bafenyilib.config;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BFYConfig {

    private static volatile Application app;

    private static volatile String appName;
    private static volatile String packageName;
    private static volatile String appId;
    private static volatile String secretKey;
    private static volatile String versionName;
    private static volatile String versionCode;
    private static volatile String channel;
    private static volatile String oaid;

    /** The remote parameters; the server that would fill them is not here, so it starts empty. */
    private static final Map<String, String> OTHER_PARAMS = new ConcurrentHashMap<>();

    /** A version set by a test; null means "the app's own version code". */
    private static volatile String updateVersion;

    private BFYConfig() {
    }

    public static void setApp(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }

    public static void init(String appName, String packageName, String appId, String secretKey,
                            String versionName, String versionCode, String channel, Application app) {
        init(appName, packageName, appId, secretKey, versionName, versionCode, channel, null, app);
    }

    public static void init(String appName, String packageName, String appId, String secretKey,
                            String versionName, String versionCode, String channel, String oaid,
                            Application app) {
        BFYConfig.appName = appName;
        BFYConfig.packageName = packageName;
        BFYConfig.appId = appId;
        BFYConfig.secretKey = secretKey;
        BFYConfig.versionName = versionName;
        BFYConfig.versionCode = versionCode;
        BFYConfig.channel = channel;
        BFYConfig.oaid = oaid;
        if (app != null) {
            BFYConfig.app = app;
        }
    }

    /** A remote parameter, or def when the server has not sent it. */
    public static String getOtherParamsForKey(String key, String def) {
        if (key == null) {
            return def;
        }
        String value = OTHER_PARAMS.get(key);
        return value != null ? value : def;
    }

    /** Stands for what the server would send; a null value removes the key. */
    public static void setOtherParams(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            OTHER_PARAMS.remove(key);
        } else {
            OTHER_PARAMS.put(key, value);
        }
    }

    /** The newest version code the server offers; with no server, the app's own one. */
    public static String getUpdateVersion() {
        String version = updateVersion;
        return version != null ? version : getAppVersionCode();
    }

    /** Lets a test pretend the server offers this version; null goes back to the app's own. */
    public static void setUpdateVersion(String version) {
        updateVersion = version;
    }

    /** The installed app's version code, read from the PackageManager (works before init). */
    public static String getAppVersionCode() {
        Application application = app;
        if (application != null) {
            try {
                PackageManager pm = application.getPackageManager();
                PackageInfo info = pm.getPackageInfo(application.getPackageName(), 0);
                if (info != null) {
                    return String.valueOf(info.versionCode);
                }
            } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
                // fall through to what init was given
            }
        }
        String given = versionCode;
        if (given != null && !given.trim().isEmpty()) {
            return given.trim();
        }
        return "0";
    }

    public static boolean getTenseCity() {
        return false;
    }

    public static String getAdServer() {
        return "";
    }
}
