/*
 * Static helpers that format and parse dates with SimpleDateFormat patterns and compute Date or
 * epoch-millisecond values relative to the moment of the call. Each call builds a fresh formatter
 * with the Turkish locale, so month names are rendered in Turkish. The string parsers expect
 * server text in formatServerFullDate and return null instead of throwing when the input cannot be
 * parsed.
 */
package com.galvobex.news.Managers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateManager {

    public static final String formatFullDate_NOTIFICATION = "dd.MM.yyyy\nHH.mm";
    public static final String formatFullDate_MESSAGE = "dd.MM.yyyy\nHH.mm";
    public static final String formatServerFullDate = "yyyy-MM-dd HH:mm:ss";
    public static final String formatOnlyDate = "dd.MM.yyyy";
    public static final String formatOnlyHour = "HH.mm";
    public static final String formatFullDateTeacherHW = "dd\nMMMM\n\nHH.mm";
    public static final String formatFullDateV2 = "dd.MM.yyyy HH.mm";



    public synchronized static String convertDoubleDateTo(
            double millis, String format) {
        Date date = convertDoubleDate(millis);
        return convertDateTo(date, format);
    }

    public synchronized static String convertDateTo(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, new Locale("tr"));
        return sdf.format(date);
    }

    /**
     * The double is cast to long, which drops any fractional milliseconds.
     */
    public synchronized static Date convertDoubleDate(double millis) {
        return new Date((long) millis);
    }

    /**
     * Any failure, including a null string or text that does not match format, is swallowed and
     * yields null, so callers must check the result.
     */
    public synchronized static Date convertStringToDate(String date, String format) {
        Date d = null;
        try {
            DateFormat df = new SimpleDateFormat(format, new Locale("tr"));
            d = df.parse(date);
        } catch (Exception ignore) { }
        return d;
    }

    /**
     * Input must match yyyy-MM-dd HH:mm:ss, and the parsed Date is rendered again in format: with
     * formatOnlyHour, an input ending in 14:05:00 becomes "14.05". Returns null on any failure.
     */
    public synchronized static String formatStringDate(String stringDate, String format) {
        String date = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(formatServerFullDate, new Locale("tr"));
            date = convertDateTo(sdf.parse(stringDate), format);
        } catch (Exception ignore) {}
        return date;
    }

    /**
     * Uses the same parse as formatStringDate but a fixed HH:mm output, so 14:05:00 gives "14:05"
     * rather than "14.05".
     */
    public synchronized static String getDateHour(String stringDate) {
        String date = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(formatServerFullDate, new Locale("tr"));
            date = convertDateTo(sdf.parse(stringDate), "HH:mm");
        } catch (Exception ignore) {}
        return date;
    }



    /**
     * Returns raw epoch millis rather than a Date, as getNextYear does; Calendar.add carries the
     * change across day boundaries.
     */
    public static long getFiveHoursAgo() {
        Calendar cal = Calendar.getInstance();
        Date currentLocalTime = new Date();
        cal.setTime(currentLocalTime);
        cal.add(Calendar.HOUR, -5);
        return cal.getTimeInMillis();
    }

    public static Date getTenMinLaterForHW() {
        Calendar cal = Calendar.getInstance();
        Date currentLocalTime = new Date();
        cal.setTime(currentLocalTime);
        cal.add(Calendar.MINUTE, 10);
        return convertDoubleDate(cal.getTimeInMillis());
    }

    /**
     * Moves seven days ahead and then sets the time to 23:59 of that day; seconds and milliseconds
     * keep the values of the current time.
     */
    public static Date getNextWeekForHW() {
        Calendar cal = Calendar.getInstance();
        Date currentLocalTime = new Date();
        cal.setTime(currentLocalTime);
        cal.add(Calendar.DAY_OF_YEAR, 7);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        return convertDoubleDate(cal.getTimeInMillis());
    }


    /**
     * Applies the same end-of-day rule for any offset; a negative day moves backwards, so -1 gives
     * yesterday at 23:59.
     */
    public static Date getDayNextPrev(int day) {
        Calendar cal = Calendar.getInstance();
        Date currentLocalTime = new Date();
        cal.setTime(currentLocalTime);
        cal.add(Calendar.DAY_OF_YEAR, day);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        return convertDoubleDate(cal.getTimeInMillis());
    }

    public static Date getNextDay(){
        Calendar cal = Calendar.getInstance();
        Date currentLocalTime = new Date();
        cal.setTime(currentLocalTime);
        cal.add(Calendar.DAY_OF_YEAR, 1);
        return convertDoubleDate(cal.getTimeInMillis());
    }

    public static long getNextYear() {
        Calendar cal = Calendar.getInstance();
        Date currentLocalTime = new Date();
        cal.setTime(currentLocalTime);
        cal.add(Calendar.YEAR, 1);
        return cal.getTimeInMillis();
    }
}
