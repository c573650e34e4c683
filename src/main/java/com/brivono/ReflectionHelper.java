package com.brivono;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionHelper
{
  // Boxed Integer, Boolean and Double arguments are matched against primitive parameter types
  public static Object invokeDeclared(Object target, Class<?> clazz, String methodName, Object... args)
    throws Exception
  {
    Class[] argTypes = new Class[args.length];
    int count = args.length;
    int index = 0;
    while (index < count)
    {
      argTypes[index] = args[index].getClass();
      if (argTypes[index] == Integer.class) {
        argTypes[index] = Integer.TYPE;
      }
      if (argTypes[index] == Boolean.class) {
        argTypes[index] = Boolean.TYPE;
      }
      if (argTypes[index] == Double.class) {
        argTypes[index] = Double.TYPE;
      }
      index += 1;
    }
    // Only methods declared directly on clazz are found, not inherited ones.
    Method method = clazz.getDeclaredMethod(methodName, argTypes);
    // Makes private methods callable.
    if (!method.isAccessible()) {
      method.setAccessible(true);
    }
    Object result = null;
    try
    {
      result = method.invoke(target, args);
    }
    catch (Throwable throwable)
    {
      try
      {
        if (throwable instanceof InvocationTargetException) {
          ErrorReporter.report(((InvocationTargetException)throwable).getTargetException(), "Reflect", "invokeMethod ".concat(String.valueOf(methodName)));
        }
      }
      catch (Throwable ignored) {}
    }
    return result;
  }
  
  /**
   * Looks up the method on the target's runtime class. Any failure gives null.
   */
  public static Object invokeMethod(Object target, String methodName, Object... args)
  {
    Object result = null;
    try
    {
      result = invokeDeclared(target, target.getClass(), methodName, args);
    }
    catch (Throwable ignored) {}
    return result;
  }
  
  public static Object getStaticField(String className, String fieldName)
    throws Exception
  {
    Class clazz = Class.forName(className);
    // getField finds public fields only, including inherited ones.
    Field field = clazz.getField(fieldName);
    field.setAccessible(true);
    return field.get(clazz);
  }
  
  public static Object invokeStatic(String className, String methodName, Object[] args, Class<?>[] argTypes)
    throws Exception
  {
    Method method = Class.forName(className).getDeclaredMethod(methodName, argTypes);
    if (!method.isAccessible()) {
      method.setAccessible(true);
    }
    return method.invoke(null, args);
  }
  
  /**
   * Throws NullPointerException when the call fails and invokeMethod returns null.
   */
  public static int invokeIntMethod(Object target, String methodName, Object... args)
    throws Exception
  {
    return ((Integer)invokeMethod(target, methodName, args)).intValue();
  }
  
  public static int getIntField(String className, String fieldName)
    throws Exception
  {
    return ((Integer)getStaticField(className, fieldName)).intValue();
  }
}
