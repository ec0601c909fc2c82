package au.com.bratebex.utils;

import rx.functions.Func1;

/**
 * Frequently used RxJava code constants.
 */
public final class RxJava {

    /**
     * Func1 to use in an Rx Filter operation that will filter out null objects.
     */
    public static Func1<Object, Boolean> NOT_NULL_FILTER = new Func1<Object, Boolean>() {
        @Override
        public Boolean call(Object object) {
            // True keeps the item, so only nulls are dropped.
            return object != null;
        }
    };

}
