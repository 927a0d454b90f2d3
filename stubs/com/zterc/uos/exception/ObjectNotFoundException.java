package com.zterc.uos.exception;

import com.zterc.uos.UOSException;

/**
 * Stand-in for the framework class com.zterc.uos.exception.ObjectNotFoundException: no row of the
 * named object was found for the given key.
 */
public class ObjectNotFoundException extends UOSException {

	public ObjectNotFoundException(String objectName, String key) {
		super(new CommonError("ObjectNotFoundException"), objectName + " " + key);
	}
}
