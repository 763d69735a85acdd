/*
 * Looks up one method declared directly on a class, by name and exact parameter types, makes it
 * accessible, and invokes it reflectively on a fixed target. Constructors that receive an object
 * use its runtime class. Those that receive argument values turn them into their runtime classes
 * first.
 */
package lib.type;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class VeSMethod {
  
  private final Object    io_object;
  private final Method    io_method;
  /**
   * Left null as initialised, so the no-argument Invoke passes no arguments.
   */
  private       Object[] io_arguments = null;
  
  public VeSMethod(Object   ao_object
                  ,String   as_method
                  ,Object[] ao_arguments
  ) {
    this(ao_object.getClass(), ao_object, as_method, ao_arguments);
  }
  
  /**
   * A null array yields null, and an empty array yields an empty one. A null element throws
   * NullPointerException. Runtime classes must equal the declared types exactly, so an Integer
   * argument does not find a method taking int or Number.
   */
  private static final Class[] ObjectToClass(Object[] ao_object) {
    Class[] lc_object = (Class[])null;
    
    if (ao_object != null) {
      lc_object = new Class[ao_object.length];
      if (ao_object.length > 0) {
        for (int ln=0; ln <   lc_object.length; ln++) {
             lc_object[ln] = ao_object[ln].getClass();
        }
      }
    }
    
    return lc_object;
  }
  
  public VeSMethod(Object   ao_object
                  ,String   as_method
                  ,Class [] ac_arguments
  ) {
    this(ao_object.getClass(), ao_object, as_method, ac_arguments);
  }
  
  public VeSMethod(Class    ac_class
                  ,Object   ao_object
                  ,String   as_method
                  ,Object[] ao_arguments
  ) {
    this(ac_class, ao_object, as_method, ObjectToClass(ao_arguments));
  }
  
  public VeSMethod(Class   ac_class
                   ,Object  ao_object
                   ,String  as_method
                   ,Class[] ac_arguments
  ) {
    super();
    
    if ((as_method != null) && (as_method.length() > 0)) {
      try {
        // getDeclaredMethod searches only the given class, not its superclasses. setAccessible
        // lets private methods be invoked.
        this.io_method = ac_class.getDeclaredMethod(as_method, ac_arguments);
        this.io_method.setAccessible(true);
        this.io_object = ao_object;
      } catch (NoSuchMethodException ex) {
        throw new IllegalArgumentException("M\u00e9todo \""+as_method+"("+((ac_arguments == null)?"":ac_arguments.toString())+")\" n\u00e3o existe na classe \""+ac_class.getName()+"\"");
      }
    } else {
      throw new IllegalArgumentException("O objeto do qual deve-se recuperar o m\u00e9todo deve ser especificado");
    }
    
  }
  
  final public Object Invoke()
                     throws IllegalAccessException, InvocationTargetException
  {
    return this.io_method.invoke(this.io_object, io_arguments);
  }
  
  final public Object Invoke(Object[] ao_arguments) 
                      throws IllegalAccessException, InvocationTargetException
  {
    return this.io_method.invoke(this.io_object, ao_arguments);
  }
  
}
