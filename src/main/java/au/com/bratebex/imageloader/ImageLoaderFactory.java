/*
 * Creates ImageLoader instances bound either to an Android Context or to a support Fragment.
 */
package au.com.bratebex.imageloader;

import android.content.Context;
import android.support.v4.app.Fragment;

public interface ImageLoaderFactory {

    ImageLoader createImageLoader(Context context);

    ImageLoader createImageLoader(Fragment fragment);
}
