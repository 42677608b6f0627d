/*
 * Writes and reads VoicesInfo rows in the default Realm; saveVoice fills a new unmanaged object
 * and copies it in within one transaction.
 */
package com.raldator.gamevoicechangepro.db;

import com.raldator.gamevoicechangepro.bean.VoicesInfo;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * The user's saved voices in the default Realm.
 */
public class DBMgr {

    public static void saveVoice(int vip, String name, String image, String audio, String length, String effect) {
        VoicesInfo info = new VoicesInfo();
        info.setVip(vip);
        info.setName(name);
        info.setImage(image);
        info.setAudio(audio);
        info.setLength(length);
        info.setEffect(effect);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // copyToRealm stores a managed copy; info itself stays unmanaged and is dropped
        // afterwards.
        realm.copyToRealm(info);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Every saved voice, in the order they were saved.
     */
    public static RealmResults<VoicesInfo> getAllMyVoices() {
        return Realm.getDefaultInstance().where(VoicesInfo.class).findAll();
    }
}
