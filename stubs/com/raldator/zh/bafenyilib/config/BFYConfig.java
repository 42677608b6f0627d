// Stand-in for the maker's SDK (its server can't be had here): the SDK's configuration holder.
// It keeps what the app hands to init, answers remote parameters from a local map that starts
// empty, and reads the app's own version code from the PackageManager.
package com.raldator.zh.bafenyilib.config;

import android.app.Application;
import android.content.pm.PackageManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BFYConfig {
    private static Application app;
    private static String[] given;
    private static String oaid;
    /** The remote parameters; the server that would fill them is not here, so it starts empty. */
    private static final Map<String, String> OTHER_PARAMS = new ConcurrentHashMap<>();
    /** A version offered by a test; null means the app's own version code. */
    private static String updateVersion;

    public static void setApp(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }

    public static void init(String appName, String packageName, String appId, String secretKey,
                            String versionName, String versionCode, String channel, Application application) {
        init(appName, packageName, appId, secretKey, versionName, versionCode, channel, null, application);
    }

    public static void init(String appName, String packageName, String appId, String secretKey,
                            String versionName, String versionCode, String channel, String oaid,
                            Application application) {
        given = new String[]{appName, packageName, appId, secretKey, versionName, versionCode, channel};
        BFYConfig.oaid = oaid;
        app = application;
    }

    /** A remote parameter, or def when the server has not sent it. */
    public static String getOtherParamsForKey(String key, String def) {
        return OTHER_PARAMS.getOrDefault(key, def);
    }

    /** Stands for what the server would send (a test's own call); null removes the key. */
    public static void setOtherParams(String key, String value) {
        if (value == null) {
            OTHER_PARAMS.remove(key);
        } else {
            OTHER_PARAMS.put(key, value);
        }
    }

    /** The newest version code the server offers; with no server, the app's own one. */
    public static String getUpdateVersion() {
        return updateVersion != null ? updateVersion : getAppVersionCode();
    }

    /** Lets a test offer this version; null goes back to the app's own. */
    public static void setUpdateVersion(String version) {
        updateVersion = version;
    }

    /** The installed app's version code, from the PackageManager. */
    public static String getAppVersionCode() {
        try {
            return String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean getTenseCity() {
        return false;
    }

    public static String getAdServer() {
        return "";
    }
}
