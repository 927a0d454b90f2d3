package com.zterc.uos.runtime;

import com.zterc.uos.UOSException;

import java.lang.reflect.InvocationTargetException;

/**
 * Stand-in for the framework class com.zterc.uos.runtime.FunctionModel: one function call read
 * from its XML by ExecutionSerializer, that is the service class, the method name, the declared
 * types of the parameters and their values. ExecutionDelegate runs it on the service object.
 */
public class FunctionModel {

	private String serviceName;

	private String methodName;

	private Class[] parameterTypes;

	private Object[] parameters;

	private Object serviceObject;

	public FunctionModel(String serviceName, String methodName, Class[] parameterTypes,
			Object[] parameters) {
		this.serviceName = serviceName;
		this.methodName = methodName;
		this.parameterTypes = parameterTypes;
		this.parameters = parameters;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getMethodName() {
		return methodName;
	}

	public Class[] getParameterTypes() {
		return parameterTypes;
	}

	public Object[] getParameters() {
		return parameters;
	}

	/**
	 * The instance of the service class that the call runs on, made with its public no-argument
	 * constructor at the first use and kept for this call.
	 */
	public Object getServiceObject() throws UOSException {
		if (serviceObject == null) {
			Class serviceClass = ExecutionSerializer.singleton().findDestClass(serviceName);
			if (serviceClass == null) {
				throw new UOSException("service class not found: " + serviceName);
			}
			try {
				serviceObject = serviceClass.getConstructor(new Class[0]).newInstance(new Object[0]);
			} catch (InvocationTargetException e) {
				throw ExecutionDelegate.toUOSException(e.getTargetException());
			} catch (Exception e) {
				throw new UOSException("cannot make the service object " + serviceName + ": " + e);
			}
		}
		return serviceObject;
	}
}
