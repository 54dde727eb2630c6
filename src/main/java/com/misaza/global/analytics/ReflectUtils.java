/*
 * Wraps Java reflection for the analytics code. Each helper finds a method by name and parameter
 * types, makes it accessible, invokes it and returns its result. On any failure it prints the
 * stack trace and returns null, so callers cannot tell a failed call from a method that returned
 * null.
 */
package com.misaza.global.analytics;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class ReflectUtils {

    /**
     * 执行成员方法，参数类型取自各参数的运行时类型
     */
    public static Object invokeMethod(Object target, String methodName, Object[] args) {
        if (target == null || TextUtils.isEmpty(methodName)) {
            return null;
        }
        Class<?> clazz = target.getClass();
        try {
            // With null args no parameter types are given, so only a no-argument method matches.
            // Types are the exact runtime classes: a method declared with a supertype, interface
            // or primitive parameter does not match, and a null element throws inside the try and
            // ends in null.
            Class<?>[] classArr = null;
            if (args != null) {
                classArr = new Class<?>[args.length];
                for (int i = 0; i < args.length; i++) {
                    classArr[i] = args[i].getClass();
                }
            }
            // getDeclaredMethod searches only the target's own class, not its superclasses.
            // setAccessible allows non-public methods to be called.
            Method declaredMethod = clazz.getDeclaredMethod(methodName, classArr);
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(target, args);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object invokeMethodWithTypes(Object target, String methodName, Object[] args, Class<?>[] types) {
        if (target == null || TextUtils.isEmpty(methodName)) {
            return null;
        }
        Class<?> clazz = target.getClass();
        try {
            // The caller supplies the declared parameter types, which is needed when an argument's
            // runtime class differs from them, as with a proxy object.
            Method declaredMethod = clazz.getDeclaredMethod(methodName, types);
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(target, args);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 执行类方法
     */
    public static Object invokeStaticMethod(String className, String methodName, Object[] args, Class<?>... types) {
        if (className == null || TextUtils.isEmpty(methodName)) {
            return null;
        }
        try {
            Class clazz = Class.forName(className);
            // getMethod finds public methods, inherited ones included, and the null receiver
            // passed to invoke works only for static methods.
            Method method = clazz.getMethod(methodName, types);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
