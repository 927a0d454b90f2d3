/*
 * Wraps a CustOrderError in the UOS exception type, building the error from a code string when
 * only a code is given.
 */
package com.welvitor.iom.custorder.bl;

import com.zterc.uos.UOSException;

public class CustOrderException extends UOSException {

	public CustOrderException(String errorCode) {
		super(new CustOrderError(errorCode));
	}

	public CustOrderException(String errorCode, Throwable throwable) {
		super(new CustOrderError(errorCode), throwable);
	}

	public CustOrderException(CustOrderError error) {
		super(error);
	}

	/**
	 * Only the message text of the given exception is passed on, not the exception object itself.
	 */
	public CustOrderException(CustOrderError error, Exception exception ){
		super(error, exception.getMessage());
	}

}
