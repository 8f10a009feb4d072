/*
 * Turns certificate date strings in DATE_TIME_FORMAT into epoch milliseconds.
 */
package com.jd.dh.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateTimeUtils {

    /**
     * 证书信息中日期的格式
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private DateTimeUtils() {
    }

    /**
     * @return 日期对应的毫秒数，无法解析时为 0
     */
    public static long formatDataTime(String dateTime) {
        try {
            // Parsed in the default time zone and locale. A fresh SimpleDateFormat per call avoids
            // sharing that non-thread-safe class. Text that does not fit the pattern gives 0.
            return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault()).parse(dateTime).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
