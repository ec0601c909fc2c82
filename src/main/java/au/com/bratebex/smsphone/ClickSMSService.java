/*
 * Sends one notification call to a remote API for each queued intent, choosing the endpoint by an
 * integer type code. Callers build the intent with createIntent, whose extra keys must match the
 * ones onHandleIntent reads. onCreate injects the ApiClient before the service handles any intent.
 * Each handler call runs on IntentService's worker thread, so the blocking execute() calls stay
 * off the main thread.
 */
package au.com.bratebex.smsphone;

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

public class ClickSMSService extends IntentService {
    private static final String TAG = LogUtils.withAppPrefix("ClickSMSService");
    /**
     * Package-private so the member injector can assign it; it stays null until injectDependencies
     * runs.
     */
    ApiClient apiClient;

    public ClickSMSService() {
        super(TAG);
    }

    /**
     * The agent id is stored under the "extra_lister_id" key. typeId selects the endpoint: 1 uses
     * searchApi with the property id, 2 uses peopleApi and 3 uses organizationApi.
     */
    public static Intent createIntent(Context context, String propertyId, String agentId, int typeId) {
        Intent intent = new Intent(context, ClickSMSService.class);
        intent.putExtra("extra_property_id", propertyId);
        intent.putExtra("extra_lister_id", agentId);
        intent.putExtra("extra_type_id", typeId);
        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection must happen here, before any onHandleIntent, because every case passes
        // apiClient to its API call.
        injectDependencies();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String propertyId = intent.getStringExtra("extra_property_id");
        String listerId = intent.getStringExtra("extra_lister_id");
        // A missing type extra defaults to 1, the case that also requires a property id.
        int typeId = intent.getIntExtra("extra_type_id", 1);

        LogUtils.logVerbose(TAG, "#onHandleIntent(propertyId=[" + propertyId
                + "],listerId=[" + listerId
                + "],listerId=[" + typeId
                + "])");

        // Without a lister id no endpoint can be called, so the intent is dropped without logging
        // a result.
        if (TextUtils.isEmpty(listerId)) {
            return;
        }
        try {
            boolean result = false;
            // A type code other than 1, 2 or 3 matches no case, makes no call and logs
            // result=false.
            switch (typeId) {
                case 1:
                    // A property hit needs both the property and the lister
                    if (TextUtils.isEmpty(propertyId)) {
                        return;
                    }
                    ClickPhoneResult phoneResult = Search.searchApi.notifySmsHit(apiClient, propertyId, listerId).execute();
                    result = phoneResult.isSuccessful();
                    break;
                case 2:
                    PeopleApi.HitResult hitResult = Search.peopleApi.notifySmsHit(apiClient, listerId).execute();
                    result = hitResult.isSuccessful();
                    break;
                case 3:
                    hitResult = Search.organizationApi.notifySmsHit(apiClient, listerId).execute();
                    result = hitResult.isSuccessful();
                    break;
            }
            LogUtils.logVerbose(TAG, "#onHandleIntent(result=[" + result + "])");
        } catch (Exception ex) {
            // Failures from any of the calls are caught here, so a failed request is only logged
            // and is not thrown out of onHandleIntent.
            LogUtils.logError(TAG, "#onHandleIntent()", ex);
        }
    }

    private void injectDependencies() {

        // Builds a fresh component from the application's AppComponent and uses it to set
        // apiClient on this service.
        DaggerClickSMSComponent.builder()
                .appComponent(AppApplication.fromContext(this)
                        .getAppComponent())
                .build()
                .inject(this);
    }
}
