/*
 * Builds a UOSException around an OrderSaveError, which is either made from a code or passed in
 * ready-made.
 */
package com.welvitor.oss.iip;

import com.zterc.uos.UOSException;

public class OrderSaveException  extends UOSException {
	public OrderSaveException(String errorCode){
		super(new OrderSaveError(errorCode));
	}
	public OrderSaveException(String errorCode,Throwable cause){
		super(new OrderSaveError(errorCode),cause);
	}
	/**
	 * Unknown failures map to ORDER_GENERAL_ERROR; only the message text of ex is passed on, not
	 * ex itself as the cause.
	 */
	public OrderSaveException(Exception ex){
		super(new OrderSaveError(OrderSaveError.ORDER_GENERAL_ERROR),ex.getMessage());
	}

 	public OrderSaveException(OrderSaveError error, Exception ex){
		super(error,ex.getMessage());
	}

	public OrderSaveException(OrderSaveError error){
		super(error);
	}
}//~ end of Class OrderSaveException
