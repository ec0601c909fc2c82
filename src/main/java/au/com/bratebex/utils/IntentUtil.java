/*
 * Builds intents for calling, texting and opening this app's system settings page. The instance
 * methods only return intents, while sendSms checks that some app can handle the message before
 * starting it.
 */
package au.com.bratebex.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.selmelia.android.search.R;

import java.util.Locale;

public class IntentUtil {

    private Context context;

    private PackageManager packageManager;

    public IntentUtil(Context context, PackageManager packageManager) {
        this.context = context;
        this.packageManager = packageManager;
    }


    public Intent callIntent(String phoneNumber) {
        // Formatting under Locale.US keeps the result independent of the device language; the
        // resource string sets the URI shape.
        String uriFormat = context.getString(R.string.uri_call_format);
        return new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.US, uriFormat, phoneNumber)));
    }

    public Intent smsIntent(String phoneNumber) {
        String uriFormat = context.getString(R.string.uri_sms_format);
        return new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.US, uriFormat, phoneNumber)));
    }

    /**
     * Takes the package name from the context passed in, not the stored one; the package URI makes
     * Settings open this app's details page.
     */
    public Intent appDetailsIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        return intent;
    }

    /**
     * Send SMS with given phone number & body
     * @param context the {@link Context}
     * @param to the phone number
     * @param body the sms body
     * @return true if intent is handled, otherwise false
     */
    public static boolean sendSms(Context context, String to, String body) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("sms:" + to));
        intent.putExtra("sms_body", body);
        // resolveActivity returns null when no installed app handles the sms URI, so this returns
        // false instead of letting startActivity throw.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }
}
