package com.zterc.uos.runtime;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.CommonError;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in for the framework class com.zterc.uos.runtime.ExecutionDelegate: runs a FunctionModel,
 * that is calls its method on the service object, and gives the answer XML of ExecutionSerializer.
 * The service's own UOSException reaches the caller as it is; any other failure of the call comes
 * as a UOSException whose error code is the class of the failure.
 */
public class ExecutionDelegate {

	private static final ExecutionDelegate INSTANCE = new ExecutionDelegate();

	public static ExecutionDelegate singleton() {
		return INSTANCE;
	}

	/**
	 * Runs the call and returns its answer XML. webTier is true where the caller is the web tier
	 * and has prepared the model's service object (request and response set on a WebController):
	 * the call runs on that object; false runs it on a new instance of the service class.
	 */
	public String execute(FunctionModel model, boolean webTier) throws UOSException {
		Object service = webTier ? model.getServiceObject()
				: new FunctionModel(model.getServiceName(), model.getMethodName(),
						model.getParameterTypes(), model.getParameters()).getServiceObject();
		Method method = findMethod(service.getClass(), model.getMethodName(), model.getParameterTypes());
		Object result;
		try {
			result = method.invoke(service, model.getParameters());
		} catch (InvocationTargetException e) {
			throw toUOSException(e.getTargetException());
		} catch (Exception e) {
			throw toUOSException(e);
		}
		return ExecutionSerializer.singleton().resultToXml(result, method.getReturnType());
	}

	/**
	 * The public method of the service class with that name whose parameters take values of the
	 * given types: the one declared with exactly these types, else the first that accepts them.
	 */
	private Method findMethod(Class serviceClass, String name, Class[] types) throws UOSException {
		try {
			return serviceClass.getMethod(name, types);
		} catch (NoSuchMethodException e) {
			Method[] methods = serviceClass.getMethods();
			for (int i = 0; i < methods.length; i++) {
				if (methods[i].getName().equals(name) && accepts(methods[i].getParameterTypes(), types)) {
					return methods[i];
				}
			}
			throw new UOSException("no method " + name + " of " + types.length + " parameters of these types in "
					+ serviceClass.getName());
		}
	}

	private static boolean accepts(Class[] declared, Class[] types) {
		if (declared.length != types.length) {
			return false;
		}
		for (int i = 0; i < declared.length; i++) {
			Class target = declared[i].isPrimitive() ? boxed(declared[i]) : declared[i];
			Class source = types[i].isPrimitive() ? boxed(types[i]) : types[i];
			if (!target.isAssignableFrom(source)) {
				return false;
			}
		}
		return true;
	}

	private static Class boxed(Class primitive) {
		return java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(primitive, 1), 0).getClass();
	}

	/**
	 * The UOSException that reports t: t itself where it is one.
	 */
	static UOSException toUOSException(Throwable t) {
		if (t instanceof UOSException) {
			return (UOSException) t;
		}
		return new UOSException(new CommonError(t.getClass().getName()), t);
	}
}
