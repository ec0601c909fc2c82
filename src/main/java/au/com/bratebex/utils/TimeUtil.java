package au.com.bratebex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the API's timestamps, written as yyyy-MM-dd'T'HH:mm:ss in UTC.
 */
public class TimeUtil {

    private static final String API_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Returns null for a null or unreadable date.
     */
    public static Date parseDate(String date) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(API_DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Milliseconds since the epoch, or 0 for a null or unreadable date.
     */
    public static long toTimeMillis(String date) {
        Date parsed = parseDate(date);
        return parsed == null ? 0 : parsed.getTime();
    }
}
