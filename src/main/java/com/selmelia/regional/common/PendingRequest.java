/*
 * Wraps an Invoker so that its failures surface as IOExceptions. The constructor creates the
 * invoker once through the subclass's invoke(client), and execute() and cancel() both delegate to
 * it.
 */
package com.selmelia.regional.common;

import com.selmelia.regional.ApiClient;

import java.io.IOException;

public abstract class PendingRequest<R extends Result> {
    private Invoker<R> invoker;

    public PendingRequest(ApiClient client) {
        PreconditionUtils.checkNotNull(client, "ApiClient must not be null");
        this.invoker = invoke(client);
    }
    
    public R execute() {
        try {
            return invoker.invoke();
        } catch (Exception e) {
            // IOExceptions such as Unauthorized or NotFound keep their type; any other exception,
            // runtime ones included, is wrapped as the cause of a plain IOException.
            if (e instanceof IOException) {
                throw sneakyThrow(e);
            }
            throw sneakyThrow(new IOException("", e)); // request issues
        }
    }

    public void cancel() {
        invoker.cancel();
    }

    protected abstract Invoker<R> invoke(ApiClient client);

    // Rethrows a checked exception without declaring it in the throws clause.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
