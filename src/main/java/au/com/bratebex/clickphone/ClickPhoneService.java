/*
 * Reports a call hit to the remote search service in the background. A caller builds an intent
 * with createIntent, which carries a property id, a lister id and a type. When the service runs,
 * onCreate first fills apiClient through DaggerClickPhoneComponent. onHandleIntent then reads the
 * extras back, picks the API that matches the type and runs the request synchronously on the
 * IntentService worker thread. The outcome is only logged and errors are swallowed, so callers get
 * no result back.
 */
package au.com.bratebex.clickphone;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import au.com.bratebex.AppApplication;
import au.com.bratebex.utils.LogUtils;

import com.selmelia.regional.ApiClient;
import com.selmelia.regional.search.PeopleApi;
import com.selmelia.regional.search.Search;
import com.selmelia.regional.search.model.ClickPhoneResult;

import static au.com.bratebex.utils.LogUtils.logError;
import static au.com.bratebex.utils.LogUtils.logVerbose;

public class ClickPhoneService extends IntentService {

    private static final String logTag = LogUtils.withAppPrefix(ClickPhoneService.class.getSimpleName());

    private static final String EXTRA_PROPERTY_ID = "extra_property_id";
    private static final String EXTRA_LISTER_ID = "extra_lister_id";
    private static final String EXTRA_TYPE_ID = "extra_type_id";


    /**
     * Package-private so that ClickPhoneService_MembersInjector, in the same package, can assign
     * it; it stays null until onCreate injects it.
     */
    ApiClient apiClient;

    public ClickPhoneService() {
        // The log tag also serves as the name of the IntentService worker thread.
        super(logTag);
    }

    public static Intent createIntent(final Context context,
                                      final String propertyId,
                                      final String listerId,
                                      int typeId) {
        Intent intent = new Intent(context, ClickPhoneService.class);
        intent.putExtra(EXTRA_PROPERTY_ID, propertyId);
        intent.putExtra(EXTRA_LISTER_ID, listerId);
        intent.putExtra(EXTRA_TYPE_ID, typeId);
        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must run before any intent is handled, because onHandleIntent uses apiClient, which
        // stays null without this call.
        injectDependencies();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String propertyId = intent.getStringExtra(EXTRA_PROPERTY_ID);
        String listerId = intent.getStringExtra(EXTRA_LISTER_ID);
        // A missing type extra counts as type 1, the property call hit, and that type also needs a
        // property id.
        int typeId = intent.getIntExtra(EXTRA_TYPE_ID, 1);

        logVerbose(logTag, "#onHandleIntent(propertyId=[" + propertyId + "],listerId=[" + listerId + "],type=["+ typeId + "])");
        // Nothing to report without a lister id
        if (TextUtils.isEmpty(listerId)) {
            return;
        }

        boolean isCalledSuccessfully = false;

        try {
            ClickPhoneResult result;
            PeopleApi.HitResult hitResult;
            // Type 1 needs both ids, while types 2 and 3 need only the lister id. Any other type
            // makes no request and logs result false.
            switch (typeId) {
                case 1 :
                    // A property call hit needs a property id
                    if (TextUtils.isEmpty(propertyId)) {
                        return;
                    }
                    result =  Search.searchApi.notifyCallHit(apiClient, propertyId, listerId).execute();
                    isCalledSuccessfully = result.isSuccessful();
                    break;
                case 2 :
                    hitResult =  Search.peopleApi.notifyCallHit(apiClient, listerId).execute();
                    isCalledSuccessfully = hitResult.isSuccessful();
                    break;
                case 3 :
                    hitResult =  Search.organizationApi.notifyCallHit(apiClient, listerId).execute();
                    isCalledSuccessfully = hitResult.isSuccessful();
                    break;

            }
            logVerbose(logTag, "#onHandleIntent(result=[" + isCalledSuccessfully + "])");
        } catch (Exception e) {
            // A thrown network or API error is logged and dropped; the intent is not retried.
            logError(logTag, "#onHandleIntent()", e);
        }
    }

    private void injectDependencies() {
        DaggerClickPhoneComponent.builder()
                .setAppComponent(AppApplication.fromContext(this).getAppComponent())
                .build()
                .injectMembers(this);
    }
}
