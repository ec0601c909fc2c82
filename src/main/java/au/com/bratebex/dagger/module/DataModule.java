/*
 * Builds the objects behind network access. The main product is an API client configured with key,
 * stage, auth token, an Accept-Language list taken from the current locale, and an
 * application-name string. An OkHttpClient with default settings is also built, along with an
 * error handler that strips the API client library's own stack frames before logging.
 * createApiClient attaches the handler it is given, so the handler must exist before the client is
 * built.
 */
package au.com.bratebex.dagger.module;

import android.content.Context;
import android.os.Build;

import au.com.bratebex.utils.AccountUtil;
import au.com.bratebex.utils.LocaleUtil;
import au.com.bratebex.utils.LogUtils;

import com.selmelia.android.search.R;
import com.selmelia.regional.ApiClient;
import com.selmelia.regional.LogLevel;
import com.selmelia.regional.Stage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;

public class DataModule {
    ApiClient createApiClient(Context context, String apiKey,
                              Stage stage, AccountUtil accountUtil,
                              ApiClient.UnhandledErrorHandler unhandledErrorHandler) {
        // The Accept-Language string starts from the current locale and the branches pick how it
        // is formatted for the running Android version.
        Locale locale = LocaleUtil.getCurrentLocale(context);
        String acceptLanguage;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On Android N and later, a new Locale from only language and country drops any script
            // or variant. For example, en-AU yields the tag en-AU.
            acceptLanguage = (new Locale(locale.getLanguage(), locale.getCountry())).toLanguageTag();
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            acceptLanguage = locale.toLanguageTag();
        }
        else {
            acceptLanguage = LocaleUtil.formatLocale(locale);
        }
        // Fall back to the bare language and then to English
        String language = locale.getLanguage();
        // A non-English locale adds its bare language. For example, fr-FR becomes fr-FR, fr and
        // then fr-FR, fr, en after the next line, while en-AU skips this step and ends as en-AU,
        // en.
        if (!"en".equalsIgnoreCase(language)) {
            acceptLanguage += ", " + language;
        }
        // English is always appended last, so the server has a final fallback whatever the locale.
        acceptLanguage += ", en";

        // Fills the pattern name/version (platform/OS release; label) from the app name resource,
        // a fixed version string, the Android release and the default location title resource.
        String applicationName = String.format("%s/%s (%s/%s; %s)",
                context.getString(R.string.app_name), "1.1.0.2",
                "Android", Build.VERSION.RELEASE, context.getString(R.string.title_default_location));

        ApiClient.Builder builder = new ApiClient.Builder()
                .setApiKey(apiKey)
                .setStage(stage)
                .setAcceptLanguage(acceptLanguage)
                .setAuthorization(accountUtil.getAuthToken())
                .setApplicationName(applicationName);
        builder.setLogLevel(LogLevel.NONE);
        ApiClient apiClient = builder.build();
        // The handler is set after build(), on the finished client rather than through the
        // builder.
        apiClient.setUnhandledErrorHandler(unhandledErrorHandler);

        return apiClient;
    }

    OkHttpClient createOkHttpClient() {
        return new OkHttpClient.Builder().build();
    }

    ApiClient.UnhandledErrorHandler createUnhandledErrorHandler() {
        // Each call returns a new anonymous handler; it mutates the Throwable it receives by
        // replacing its stack trace before logging.
        return new ApiClient.UnhandledErrorHandler() {
            @Override
            public void onError(Throwable error) {
                List<StackTraceElement> list = new ArrayList<>();

                // Drop the API client library's own frames before logging
                for (StackTraceElement stackTrace : error.getStackTrace()) {
                    String className = stackTrace.getClassName();
                    // The package is the class name up to its last dot. For example,
                    // java.util.ArrayList gives java.util, which is kept, and any frame whose
                    // package starts with the library prefix, subpackages included, is dropped.
                    String packageName = className.substring(0, className.lastIndexOf('.'));
                    if (!packageName.startsWith("com.selmelia.regional")) {
                        list.add(stackTrace);
                    }
                }
                // The filtered frames replace the original trace on the same Throwable, so later
                // readers of error see the shortened trace too.
                error.setStackTrace(list.toArray(new StackTraceElement[list.size()]));
                LogUtils.logException(error);
            }
        };
    }
}
