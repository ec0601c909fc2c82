package au.com.bratebex.utils;

import android.text.TextUtils;
import android.util.Patterns;

public class StringUtil {

    /**
     * False for null or empty text.
     */
    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
