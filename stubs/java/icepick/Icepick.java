/*
 * Stand-in for the icepick runtime (not served by any registry reachable here): finds the
 * generated TargetClass$$Icepick for a target (or its nearest superclass that has one) and runs it.
 */
package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public final class Icepick {
    private static final Injector NONE = new Injector();
    private static final Map<Class<?>, Injector> INJECTORS = new HashMap<>();

    private Icepick() {
    }

    @SuppressWarnings("unchecked")
    public static <T> void saveInstanceState(T target, Bundle state) {
        Injector injector = injectorFor(target.getClass());
        if (state != null && injector instanceof Injector.Object) {
            ((Injector.Object<T>) injector).save(target, state);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> void restoreInstanceState(T target, Bundle state) {
        Injector injector = injectorFor(target.getClass());
        if (state != null && injector instanceof Injector.Object) {
            ((Injector.Object<T>) injector).restore(target, state);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends android.view.View> Parcelable saveInstanceState(T target, Parcelable state) {
        Injector injector = injectorFor(target.getClass());
        return injector instanceof Injector.View ? ((Injector.View<T>) injector).save(target, state) : state;
    }

    @SuppressWarnings("unchecked")
    public static <T extends android.view.View> Parcelable restoreInstanceState(T target, Parcelable state) {
        Injector injector = injectorFor(target.getClass());
        return injector instanceof Injector.View ? ((Injector.View<T>) injector).restore(target, state) : state;
    }

    private static synchronized Injector injectorFor(Class<?> cls) {
        Injector injector = INJECTORS.get(cls);
        if (injector != null) {
            return injector;
        }
        String name = cls.getName();
        if (name.startsWith("android.") || name.startsWith("java.")) {
            injector = NONE;
        } else {
            try {
                injector = (Injector) Class.forName(name + "$$Icepick").getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                injector = injectorFor(cls.getSuperclass());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to create the state injector of " + name, e);
            }
        }
        INJECTORS.put(cls, injector);
        return injector;
    }
}
