/*
 * Turns "yyyy-MM-dd HH:mm:ss" timestamps or epoch milliseconds into display text, mostly relative
 * labels, and checks times against now. The relative formatters parse their input, read the
 * current time to the second through SDFFULL, and turn the absolute difference into "HH:mm:ss"
 * with formatDuration. They then pick a label from the hour and minute fields: minutes ago or just
 * now under an hour, hours ago under hoursLimit, and otherwise a date whose shape differs per
 * method. All methods share static SimpleDateFormat instances and the static result field.
 */
package com.mivefen.base.tool;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeFormatter2 {

    /**
     * Shared by most methods. It starts in the default zone and becomes GMT+08 once any formatter
     * that calls setTimeZone runs; after that, input strings parsed with it, here and in
     * isNotFuture, are read as GMT+08 too.
     */
    private static SimpleDateFormat SDFFULL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //格式化对象
    private static SimpleDateFormat SDF2 = new SimpleDateFormat("yyyy-MM-dd HH:mm"); //格式化对象
    /**
     * dayformat and timeformat never get a zone set, so the dates in the labels use the device
     * default zone.
     */
    private static SimpleDateFormat dayformat = new SimpleDateFormat("yyyy-MM-dd"); //格式化对象
    private static SimpleDateFormat timeformat = new SimpleDateFormat("HH:mm:ss");

    /**
     * First hour count that switches a label from hours ago to a date; 23 hours still reads as
     * hours ago.
     */
    private static int hoursLimit = 24;

    private static String result;

    //时间格式化
    public static String formatShortDateTime(String datestr) {
        // The returned text is "MM-dd HH:mm", cut from the dayformat and timeformat output for the
        // parsed instant, so seconds are dropped; an unparseable string returns "".
        try {
            long milliseconds = SDFFULL.parse(datestr).getTime();
            SDFFULL.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            String nowStr = SDFFULL.format(new Date());
            long nowMillis = SDFFULL.parse(nowStr).getTime();
            long diff = nowMillis - milliseconds;
            String df = formatDuration(Math.abs(diff));
            String[] aryhms = df.split(":");
            Integer.valueOf(aryhms[0]).intValue();
            Integer.valueOf(aryhms[1]).intValue();
            Integer.valueOf(aryhms[2]).intValue();
            String days = dayformat.format(Long.valueOf(milliseconds));
            String timecount = timeformat.format(Long.valueOf(milliseconds));
            String[] timeParts = timecount.split(":");
            String[] dateParts = days.split("-");
            result = dateParts[1] + "-" + dateParts[2] + " " + timeParts[0] + ":" + timeParts[1];
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return result;
    }

    /**
     * Splits a millisecond span into zero-padded "HH:mm:ss"; hours don't wrap at 24 and can grow
     * past two digits. Example: 3725000 ms is 3725 s, giving 62 minutes and 5 seconds, then 1 hour
     * and 2 minutes, so "01:02:05". A null argument throws on unboxing.
     */
    public static String formatDuration(Long millis) {
        Long totalSeconds = millis/1000;
        Long hours = 0L;
        Long tempOfMinutes = 0L;
        Long seconds = totalSeconds;

        if( totalSeconds > 60 ){
            tempOfMinutes = totalSeconds / 60;
            seconds = totalSeconds % 60;
        }
        if( tempOfMinutes > 60 ){
            hours = tempOfMinutes / 60;
            tempOfMinutes = tempOfMinutes % 60;
        }

        String minuteText;
        String hourText;
        String secondText;

        if( hours < 10 ){
            hourText = "0"+hours;
        }else{
            hourText = ""+hours;
        }

        if( tempOfMinutes < 10 ){
            minuteText = "0"+tempOfMinutes;
        }else{
            minuteText = tempOfMinutes + "";
        }
        if( seconds < 10 ){
            secondText = "0"+seconds;
        }else{
            secondText = seconds + "";
        }
        return hourText+":"+minuteText+":"+secondText;
    }

    /**
     * Labels an epoch-millisecond time against now. Under an hour, a zero minute field gives 刚刚
     * and any other gives N分钟前; 1 to 23 hours gives N小时前; 24 or more gives the "MM-dd" of that
     * time. The difference is absolute, so a future time is labelled by its distance the same way.
     * Example: 90 minutes away gives "01:30:00", hours 1, so "1小时前".
     */
    public static String formatRelativeTime(long milliseconds) {
        try {
            SDFFULL.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            String nowStr = SDFFULL.format(new Date());
            // Formatting now and parsing it back in the same zone yields the current instant cut
            // to whole seconds.
            long nowMillis = SDFFULL.parse(nowStr).getTime();
            long diff = nowMillis - milliseconds;
            String df = formatDuration(Math.abs(diff));
            String[] aryhms = df.split(":");
            int hours = Integer.valueOf(aryhms[0]).intValue(); //--小时
            int minutes = Integer.valueOf(aryhms[1]).intValue(); //--分钟
            int seconds = Integer.valueOf(aryhms[2]).intValue(); //--秒
            if( hours > 0 && hours < hoursLimit ){  //小于24小时
                result = hours +"小时前";
            }else if( hours <= 0 ){
                if(minutes <= 0 ){
                    result = "刚刚";
                }else{
                    result = minutes+"分钟前";
                }
            }else if( hours >= hoursLimit ){//24小时及以上
                // Formatting a Long works because DateFormat.format(Object) treats a Number as
                // epoch milliseconds.
                String days = dayformat.format(Long.valueOf(milliseconds));
                String timecount = timeformat.format(Long.valueOf(milliseconds));
                String[] timeParts = timecount.split(":");
                String[] dateParts = days.split("-");
                result = dateParts[1] + "-" + dateParts[2];
            }
        }catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return result;
    }

    /**
     * Same labels as formatRelativeTime but for a string input. From 24 hours on, isWithinYear
     * decides the date shape: a date in the current year within the last 365 days shows "MM-dd",
     * and any other shows "yyyy-MM-dd". Null or empty input returns "" before parsing.
     */
    public static String formatRelativeOrDate(String datestr) {
        if (TextUtils.isEmpty(datestr)) {
            return "";
        }
        try{
            long milliseconds = SDFFULL.parse(datestr).getTime();
            SDFFULL.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            String nowStr = SDFFULL.format(new Date());
            long nowMillis = SDFFULL.parse(nowStr).getTime();
            long diff = nowMillis - milliseconds;
            String df = formatDuration(Math.abs(diff));
            String[] aryhms = df.split(":");
            int hours = Integer.valueOf(aryhms[0]).intValue(); //--小时
            int minutes = Integer.valueOf(aryhms[1]).intValue(); //--分钟
            int seconds = Integer.valueOf(aryhms[2]).intValue(); //--秒
            if( hours > 0 && hours < hoursLimit ){  //小于24小时
                result = hours +"小时前";
            }else if( hours <= 0 ){
                if(minutes <= 0 ){
                    result = "刚刚";
                }else{
                    result = minutes+"分钟前";
                }
            }else if( hours >= hoursLimit ){//24小时及以上
                String days = dayformat.format(Long.valueOf(milliseconds));
                String timecount = timeformat.format(Long.valueOf(milliseconds));
                String[] timeParts = timecount.split(":");
                String[] dateParts = days.split("-");
                if (!isWithinYear(datestr,dateParts[0])){
                    result = dateParts[0] + "-" + dateParts[1] + "-" + dateParts[2];
                } else {
                    result = dateParts[1] + "-" + dateParts[2];
                }
            }

        }catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return result;
    }
    /**
     * Same labels as formatRelativeTime, except that 24 hours or more gives the full "yyyy-MM-dd
     * HH:mm:ss" in the default zone.
     */
    public static String formatRelativeFull(long milliseconds) {
        try {
            SDFFULL.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            String nowStr = SDFFULL.format(new Date());
            long nowMillis = SDFFULL.parse(nowStr).getTime();
            long diff = nowMillis - milliseconds;
            String df = formatDuration(Math.abs(diff));
            String[] aryhms = df.split(":");
            int hours = Integer.valueOf(aryhms[0]).intValue(); //--小时
            int minutes = Integer.valueOf(aryhms[1]).intValue(); //--分钟
            int seconds = Integer.valueOf(aryhms[2]).intValue(); //--秒
            if( hours > 0 && hours < hoursLimit ){  //小于24小时
                result = hours +"小时前";
            }else if( hours <= 0 ){
                if(minutes <= 0 ){
                    result = "刚刚";
                }else{
                    result = minutes+"分钟前";
                }
            }else if( hours >= hoursLimit ){//24小时及以上
                String days = dayformat.format(Long.valueOf(milliseconds));
                String timecount = timeformat.format(Long.valueOf(milliseconds));
                String[] timeParts = timecount.split(":");
                String[] dateParts = days.split("-");
                result = dateParts[0] + "-" + dateParts[1] + "-" + dateParts[2] + " " + timeParts[0] + ":" + timeParts[1]+ ":" + timeParts[2];

            }

        }catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return result;
    }
    /**
     * Same labels as formatRelativeTime for a string input, returning "" for null or empty input
     * or a string SDFFULL can't parse.
     */
    public static String formatRelativeMonthDay(String datestr) {
        if (TextUtils.isEmpty(datestr)) {
            return "";
        }
        try {
            long milliseconds = SDFFULL.parse(datestr).getTime();
            SDFFULL.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            String nowStr = SDFFULL.format(new Date());
            long nowMillis = SDFFULL.parse(nowStr).getTime();
            long diff = nowMillis - milliseconds;
            String df = formatDuration(Math.abs(diff));
            String[] aryhms = df.split(":");
            int hours = Integer.valueOf(aryhms[0]).intValue(); //--小时
            int minutes = Integer.valueOf(aryhms[1]).intValue(); //--分钟
            int seconds = Integer.valueOf(aryhms[2]).intValue(); //--秒
            if( hours > 0 && hours < hoursLimit ){  //小于24小时
                result = hours +"小时前";
            }else if( hours <= 0 ){
                if(minutes <= 0 ){
                    result = "刚刚";
                }else{
                    result = minutes+"分钟前";
                }
            }else if( hours >= hoursLimit ){//24小时及以上
                String days = dayformat.format(Long.valueOf(milliseconds));
                String timecount = timeformat.format(Long.valueOf(milliseconds));
                String[] timeParts = timecount.split(":");
                String[] dateParts = days.split("-");
                result = dateParts[1] + "-" + dateParts[2];

            }
        }catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return result;
    }
    /**
     * Like formatRelativeFull but for a string, and 24 hours or more drops the seconds:
     * "yyyy-MM-dd HH:mm". There is no empty check; an empty string fails to parse and returns "".
     */
    public static String formatRelativeDateTimeHm(String datestr) {
        try{
            long milliseconds = SDFFULL.parse(datestr).getTime();
            SDFFULL.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            String nowStr = SDFFULL.format(new Date());
            long nowMillis = SDFFULL.parse(nowStr).getTime();
            long diff = nowMillis - milliseconds;
            String df = formatDuration(Math.abs(diff));
            String[] aryhms = df.split(":");
            int hours = Integer.valueOf(aryhms[0]).intValue(); //--小时
            int minutes = Integer.valueOf(aryhms[1]).intValue(); //--分钟
            int seconds = Integer.valueOf(aryhms[2]).intValue(); //--秒
            if( hours > 0 && hours < hoursLimit ){  //小于24小时
                result = hours +"小时前";
            }else if( hours <= 0 ){
                if(minutes <= 0 ){
                    result = "刚刚";
                }else{
                    result = minutes+"分钟前";
                }
            }else if( hours >= hoursLimit ){//24小时及以上
                String days = dayformat.format(Long.valueOf(milliseconds));
                String timecount = timeformat.format(Long.valueOf(milliseconds));
                String[] timeParts = timecount.split(":");
                String[] dateParts = days.split("-");
                result = dateParts[0] + "-" + dateParts[1] + "-" + dateParts[2]
                        + " " + timeParts[0] + ":" + timeParts[1];

            }

        }catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return result;
    }

    /**
     * Gives the current time as "yyyy-MM-dd HH:mm:ss" in whatever zone SDFFULL holds: the default
     * zone until a formatter that sets GMT+08 has run, and GMT+08 after.
     */
    public static String formatNow(long milliseconds) {
        return SDFFULL.format(new Date());
    }

    /**
     * Parses "yyyy-MM-dd HH:mm" in the default zone with SDF2; a string that doesn't match returns
     * 0.
     */
    public static long parseToMillis(String datestr) {
        try {
            return SDF2.parse(datestr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * True when the parsed time is at or before now; any exception, including a parse failure,
     * gives false. Parsing uses SDFFULL, so the zone depends on whether a relative formatter has
     * already run.
     */
    public static boolean isNotFuture(String timestamp) {
        try {
            Date targetDate = SDFFULL.parse(timestamp);
            long now = new Date().getTime();
            return now>=targetDate.getTime();
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * targetDate is read as a "yyyy-MM-dd"-prefixed date and startDate as a year number. It
     * returns false when the current year is greater than that year; otherwise it is true only
     * when the target lies between 365 days ago and today, both inclusive. A non-numeric year
     * throws NumberFormatException, which is not caught here.
     */
    public static boolean isWithinYear(String targetDate , String startDate) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = sdf1.format(new Date());
        String[] ary = currentDate.split("-");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -365);
        Date previousYear = calendar.getTime();
        String previousDate = sdf1.format(previousYear);
        int year_start = 0 ;
        int year_end = 0 ;
        try {
            year_start = Integer.parseInt(ary[0]);
            year_end = Integer.parseInt(startDate);
            if(year_start>year_end){
                return false;
            }
            sdf1.setLenient(false);
            // Non-lenient parsing rejects out-of-range fields such as month 13, giving false.
            // Trailing text such as a time is ignored, because parse reads only the matched
            // prefix.
            String formatTarget = sdf1.format(sdf1.parse(targetDate));
            // String comparison works because zero-padded yyyy-MM-dd sorts in date order.
            return  currentDate.compareTo(formatTarget)>=0 && formatTarget.compareTo(previousDate)>=0;
        } catch (ParseException e) {
            return false;
        }
    }

    public static boolean isNowInRange(String dateFrom, String dateTill) {
        return isNowBetween("yyyy-MM-dd HH:mm:ss", dateFrom, dateTill);
    }

    /**
     * True when now lies between the two parsed times, both ends inclusive; a parse failure or any
     * other exception gives false.
     */
    public static boolean isNowBetween(String pattern, String dateFrom, String dateTill) {
        boolean result = false;
        SimpleDateFormat sdf =  new SimpleDateFormat(pattern);
            try {
                Date from = sdf.parse(dateFrom);
                Date till = sdf.parse(dateTill);
                Date now = new Date();
                long time = now.getTime();
                if (time >= from.getTime() && time <= till.getTime()) {
                    result = true;
                }
            } catch (Exception ignored) {
            }
        return result;
    }

    /**
     * Formats epoch milliseconds as "yyyy-MM-dd HH:mm" in the default zone.
     */
    public static String formatMinute(long milliseconds) {
        return SDF2.format(new Date(milliseconds));
    }
}
