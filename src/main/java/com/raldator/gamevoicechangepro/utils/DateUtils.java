package com.raldator.gamevoicechangepro.utils;

import com.raldator.gamevoicechangepro.Constants;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * The end of the VIP, in epoch seconds: buy_time (epoch seconds) plus VIP_LIMIT_DAY days.
     */
    public static long vipLimitTime() {
        return PreferenceUtil.getLong("buy_time", 0) + Constants.VIP_LIMIT_DAY * 24L * 3600;
    }

    /**
     * Formats a time given in epoch seconds.
     */
    public static String convertToString(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }
}
