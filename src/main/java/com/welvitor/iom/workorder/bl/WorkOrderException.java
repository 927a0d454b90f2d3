/*
 * Wraps a WorkOrderError in a UOSException; the error is either built from a code string or passed
 * in, optionally with a message or a cause.
 */
package com.welvitor.iom.workorder.bl;

import com.zterc.uos.UOSException;

/**
 * 工单操作异常
 */
public class WorkOrderException extends UOSException {
	/**构造函数：异常码
	 * @param	errorCode 异常码
	 */

	public WorkOrderException(
			String errorCode ) {
		super(new WorkOrderError(errorCode), new Throwable());
	}
	
	public WorkOrderException(
			String errorCode, String message) {
		super(new WorkOrderError(errorCode), message);
	}
	
	public WorkOrderException(
			String errorCode, Throwable cause) {
		super(new WorkOrderError(errorCode), cause);
	}

	public WorkOrderException(WorkOrderError error) {
		super(error);
	}
	
	public WorkOrderException(WorkOrderError error,String message) {
		super(error,message);
	}
	
	public WorkOrderException(WorkOrderError error,Exception ex){
		// Keeps only the cause's message text and not the exception itself, so the cause's stack
		// trace is not carried along.
		super(error,ex.getMessage());
	}
}
