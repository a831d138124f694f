/*
 * Reads fields, writes fields and invokes methods that are declared on a given class, looked up by
 * name, with access forced open on each so private members work as well. Any failure is logged at
 * debug level with its stack trace and swallowed. This covers a missing member, a type mismatch,
 * or an exception thrown by the invoked method, so callers get null or no effect instead of an
 * exception.
 */
package com.braravex.footballbaby.ui.widget.pulltorefresh.view;

import android.util.Log;

import com.braravex.footballbaby.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionUtils
{
    private final static String TAG = ReflectionUtils.class.getName();

    /**
     * getDeclaredField searches only clazz itself and not its superclasses, so clazz must be the
     * exact declaring class. Pass a null source for a static field. A null result can mean either
     * a null value or a failure.
     */
    public static Object getFieldValue(Class<?> clazz, String fieldName, Object source)
    {
        Object result = null;

        try
        {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            result = field.get(source);
        }
        catch (Exception e)
        {
            Logger.debug(TAG, Log.getStackTraceString(e));
        }

        return result;
    }

    public static void setFieldValue(Class<?> clazz, String fieldName,
                                     Object target, Object value)
    {
        try
        {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(target, value);
        }
        catch (Exception e)
        {
            Logger.debug(TAG, Log.getStackTraceString(e));
        }
    }

    public static Object invokeMethod(Class<?> clazz, String methodName,
                                      Class<?>[] parameterTypes, Object obj, Object... args)
    {
        Object result = null;

        try
        {
            // parameterTypes must match the declared signature exactly, with int.class for int and
            // not Integer.class. A primitive return value comes back boxed, and a void method
            // returns null.
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            result = method.invoke(obj, args);
        }
        catch (Exception e)
        {
            Logger.debug(TAG, Log.getStackTraceString(e));
        }

        return result;
    }
}
