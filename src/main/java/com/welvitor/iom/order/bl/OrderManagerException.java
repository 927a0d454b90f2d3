/*
 * Wraps an order error in a UOSException, building an OrderManagerError when given a key. The last
 * constructor passes on only root's message, so root must not be null.
 */
package com.welvitor.iom.order.bl;

import com.zterc.uos.UOSException;

public class OrderManagerException extends UOSException {

	public OrderManagerException(String errorKey) {
		super(new OrderManagerError(errorKey));
	}

	public OrderManagerException(String errorKey, Throwable root) {
		super(new OrderManagerError(errorKey), root);
	}

	public OrderManagerException(OrderManagerError error) {
		super(error);
	}

	public OrderManagerException(OrderManagerError error, Exception root) {
		super(error, root.getMessage());
	}
}
