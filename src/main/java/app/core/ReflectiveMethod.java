/*
 * Wraps a java.lang.reflect.Method that is looked up lazily and cached, matched by name and
 * optionally by parameter types among the methods declared directly on the class that
 * owner.resolve() yields. Construction registers the instance with ReflectionRegistry.
 * resolveEarly forces the lookup up front; otherwise the first call to getMethod, isAvailable or
 * getReturnType does it. The outcome, found or not, is kept in lookedUp and method and reused by
 * later calls. The invoke methods hand this object and their arguments to ReflectionInvoker, which
 * makes the typed call.
 */
package app.core;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ReflectiveMethod implements Tickable2 {
	private ClassReference owner = null;
    private String methodName = null;
    /**
     * When null, the method is chosen by name alone and must be the only declared method with that
     * name; otherwise both name and parameter types must match.
     */
    private Class[] paramTypes = null;
    /**
     * Set on the first lookup attempt, before its outcome is known, so a failed lookup is not
     * retried and getMethod keeps returning null.
     */
    private boolean lookedUp = false;
    private Method method = null;

    public ReflectiveMethod(ClassReference owner, String methodName) {
        this(owner, methodName, null);
    }

    public ReflectiveMethod(ClassReference owner, String methodName, Class[] paramTypes) {
        this.owner = owner;
        this.methodName = methodName;
        this.paramTypes = paramTypes;
        ReflectionRegistry.register(this);
    }

    public Method getMethod() {
        if (this.lookedUp) {
            return this.method;
        }
        // Marked before resolving so that the failure paths below, a null class included, are
        // cached rather than repeated on each call.
        this.lookedUp = true;
        Class cls = this.owner.resolve();
        if (cls == null) {
            return null;
        }
        try {
            if (this.paramTypes == null) {
                Method[] ms = findMethods(cls, this.methodName);
                if (ms.length <= 0) {
                    DebugLog.log("(Reflector) Method not present: " + cls.getName() + "." + this.methodName);
                    return null;
                }
                // An overloaded name is refused: if two declared methods share the name, both are
                // logged and null is returned, because there is no parameter list to choose
                // between them.
                if (ms.length > 1) {
                    DebugLog.warn("(Reflector) More than one method found: " + cls.getName() + "." + this.methodName);
                    for (int i = 0; i < ms.length; ++i) {
                        DebugLog.warn("(Reflector)  - " + ms[i]);
                    }
                    return null;
                }
                this.method = ms[0];
            } else {
                this.method = findMethod(cls, this.methodName, this.paramTypes);
            }
            if (this.method == null) {
                DebugLog.log("(Reflector) Method not present: " + cls.getName() + "." + this.methodName);
                return null;
            }
            // Lets the cached Method be called even when it is private or otherwise inaccessible
            // from this class.
            this.method.setAccessible(true);
            return this.method;
        }
        catch (Throwable t) {
        	t.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the cached outcome once a lookup has happened, and otherwise triggers one.
     */
    public boolean isAvailable() {
        if (this.lookedUp) {
            return this.method != null;
        }
        return this.getMethod() != null;
    }

    public Class getReturnType() {
        Method m = this.getMethod();
        return m == null ? null : m.getReturnType();
    }

    /**
     * Leaves the object in the looked-up-but-missing state: lookedUp stays true, so later
     * getMethod calls return null without searching again.
     */
    public void reset() {
        this.lookedUp = true;
        this.method = null;
    }

    public Object invoke(Object ... params) {
        return ReflectionInvoker.callObject(this, params);
    }

    public boolean invokeBoolean(Object ... params) {
        return ReflectionInvoker.callBoolean(this, params);
    }

    public int invokeInt(Object ... params) {
        return ReflectionInvoker.callInt(this, params);
    }

    public float invokeFloat(Object ... params) {
        return ReflectionInvoker.callFloat(this, params);
    }

    public double invokeDouble(Object ... params) {
        return ReflectionInvoker.callDouble(this, params);
    }

    public String invokeString(Object ... params) {
        return ReflectionInvoker.callString(this, params);
    }

    /**
     * With exactly one argument, Java picks these single-parameter overloads over the varargs
     * forms, so no array is built for that argument here.
     */
    public Object invoke(Object params) {
        return ReflectionInvoker.callObject(this, params);
    }

    public boolean invokeBoolean(Object params) {
        return ReflectionInvoker.callBoolean(this, params);
    }

    public int invokeInt(Object params) {
        return ReflectionInvoker.callInt(this, params);
    }

    public float invokeFloat(Object params) {
        return ReflectionInvoker.callFloat(this, params);
    }

    public double invokeDouble(Object params) {
        return ReflectionInvoker.callDouble(this, params);
    }

    public String invokeString(Object params) {
        return ReflectionInvoker.callString(this, params);
    }

    public void invokeVoid(Object ... params) {
        ReflectionInvoker.callVoid(this, params);
    }

    /**
     * Returns the first declared method whose name matches and whose parameter types
     * ReflectionInvoker.matchesParameterTypes accepts, or null. Inherited methods are not
     * searched, because getDeclaredMethods covers only this class.
     */
    public static Method findMethod(Class cls, String methodName, Class[] paramTypes) {
        Method[] methods = cls.getDeclaredMethods();
        for (int i = 0; i < methods.length; ++i) {
            Method m = methods[i];
            if (!m.getName().equals(methodName) || !ReflectionInvoker.matchesParameterTypes(paramTypes, m.getParameterTypes())) continue;
            return m;
        }
        return null;
    }

    /**
     * Collects every declared method with the given name, in the unspecified order
     * getDeclaredMethods returns them. An empty array means there are none.
     */
    public static Method[] findMethods(Class cls, String methodName) {
        List list = new ArrayList();
        Method[] methods = cls.getDeclaredMethods();
        for (int i = 0; i < methods.length; ++i) {
            Method m = methods[i];
            if (!m.getName().equals(methodName)) continue;
            list.add(m);
        }
        return (Method[]) list.toArray(new Method[list.size()]);
    }

	/**
	 * Performs the lookup now, so its result is cached before any invoke.
	 */
	@Override
	public void resolveEarly() {
		this.getMethod();
	}

    // Other names the add-on's files use for isAvailable().
    public boolean exists() {
        return this.isAvailable();
    }

    public boolean isPresent() {
        return this.isAvailable();
    }

    public boolean isEnabled() {
        return this.isAvailable();
    }

    public boolean isActive() {
        return this.isAvailable();
    }
}
