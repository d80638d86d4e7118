/*
 * Converts between Date and text in one fixed pattern, and measures the milliseconds from a given
 * Date to now.
 */
package com.pelmebex.mipl.supermangga.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String datetoString(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy");
        return sdf.format(date);
    }

    public static Date stringToDate(String dateinString) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy");
        return sdf.parse(dateinString);
    }


    public static long getTimeDifference(Date dateBefore) {
        long difference = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy");
            // Formatting and then reparsing the current time drops its milliseconds, so at
            // 10:00:05.700 a dateBefore of 10:00:00.000 gives 5000. Any exception, such as a null
            // dateBefore, yields 0.
            String onlyDate = sdf.format(new Date());
            Date currentDate = sdf.parse(onlyDate);
            difference = currentDate.getTime() - dateBefore.getTime();
        } catch (Exception ex) {
            difference = 0;
        }
        return difference;
    }
}
