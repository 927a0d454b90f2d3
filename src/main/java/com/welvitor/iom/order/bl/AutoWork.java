package com.welvitor.iom.order.bl;

import java.util.List;

/**
 * Each method here returns null or does nothing, so callers get no orders back.
 */
public class AutoWork {

	public AutoWork() {

	}
	/**
	 *
	 * @return List
	 * @exception OrderManagerException
	 */
	public List autoFindOvertimeOrder()throws OrderManagerException{
		return null;
	}
	/**
	 *
	 * @return List
	 * @exception OrderManagerException
	 */
	public List autoFindAlertOrder()
		throws OrderManagerException{
		return null;
	}

	/**
	 *
	 * @exception OrderManagerException
	 */
	public void autoActionPauseWaitOrder()
		throws OrderManagerException{

	}
}
