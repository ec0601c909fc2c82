package au.com.bratebex.utils;

/**
 * Told when the app's locale has been applied, so that it can drop what it built in the old one.
 */
public interface LocaleChangeHandler {

    void onLocaleChanged();
}
