package au.com.bratebex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Converts the API's date-times, such as 2017-03-01T10:15:30.
 */
public class TimeUtil {

    /**
     * Milliseconds since the epoch, or 0 for a missing or unreadable date.
     */
    public static long toTimeMillis(String dateTime) {
        if (dateTime == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(dateTime).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
