/*
 * Application entry point that sets up local storage and the BFYConfig, ad, recorder and
 * downloader libraries. onCreate runs first, publishing the singleton, setting up Realm and
 * calling BFYConfig.init without an OAID. Later callers run initOaidAndDaHangHai to repeat that
 * init with an OAID and set isInit, then initAllSdk, which reads the same "oaid_" preference to
 * configure ads. The "oaid_" preference is the state shared by these steps: empty means never
 * fetched, "error" means the lookup failed.
 */
package com.raldator.gamevoicechangepro;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.raldator.gamevoicechangepro.db.DataRealmMigration;
import com.raldator.gamevoicechangepro.utils.DemoHelper2;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.zlw.main.recorderlib.RecordManager;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class MyApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null only before the application object has been
     * created.
     */
    private static MyApplication instance;
    public static boolean isOldUpdate = false;
    public boolean  isApplyInitPermission = false;
    /**
     * Holds the OAID (or "error") that the posted init lambdas read once the lookup finishes.
     */
    private String aoid = "";
    /**
     * Becomes true only after a BFYConfig.init call that includes an OAID value, whether a real
     * one or "error".
     */
    public boolean isInit = false;
    public boolean isOnlyWatch = false;
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.instance = this;
        BFYConfig.setApp(this);
        Realm.init(this);
        // Schema version 0 with DataRealmMigration; raising the version without handling it in
        // that migration would break opening existing databases.
        RealmConfiguration configuration = new RealmConfiguration.Builder().schemaVersion(0).migration(new DataRealmMigration()).build();
        Realm.setDefaultConfiguration(configuration);
        initDaHangHai();
    }

    /**
     * First init pass, with no OAID argument; initOaidAndDaHangHai repeats it later with one.
     */
    private void initDaHangHai() {
        BFYConfig.init(AppUtils.getAppName(), AppUtils.getAppPackageName(), BuildConfig.appid, BuildConfig.secretkey, AppUtils.getAppVersionName(), AppUtils.getAppVersionCode() + "", BuildConfig.FLAVOR, instance);
    }

    public void initOaidAndDaHangHai() {
        // An empty stored value means no lookup has run yet; because failures store "error", a
        // failed lookup is not retried on later calls.
        if (SPStaticUtils.getString("oaid_", "").equals("")) {
            new DemoHelper2(new DemoHelper2.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(String oaid) {
                    SPStaticUtils.put("oaid_", oaid);
                    aoid = oaid;
                    // The callback may arrive off the main thread, so the init and the isInit flag
                    // are posted to the main looper.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        BFYConfig.init(AppUtils.getAppName(), AppUtils.getAppPackageName(), BuildConfig.appid, BuildConfig.secretkey, AppUtils.getAppVersionName(), AppUtils.getAppVersionCode() + "", BuildConfig.FLAVOR, aoid, MyApplication.instance);
                        isInit = true;
                    });
                }

                @Override
                public void OnFaild(String oaid) {
                    // Failure is recorded as the literal "error", which initAllSdk checks so it
                    // never passes it to the ad library.
                    aoid = "error";
                    SPStaticUtils.put("oaid_", aoid);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        BFYConfig.init(AppUtils.getAppName(), AppUtils.getAppPackageName(), BuildConfig.appid, BuildConfig.secretkey, AppUtils.getAppVersionName(), AppUtils.getAppVersionCode() + "", BuildConfig.FLAVOR, aoid, MyApplication.instance);
                        isInit = true;
                    });
                }
            }).getDeviceIds(this);
        } else {
            // Reuses the cached value synchronously, so isInit is true as soon as this call
            // returns.
            BFYConfig.init(AppUtils.getAppName(), AppUtils.getAppPackageName(), BuildConfig.appid, BuildConfig.secretkey, AppUtils.getAppVersionName(), AppUtils.getAppVersionCode() + "", BuildConfig.FLAVOR, SPStaticUtils.getString("oaid_", ""), MyApplication.instance);
            isInit = true;
        }
    }

    /**
     * Reads the "oaid_" preference, so it picks up an OAID only if initOaidAndDaHangHai has
     * already stored one.
     */
    public void initAllSdk() {
        RecordManager.getInstance().init(this, true);
        FileDownloader.setupOnApplicationOnCreate(this);

        final String oaid = SPStaticUtils.getString("oaid_", "");
        if (!TextUtils.isEmpty(oaid) && !oaid.equals("error")) {
            BFYAdMethod.setOAID(oaid);
        }
        //Boolean 设置是否上传androidid
        BFYAdMethod.setIsRequestAndroidId(BFYConfig.getOtherParamsForKey("reportUserData", "").equals("true"));
        // Android ID upload is enabled only when the remote parameter "reportUserData" equals the
        // exact string "true"; any other value, or an absent key, disables it.
        BFYAdMethod.initAd(getInstance(), AppUtils.getAppName() + "_android",true,getLocationAdJson(),false);
    }

    /**
     * 设置广告ID方法
     *json内容 1.设置广点通的ID 2：穿山甲的ID
     */
    public static String getLocationAdJson() {
        // Fixed JSON with empty ID fields except tt_id, which holds a placeholder string.
        return "{\n"+
                "\"gdt_id\":\"\",\n"+
                "\"gdt_splash_id\":\"\",\n"+
                "\"gdt_video_id\":\"\",\n"+
                "\"gdt_banner_id\":\"\",\n"+
                "\"gdt_insert_id\":\"\",\n"+
                "\"gdt_native_id\":\"\",\n"+
                "\"tt_id\":\"YOUR_TT_APP_ID\",\n"+
                "\"tt_splash_id\":\"\",\n"+
                "\"tt_video_id\":\"\",\n"+
                "\"tt_banner_id\":\"\",\n"+
                "\"tt_insert_id\":\"\",\n"+
                "\"tt_native_id\":\"\"\n"+
                "}";
    }

}
