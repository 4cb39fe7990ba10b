/*
 * Invokes public methods of a class loaded and initialized through a given ClassLoader, chosen by
 * name and runtime argument types. Each method call stores its return value for get() and returns
 * the same wrapper, so calls chain. The first non-static call creates one instance, which later
 * calls on the same wrapper reuse.
 */
package com.privovo.cqsdk.utils;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * 反射调用插件中的类
 */
public class ReflectUtils {
    private final Class<?> type;
    private Object object;
    private Object result;

    private ReflectUtils(Class<?> type) {
        this.type = type;
    }

    public static ReflectUtils reflect(String className, ClassLoader classLoader) {
        try {
            return new ReflectUtils(Class.forName(className, true, classLoader));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 调用参数能接收这些实参的方法;静态方法在类上调用,否则在该类的实例上调用
     */
    public ReflectUtils method(String name, Object... args) {
        // Uses the first match in getMethods order, inherited public methods included.
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                try {
                    if (!Modifier.isStatic(method.getModifiers()) && object == null) {
                        // Needs an accessible no-argument constructor.
                        object = type.newInstance();
                    }
                    result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : object, args);
                    return this;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException(new NoSuchMethodException(type.getName() + "." + name));
    }

    public Object get() {
        return result;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A null argument fits any parameter; primitive parameters are checked against their
            // wrapper class.
            if (args[i] != null && !box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        // For int, Array.get on a new int[1] returns Integer 0, so the result is Integer.class.
        return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0).getClass() : type;
    }
}
