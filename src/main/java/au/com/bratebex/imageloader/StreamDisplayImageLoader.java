/*
 * Glide model loader that turns a DisplayImage into an InputStream fetch. For each request Glide
 * calls getResourceFetcher with the target width and height. The DisplayImage is asked for a URL
 * sized to those dimensions, and that URL is logged at debug level. The URL and the shared
 * OkHttpClient are then handed to an OkHttpStreamFetcher. The nested Factory holds the client and
 * builds a new loader on every build call; its teardown releases nothing.
 */
package au.com.bratebex.imageloader;

import android.content.Context;
import android.util.Log;

import au.com.bratebex.app.ui.models.DisplayImage;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.InputStream;
import java.util.Locale;

import okhttp3.OkHttpClient;

class StreamDisplayImageLoader implements StreamModelLoader<DisplayImage> {

    private OkHttpClient client;

    public StreamDisplayImageLoader(OkHttpClient client) {
        super();
        this.client = client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(DisplayImage model, int width, int height) {
        return new OkHttpStreamFetcher(client, getUrl(model, width, height));
    }

    private String getUrl(DisplayImage displayImage, int width, int height) {
        String url = displayImage.getUrl(width, height);

        // The isLoggable guard skips the String.format work when debug logging for this tag is
        // off.
        if (Log.isLoggable(ImageLoader.TAG, Log.DEBUG)) {
            Log.d(ImageLoader.TAG, String.format(Locale.US, "Load %s", url));
        }

        return url;
    }

    /**
     * Glide calls build to obtain a loader; each call returns a new StreamDisplayImageLoader, and
     * every one of them shares this client.
     */
    public static class Factory implements ModelLoaderFactory<DisplayImage, InputStream> {

        private OkHttpClient client;

        public Factory(OkHttpClient client) {
            super();
            this.client = client;
        }

        @Override
        public ModelLoader<DisplayImage, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new StreamDisplayImageLoader(client);
        }

        @Override
        public void teardown() {

        }
    }
}
