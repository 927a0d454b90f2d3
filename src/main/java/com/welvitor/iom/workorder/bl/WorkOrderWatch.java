/*
 * Declares two work-order watch operations that return immediately without doing any work.
 */
package com.welvitor.iom.workorder.bl;

public class WorkOrderWatch {
	
	public WorkOrderWatch(){
		super();
	}
	
	public void autoAlertWorkOrder() throws WorkOrderException {
	}

	public void activeFreezeWorkOrder() throws WorkOrderException {
	}

}
