/*
 * Performs the client's HTTP calls over one shared OkHttpClient. The headers interceptor adds the
 * fixed headers, rewrites the URL for the stage and the optional base URL, and then hands the
 * request to the network logging interceptor. Each verb has its own Invoker class that builds the
 * request when invoked, runs it synchronously and maps the outcome. A status below 300 is read as
 * JSON into the requested class. Any other status becomes a typed IOException through
 * compileIOException, and transport failures become NetworkException or InternalException. All of
 * these are thrown unchecked through sneakyThrow, because Invoker.invoke declares no exceptions.
 */
package com.selmelia.regional.internal;

import com.google.gson.Gson;
import com.selmelia.regional.ApiClient;
import com.selmelia.regional.LogLevel;
import com.selmelia.regional.Stage;
import com.selmelia.regional.common.Invoker;
import com.selmelia.regional.common.Result;
import com.selmelia.regional.common.Utils;
import com.selmelia.regional.guava.Charsets;
import com.selmelia.regional.http.Conflict;
import com.selmelia.regional.http.InternalException;
import com.selmelia.regional.http.NetworkException;
import com.selmelia.regional.http.NotFound;
import com.selmelia.regional.http.ServerException;
import com.selmelia.regional.http.Unauthorized;

import java.io.IOException;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public final class ApiClientImpl extends ApiClient {

    private final OkHttpClient client;
    private final Gson gson;
    /**
     * The named logger receives both the wire log lines and any failure to read an error body.
     */
    private Logger logger;

    /**
     * Null until set, and compileIOException checks it for null before each use.
     */
    private UnhandledErrorHandler unhandledErrorHandler;
    private String authorization;

    public ApiClientImpl(final String applicationName,
                         LogLevel logLevel,
                         final String apiKey,
                         String authorization,
                         final String acceptLanguage,
                         final Stage stage) {
        // The field backs hasToken, while the interceptor below reads the constructor parameter of
        // the same name; neither is reassigned, so both hold the same value.
        this.authorization = authorization;
        this.logger = Logger.getLogger("IPPRS");
        this.gson = new Gson();

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        logger.log(Level.INFO, message);
                    }
                }
        );

        // FULL maps to BODY, the most verbose level, and so does any value without its own case.
        switch (logLevel) {
            case NONE:
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
                break;
            case BASIC:
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
                break;
            case HEADERS:
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
                break;
            case FULL:
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                break;
            default:
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                break;
        }

        // Runs as an application interceptor, so it sees each call once, before redirects and
        // retries, and the network logger records the request it produced.
        Interceptor headers = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The API key goes out under two header names, x-api-key and key; Accept-Charset
                // takes the charset name "UTF-8".
                Request.Builder builder = chain.request().newBuilder()
                        .addHeader("Accept", "application/json")
                        .addHeader("Accept-Charset", Charsets.UTF_8.toString())
                        .addHeader("x-api-key", apiKey)
                        .addHeader("key", apiKey);

                if (!Utils.isNullOrBlank(acceptLanguage)) {
                    builder.addHeader("Accept-Language", acceptLanguage);
                }

                if (!Utils.isNullOrBlank(applicationName)) {
                    builder.addHeader("User-Agent", applicationName);
                }

                if (!Utils.isNullOrBlank(authorization)) {
                    builder.addHeader("Authorization", authorization);
                }

                if (stage != null) {
                    HttpUrl httpUrl = chain.request().url();
                    String toUrl = httpUrl.toString();

                    switch (stage) {
                        case DEVELOPMENT:
                            toUrl = toUrl.replace("/prod/", "/dev/");
                            toUrl = toUrl.replace("/test/", "/dev/");
                            break;
                        case TESTING:
                            toUrl = toUrl.replace("/prod/", "/test/");
                            toUrl = toUrl.replace("/dev/", "/test/");
                            break;
                        default:
                            toUrl = toUrl.replace("/test/", "/prod/");
                            toUrl = toUrl.replace("/dev/", "/prod/");
                            break;
                    }

                    builder.url(toUrl);
                }

                // The system property selmelia.api.baseUrl (for example http://127.0.0.1:8080),
                // when set, sends every request to that server: scheme, host and port are
                // replaced and the path is kept.
                String baseUrl = System.getProperty("selmelia.api.baseUrl");
                if (!Utils.isNullOrBlank(baseUrl)) {
                    HttpUrl base = HttpUrl.parse(baseUrl);
                    builder.url(builder.build().url().newBuilder()
                            .scheme(base.scheme()).host(base.host()).port(base.port()).build());
                }

                return chain.proceed(builder.build());
            }
        };

        // Only reads are limited, to 30 seconds; connect and write use OkHttp's defaults.
        client = new OkHttpClient.Builder()
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .addNetworkInterceptor(loggingInterceptor)
                .addInterceptor(headers)
                .build();
    }

    @Override
    public boolean hasToken() {
        // Blank tokens count as absent, the same test the interceptor applies before sending
        // Authorization.
        return !Utils.isNullOrBlank(authorization);
    }

    @Override
    public void setUnhandledErrorHandler(UnhandledErrorHandler handler) {
        this.unhandledErrorHandler = handler;
    }

    @Override
    public void close() {
        // This stops the dispatcher's threads, which serve asynchronous calls; the invokers here
        // call execute() on the calling thread.
        client.dispatcher().executorService().shutdownNow();
    }

    @Override
    public <R extends Result, C extends R, T extends Invoker<? extends Result>>
    T get(String path, Class<C> cls) {
        // Only the Invoker is created here; no request is sent until invoke().
        return (T) new Get<R, C>(path, cls);
    }

    @Override
    public <R extends Result, C extends R, T extends Invoker<? extends Result>>
    T post(String path, Class<C> cls, Object body) {
        // Only the Invoker is created here; no request is sent until invoke().
        return (T) new Post<R, C>(path, cls, body);
    }

    @Override
    public <R extends Result, C extends R, T extends Invoker<? extends Result>>
    T form(String path, Class<C> cls, Map<String, String> form) {
        // Only the Invoker is created here; no request is sent until invoke().
        return (T) new Form<R, C>(path, cls, form);
    }

    @Override
    public <R extends Result, C extends R, T extends Invoker<? extends Result>>
    T delete(String path, Class<C> cls) {
        // Only the Invoker is created here; no request is sent until invoke().
        return (T) new Delete<R, C>(path, cls);
    }

    /**
     * Produces text such as "http status code: 404, body: {...}". Reading the body consumes it; if
     * that read fails, the failure is logged and the message carries the status alone.
     */
    private String getErrorMessage(int statusCode, Response response) {
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append("http status code: ").append(statusCode);

        if (response != null) {
            try {
                messageBuilder.append(", body: ").append(response.body().string());
            } catch (IOException ignore) {
                logger.log(Level.INFO, "Unable to translate error body", ignore);
            }
        }

        return messageBuilder.toString();
    }

    /**
     * Maps a status to an exception: 401 gives Unauthorized, 404 NotFound and 409 Conflict.
     * 300–399 or 500 and above give ServerException, which is reported to the handler only from
     * 500 up. Any other status, such as 400 or 403, gives InternalException and is always
     * reported. For example, 503 gives a reported ServerException, and 302 gives one that is not
     * reported.
     */
    private IOException compileIOException(int statusCode, Response response) {
        IOException e;

        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            e = new Unauthorized(getErrorMessage(statusCode, response));
        } else if (statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
            e = new NotFound(getErrorMessage(statusCode, response));
        } else if (statusCode == HttpURLConnection.HTTP_CONFLICT) {
            e = new Conflict(getErrorMessage(statusCode, response));
        } else if ((statusCode >= HttpURLConnection.HTTP_MULT_CHOICE
                && statusCode < HttpURLConnection.HTTP_BAD_REQUEST)
                || statusCode >= HttpURLConnection.HTTP_INTERNAL_ERROR) {
            e = new ServerException(getErrorMessage(statusCode, response));
            if (unhandledErrorHandler != null && statusCode
                    >= HttpURLConnection.HTTP_INTERNAL_ERROR) {
                unhandledErrorHandler.onError(e);
            }
        } else {
            e = new InternalException(getErrorMessage(statusCode, response));
            if (unhandledErrorHandler != null) {
                unhandledErrorHandler.onError(e);
            }
        }
        return e;
    }

    // Rethrows a checked exception without declaring it; Invoker.invoke() has no throws clause.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Sends the body as JSON in a POST. The body object is serialised each time invoke() runs, so
     * changes made to it after post() appear in the request.
     */
    private final class Post<R extends Result, C extends R>
            implements Invoker<R> {
        private HttpUrl.Builder urlBuilder;
        private Call call;
        private final Class<C> cls;
        private Object body;

        Post(String path, Class<C> cls, Object body) {
            // path must be a full http or https URL; HttpUrl.parse yields null for anything else,
            // so construction fails at once.
            this.urlBuilder = HttpUrl.parse(path).newBuilder();
            this.cls = cls;
            this.body = body;
        }

        @Override
        public final void cancel() {
            // Affects only the call from the latest invoke(); before any invoke() there is nothing
            // to cancel.
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }

        @Override
        public R invoke() {
            // A null body is sent as an empty JSON-typed body rather than the text "null".
            final Request request = new Request.Builder()
                    .url(urlBuilder.build())
                    .post(RequestBody.create(MediaType.parse("application/json")
                            , body == null ? "" : gson.toJson(body)))
                    .build();

            // A fresh Call is made on each invoke(), so one invoker can be run again.
            call = client.newCall(request);

            Response response;
            int statusCode;
            try {
                response = call.execute();
                statusCode = response.code();

                // success
                if (statusCode < HttpURLConnection.HTTP_MULT_CHOICE) {
                    Reader reader = response.body().charStream();
                    try {
                        return gson.fromJson(reader, cls);
                    } finally {
                        // The body is closed even when Gson fails. Gson's parse errors are runtime
                        // exceptions, so neither catch below intercepts them.
                        response.body().close();
                    }
                }
            } catch (SocketTimeoutException | UnknownHostException | SocketException e) {
                throw sneakyThrow(new NetworkException(e.getMessage(), e));
            } catch (IOException e) {
                // Only the message of the original exception is carried over.
                throw sneakyThrow(new InternalException(e.getMessage()));
            }

            // thrown outside the try so the status exception is not rewrapped
            final IOException exception = compileIOException(statusCode, response);
            // The response is closed only after compileIOException has read the body for the
            // message.
            response.close();
            throw sneakyThrow(exception);
        }
    }

    /**
     * Sends a DELETE with no body and reads a success response like the other verbs.
     */
    private final class Delete<R extends Result, C extends R>
            implements Invoker<R> {
        private HttpUrl.Builder urlBuilder;
        private Call call;
        private final Class<C> cls;

        Delete(String path, Class<C> cls) {
            this.urlBuilder = HttpUrl.parse(path).newBuilder();
            this.cls = cls;
        }

        @Override
        public final void cancel() {
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }

        @Override
        public R invoke() {
            final Request request = new Request.Builder()
                    .url(urlBuilder.build())
                    .delete()
                    .build();

            call = client.newCall(request);

            Response response;
            int statusCode;
            try {
                response = call.execute();
                statusCode = response.code();

                // success
                if (statusCode < HttpURLConnection.HTTP_MULT_CHOICE) {
                    try {
                        // As in Post, the body is closed even if Gson fails.
                        return gson.fromJson(response.body().charStream(), cls);
                    } finally {
                        response.body().close();
                    }
                }
            } catch (SocketTimeoutException | UnknownHostException | SocketException e) {
                throw sneakyThrow(new NetworkException(e.getMessage(), e));
            } catch (IOException e) {
                throw sneakyThrow(new InternalException(e.getMessage()));
            }

            // thrown outside the try so the status exception is not rewrapped
            final IOException exception = compileIOException(statusCode, response);
            response.close();
            throw sneakyThrow(exception);
        }
    }

    /**
     * Sends a GET and reads a success response like the other verbs.
     */
    private final class Get<R extends Result, C extends R>
            implements Invoker<R> {
        private HttpUrl.Builder urlBuilder;
        private Call call;
        private final Class<C> cls;

        Get(String path, Class<C> cls) {
            this.urlBuilder = HttpUrl.parse(path).newBuilder();
            this.cls = cls;
        }

        @Override
        public final void cancel() {
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }

        @Override
        public R invoke() {
            final Request request = new Request.Builder()
                    .url(urlBuilder.build())
                    .get()
                    .build();

            call = client.newCall(request);

            Response response;
            int statusCode;
            try {
                response = call.execute();
                statusCode = response.code();

                // success
                if (statusCode < HttpURLConnection.HTTP_MULT_CHOICE) {
                    // The response shares one charStream with the finally block below, which
                    // closes it even if parsing fails.
                    Reader reader = response.body().charStream();
                    try {
                        return gson.fromJson(reader, cls);
                    } finally {
                        response.body().close();
                    }
                }
            } catch (SocketTimeoutException | UnknownHostException | SocketException e) {
                throw sneakyThrow(new NetworkException(e.getMessage(), e));
            } catch (IOException e) {
                throw sneakyThrow(new InternalException(e.getMessage()));
            }

            // thrown outside the try so the status exception is not rewrapped
            final IOException exception = compileIOException(statusCode, response);
            response.close();
            throw sneakyThrow(exception);
        }
    }

    /**
     * Sends the map as a URL-encoded form in a POST.
     */
    private final class Form<R extends Result, C extends R>
            implements Invoker<R> {
        private HttpUrl.Builder urlBuilder;
        private Call call;
        private final Class<C> cls;
        private Map<String, String> form;

        Form(String path, Class<C> cls, Map<String, String> form) {
            this.urlBuilder = HttpUrl.parse(path).newBuilder();
            this.cls = cls;
            // Only the reference is kept, so the map is read at invoke time; a null map fails
            // there with NullPointerException.
            this.form = form;
        }

        @Override
        public final void cancel() {
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }

        @Override
        public R invoke() {
            FormBody.Builder formBuilder = new FormBody.Builder();
            // Fields are added in the map's own iteration order.
            for (Map.Entry<String, String> form : this.form.entrySet()) {
                formBuilder.add(form.getKey(), form.getValue());
            }

            final Request request = new Request.Builder()
                    .url(urlBuilder.build())
                    .post(formBuilder.build())
                    .build();

            call = client.newCall(request);

            Response response;
            int statusCode;
            try {
                response = call.execute();
                statusCode = response.code();

                // success
                if (statusCode < HttpURLConnection.HTTP_MULT_CHOICE) {
                    try {
                        return gson.fromJson(response.body().charStream(), cls);
                    } finally {
                        response.body().close();
                    }
                }
            } catch (SocketTimeoutException | UnknownHostException | SocketException e) {
                throw sneakyThrow(new NetworkException(e.getMessage(), e));
            } catch (IOException e) {
                throw sneakyThrow(new InternalException(e.getMessage()));
            }

            // thrown outside the try so the status exception is not rewrapped
            final IOException exception = compileIOException(statusCode,
                    response);
            response.close();
            throw sneakyThrow(exception);
        }
    }
}
