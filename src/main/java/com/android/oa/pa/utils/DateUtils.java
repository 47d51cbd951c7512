package com.android.oa.pa.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Today as yyyy-MM-dd.
     */
    public static String getNowDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * Today as "周一" … "周日".
     */
    public static String getNowWeekDay() {
        return WEEK_DAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * The weekday ("周一" … "周日") of a "yyyy-MM-dd HH:mm:ss" time (the older version's message
     * lists); "" when it does not parse.
     */
    public static String getWeek(String time) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time));
            return WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" (or any text starting with yyyy-MM-dd) → "yyyy-MM-dd"; anything
     * unparsable is returned as is.
     */
    public static String dste2date1(String date) {
        try {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            return day.format(day.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
