/*
 * Builds a new ResiData from a Context and a ContentResolver on each call; neither argument is
 * checked here.
 */
package au.com.bratebex.dagger.module;

import android.content.ContentResolver;
import android.content.Context;

import au.com.bratebex.data.ResiData;

public class ContentProviderModule {
    ResiData createResiData(Context context, ContentResolver contentResolver) {
        return new ResiData(context, contentResolver);
    }
}
