/*
 * One cancellable request that yields its result when invoked.
 */
package com.selmelia.regional.common;

public interface Invoker<R> {
    public R invoke();
    public void cancel();
}
