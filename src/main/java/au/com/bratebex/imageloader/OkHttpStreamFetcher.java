/*
 * Loads an image's bytes for Glide with a blocking OkHttp call. loadData builds the request, runs
 * it on the calling thread and returns the body's stream. cleanup closes that body afterwards.
 * cancel may come from another thread, so call is volatile and is read once. getId returns the
 * URL, which Glide uses as the cache key.
 */
package au.com.bratebex.imageloader;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches an image URL with OkHttp for Glide. The response stream stays open until cleanup.
 */
class OkHttpStreamFetcher implements DataFetcher<InputStream> {

    private final OkHttpClient client;
    private final String url;
    private volatile Call call;
    private ResponseBody body;

    OkHttpStreamFetcher(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        call = client.newCall(new Request.Builder().url(url).build());
        Response response = call.execute();
        // The body is kept even for a failed response, so cleanup can still close it.
        body = response.body();
        if (!response.isSuccessful() || body == null) {
            throw new IOException("Request failed with code: " + response.code());
        }
        return body.byteStream();
    }

    @Override
    public void cleanup() {
        if (body != null) {
            body.close();
        }
    }

    @Override
    public String getId() {
        return url;
    }

    @Override
    public void cancel() {
        // A local copy makes the null check and the cancel act on the same call.
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }
}
