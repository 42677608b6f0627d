/*
 * Shared static values read across the app: two mutable ints, image and name resource tables for
 * the sound effects, label strings, a day limit and a download folder suffix.
 */
package com.raldator.gamevoicechangepro;

public class Constants {

    public static int mAdError;
    public static int REWARD_TYPE;

    public static int[] SOUND_EFFECTS_IMAGE_RES = new int[]{R.mipmap.icon_voice_original,R.mipmap.icon_voice_mengmei, R.mipmap.icon_voice_dashu, R.mipmap.icon_voice_jingsong, R.mipmap.icon_voice_gaoguai, R.mipmap.icon_voice_kongling};
    /**
     * Kept index-aligned with SOUND_EFFECTS_IMAGE_RES, so entry i of each array (six entries)
     * describes the same effect.
     */
    public static int[] SOUND_EFFECTS_NAME = new int[]{R.string.original,R.string.mengmei, R.string.dashu, R.string.jingsong, R.string.gaoguai, R.string.kongling};
    public static String[] SOUND_RES_NAME = new String[]{"呆萌", "萝莉", "女友", "少女", "游戏"};
    public static int VIP_LIMIT_DAY = 90;
    public static String DOWNLOAD_PATH = "/Records";
}
