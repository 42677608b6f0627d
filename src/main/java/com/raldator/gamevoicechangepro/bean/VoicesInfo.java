package com.raldator.gamevoicechangepro.bean;

import io.realm.RealmObject;

/**
 * One voice: a clip of a voice pack as the assets JSON gives it, or a saved voice of the user
 * (stored by DBMgr). vip is 1 for a clip that only a VIP may play.
 */
public class VoicesInfo extends RealmObject {
    private int vip;
    private String name;
    private String image;
    private String audio;
    private String length;
    private String effect;

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }
}
