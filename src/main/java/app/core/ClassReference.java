/*
 * Wraps a class name and resolves it with Class.forName at most once, caching the result,
 * including a null result when the class is absent. Instances built from a Class start out
 * resolved and are not registered. The factory methods pass this reference to field, method and
 * constructor wrappers.
 */
package app.core;

/**
 * Looks a class up by name on demand. Instances built from a name register with
 * ReflectionRegistry, and resolveEarly resolves them.
 */
public class ClassReference implements Tickable2 {

    private String className = null;
    private boolean classResolved = false;
    private Class resolvedClass = null;

    public ClassReference(String className) {
        this.className = className;
        ReflectionRegistry.register(this);
    }

    public ClassReference(Class clazz) {
        this.resolvedClass = clazz;
        this.className = clazz.getName();
        this.classResolved = true;
    }

    public Class resolve() {
        if (this.classResolved) {
            return this.resolvedClass;
        }

        // The reference is marked resolved before the lookup, so a missing class is searched for
        // once and every later call returns the cached null.
        this.classResolved = true;

        try {
            this.resolvedClass = Class.forName(this.className);
        } catch (ClassNotFoundException e) {
            // A missing class is only logged, and any other failure prints its stack trace; both
            // paths return null.
            DebugLog.log("(Reflector) Class not present: " + this.className);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return this.resolvedClass;
    }

    public boolean isPresent() {
        return this.resolve() != null;
    }

    public String getClassName() {
        return this.className;
    }

    public boolean isInstance(Object obj) {
        // Returns false whenever the class is absent, and also for a null obj.
        return this.resolve() != null && this.resolve().isInstance(obj);
    }

    public ReflectorField getField(String name) {
        return new ReflectorField(this, name);
    }

    public ReflectorField getFieldFromHandle(FieldHandle h) {
        return new ReflectorField(h);
    }

    public ReflectorField getFieldBetween(Class before, Class type, Class after, String name) {
        // Returns null rather than a field wrapper when the class cannot be resolved; the before
        // and after types are wrapped as one-element arrays.
        return this.resolve() == null ? null : new ReflectorField(new FieldFinder2(this.resolve(), new Class[]{ before }, type, new Class[]{ after }, name));
    }

    public ReflectiveMethod getMethod(String name) {
        return new ReflectiveMethod(this, name);
    }

    public ReflectiveMethod getMethodWithParams(String name, Class[] params) {
        return new ReflectiveMethod(this, name, params);
    }

    public CachedConstructor getConstructor(Class[] params) {
        return new CachedConstructor(this, params);
    }

    @Override
    public void resolveEarly() {
        this.resolve();
    }
}
