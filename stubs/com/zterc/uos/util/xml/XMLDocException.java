package com.zterc.uos.util.xml;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.CommonError;

/**
 * Stand-in for the framework class com.zterc.uos.util.xml.XMLDocException: an XML document could
 * not be read or lacks a node or attribute.
 */
public class XMLDocException extends UOSException {

	public XMLDocException(String message) {
		super(new CommonError("XMLDocException"), message);
	}

	public XMLDocException(Throwable cause) {
		super(new CommonError("XMLDocException"), cause);
	}

	public XMLDocException(String message, Throwable cause) {
		super(new CommonError("XMLDocException"), message, cause);
	}
}
