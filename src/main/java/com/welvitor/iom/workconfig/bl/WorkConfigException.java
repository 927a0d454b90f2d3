package com.welvitor.iom.workconfig.bl;

import com.zterc.uos.UOSException;

/**
 * 工单流程异常类.
 */

public class WorkConfigException extends UOSException {


	/**
	 * Constructor with message 
	 */
	public WorkConfigException(String error) {
		// The plain message is wrapped in a WorkConfigError before reaching the superclass.
		super(new WorkConfigError(error));
	}
	

	/**
	 * Constructor with message and cause 
	 */
	public WorkConfigException(String error, Throwable cause) {
		super(new WorkConfigError(error), cause);
	}

	/**
	 * Constructor with error 
	 */
	public WorkConfigException(WorkConfigError error) {
		super(error);
	}
	
	/**
	 * Constructor with error and the message of the given exception
	 * @param error
	 * @param e
	 */
	public WorkConfigException(WorkConfigError error, Exception e){
		// Only the message of e is passed on, so its stack trace and type do not travel with this
		// exception; a null e throws NullPointerException here.
		super(error,e.getMessage());
	}
	
}
