/*
 * Picks the app's locale from the language preference and applies it to the process and resources.
 * getCurrentLocale treats the first entry of the language array as following the device, checks
 * the device language against the array and otherwise falls back to the second entry. parseLocale
 * and formatLocale convert between tags and Locale objects.
 */
package au.com.bratebex.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;
import android.support.v4.util.ArrayMap;

import au.com.bratebex.AppApplication;

import com.selmelia.android.search.R;

import java.util.Locale;
import java.util.Map;

public class LocaleUtil {

    public static Locale getCurrentLocale(Context context) {
        String[] languageValues = context.getResources().getStringArray(R.array.settings_language_values);
        Locale locale;
        // With one entry or none there is nothing to choose, so the fixed default string is used
        // and the preference is ignored.
        if (languageValues.length > 1) {
            String pref = PreferenceManager.getDefaultSharedPreferences(context).
                    getString("pref_language", languageValues[0]);
            // Entry 0 is also the preference default, so an unset preference lands here.
            if (pref.equals(languageValues[0])) {
                // use device default
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    locale = Resources.getSystem().getConfiguration().getLocales().get(0);
                } else {
                    locale = Resources.getSystem().getConfiguration().locale;
                }
                // ensure locale is in languageValues
                if (!languageSet(languageValues).containsKey(locale.getLanguage())) {
                    locale = localeFromTag(languageValues[1]);
                }
            } else {
                locale = localeFromTag(pref);
            }
        } else {
            String defaultValue = context.getResources().getString(R.string.settings_language_default);
            locale = localeFromTag(defaultValue);
        }
        return locale;
    }

    public static void applyLocale(Context context) {
        Locale locale =getCurrentLocale(context);
        // Setting the JVM default too keeps Locale-dependent formatting in line with the
        // resources.
        Locale.setDefault(locale);
        Configuration config = context.getResources().getConfiguration();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocales(new LocaleList(locale));
        } else if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        // Runs after resources are updated, so the handler sees the new configuration.
        AppApplication.fromContext(context).getAppComponent().getLocaleChangeHandler().onLocaleChanged();
    }

    public static Locale parseLocale(String localeValue) {
        String[] locList = localeValue.split("-");
        String lang = locList[0];
        // Java Locale uses the legacy codes iw, ji and in for Hebrew, Yiddish and Indonesian;
        // formatLocale maps them back.
        if ("he".equals(lang)) {
            lang = "iw";
        } else if ("yi".equals(lang)) {
            lang = "ji";
        } else if ("id".equals(lang)) {
            lang = "in";
        }
        // Only language and region are kept: en-AU gives en_AU, and any third part is dropped.
        if (locList.length > 1) {
            return new Locale(lang, locList[1]);
        }
        return new Locale(lang);
    }

    public static String formatLocale(Locale loc) {
        String lang = loc.getLanguage();
        if ("iw".equals(lang)) {
            lang = "he";
        } else if ("ji".equals(lang)) {
            lang = "yi";
        } else if ("in".equals(lang)) {
            lang = "id";
        }
        StringBuilder result = new StringBuilder(lang);
        String country = loc.getCountry();
        if (country.length() != 0) {
            result.append('-').append(country);
        }
        return result.toString();
    }

    private static Map<String, String> languageSet(String[] languageValues) {
        // ArrayMap serves as a set of language codes; only the keys matter.
        Map<String, String> language = new ArrayMap<>();
        for (String lang : languageValues) {
            language.put(localeFromTag(lang).getLanguage(), null);
        }
        return language;
    }

    private static Locale localeFromTag(String tag) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            locale = Locale.forLanguageTag(tag);
        } else {
            locale = LocaleUtil.parseLocale(tag);
        }
        return locale;
    }
}
