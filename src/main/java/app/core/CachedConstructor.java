/*
 * Looks up a declared constructor once and caches the result, found or not. The class is resolved
 * lazily, and the constructor is the one whose parameter types match a given list. getConstructor
 * does the work; isPresent and its three aliases report whether it succeeded, resolving on first
 * use. newInstance hands this object to ReflectionInvoker.
 */
package app.core;

import java.lang.reflect.Constructor;

public class CachedConstructor implements Tickable2 {
    private ClassReference classSource = null;
    private Class[] paramTypes = null;
    private boolean resolved = false;
    private Constructor constructor = null;

    public CachedConstructor(final ClassReference classSource, final Class[] paramTypes) {
        this.classSource = classSource;
        this.paramTypes = paramTypes;
        // Registers itself so the registry can trigger early resolution.
        ReflectionRegistry.register(this);
    }

    /**
     * Marks itself resolved before any lookup, so a class that fails to resolve, or a missing
     * match, is tried only once and later calls return the cached null. Any throwable during the
     * search is printed and not rethrown.
     */
    public Constructor getConstructor() {
        if (this.resolved) {
            return this.constructor;
        }
        this.resolved = true;
        final Class resolve = this.classSource.resolve();
        if (resolve == null) {
            return null;
        }
        try {
            this.constructor = findConstructor(resolve, this.paramTypes);
            if (this.constructor == null) {
                DebugLog.info("(Reflector) Constructor not present: " + resolve.getName() + ", params: " + Feature2.arrayToString(this.paramTypes));
            }
            if (this.constructor != null) {
                this.constructor.setAccessible(true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return this.constructor;
    }

    /**
     * Returns the first declared constructor whose parameter types match under
     * ReflectionInvoker.matchesParameterTypes, in the order getDeclaredConstructors gives them, or
     * null when none match.
     */
    private static Constructor findConstructor(final Class clazz, final Class[] array) {
        Constructor[] declaredConstructors = clazz.getDeclaredConstructors();
        for (int i = 0; i < declaredConstructors.length; ++i) {
            final Constructor constructor = declaredConstructors[i];
            if (ReflectionInvoker.matchesParameterTypes(array, constructor.getParameterTypes())) {
                return constructor;
            }
        }
        return null;
    }

    public boolean isPresent() {
        if (this.resolved) {
            return this.constructor != null;
        }
        return this.getConstructor() != null;
    }

    /**
     * Leaves the cache marked resolved with no constructor, so later presence checks report absent
     * and never retry the lookup.
     */
    public void reset() {
        this.resolved = true;
        this.constructor = null;
    }

    public Object newInstance(final Object... array) {
        return ReflectionInvoker.newInstance(this, array);
    }

    @Override
    public void resolveEarly() {
        this.getConstructor();
    }

    public boolean exists() {
        return this.isPresent();
    }

    public boolean isAvailable() {
        return this.isPresent();
    }

    public boolean isActive() {
        return this.isPresent();
    }
}
