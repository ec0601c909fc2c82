/*
 * Declares the public entry point for JSON HTTP calls: get, post, form and delete each return an
 * Invoker that runs one request. The base versions throw UnsupportedOperationException, so only a
 * subclass that overrides them does any work. Builder collects the headers, log level and stage,
 * and build() always produces an ApiClientImpl, whose resources close() releases.
 */
package com.selmelia.regional;

import com.selmelia.regional.common.Invoker;
import com.selmelia.regional.common.Result;
import com.selmelia.regional.internal.ApiClientImpl;

import java.io.Closeable;
import java.util.Map;

public abstract class ApiClient implements Closeable {

    /**
     * The caller chooses T by assignment and nothing checks it at compile time, so a T that does
     * not match the returned Invoker fails with ClassCastException where the result is used.
     */
    public <R extends Result, C extends R, T extends Invoker<? extends Result>> T
    get(String path, Class<C> cls) {
        throw new java.lang.UnsupportedOperationException();
    }

    public <R extends Result, C extends R, T extends Invoker<? extends Result>> T
    post(String path, Class<C> cls, Object body) {
        throw new java.lang.UnsupportedOperationException();
    }

    public <R extends Result, C extends R, T extends Invoker<? extends Result>> T
    form(String path, Class<C> cls, Map<String, String> form) {
        throw new java.lang.UnsupportedOperationException();
    }

    public <R extends Result, C extends R, T extends Invoker<? extends Result>> T
    delete(String path, Class<C> cls) {
        throw new java.lang.UnsupportedOperationException();
    }

    /**
     * The handler is told about some error responses as they are turned into exceptions, and the
     * exception is still thrown to the caller.
     */
    public void setUnhandledErrorHandler(UnhandledErrorHandler handler) {
        throw new java.lang.UnsupportedOperationException();
    }

    public boolean hasToken() {
        throw new java.lang.UnsupportedOperationException();
    }

    @Override
    public abstract void close();

    public interface UnhandledErrorHandler {
        void onError(Throwable throwable);
    }

    public final static class Builder {
        /**
         * Defaults are full body logging and the User-Agent "apis"; the other fields stay null
         * until set, and a null language, authorization or stage makes the client skip that header
         * or URL rewrite.
         */
        private LogLevel logLevel = LogLevel.FULL;
        private String applicationName = "apis";
        private String apiKey;
        private String authorization;
        private String acceptLanguage;
        private Stage stage;

        public Builder setApplicationName(String name) {
            this.applicationName = name;
            return this;
        }

        public Builder setApiKey(String key) {
            this.apiKey = key;
            return this;
        }

        public Builder setAuthorization(String token) {
            this.authorization = token;
            return this;
        }

        public Builder setAcceptLanguage(String language) {
            this.acceptLanguage = language;
            return this;
        }

        public Builder setLogLevel(LogLevel level) {
            this.logLevel = level;
            return this;
        }

        public Builder setStage(Stage stage) {
            this.stage = stage;
            return this;
        }

        /**
         * Each call builds a new client with its own connection pool, so every built client needs
         * its own close().
         */
        public ApiClient build() {
            return new ApiClientImpl(applicationName,
                    logLevel,
                    apiKey,
                    authorization,
                    acceptLanguage,
                    stage);
        }
    }
}
