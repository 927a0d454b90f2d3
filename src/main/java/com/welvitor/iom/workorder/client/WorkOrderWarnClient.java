/*
 * Sends a work-order warning to a staff member by creating a new WorkOrderAlert on each call and
 * passing every argument to its sendWorkOrderByStaff unchanged. The client holds no state, and its
 * constructor does nothing.
 */
package com.welvitor.iom.workorder.client;

import com.zterc.uos.UOSException;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.workorder.bl.WorkOrderAlert;
import com.welvitor.iom.workorder.bl.WorkOrderException;

import java.io.Serializable;

import javax.naming.NamingException;

public class WorkOrderWarnClient  implements Serializable{
	
	public WorkOrderWarnClient() throws UOSException, NamingException {
	}
	
	public void sendWorkOrderByStaff(Long workOrderId,String warnType,String sender,String title,String content,String staffName,LoginDto loginDto,String description)throws WorkOrderException, java.rmi.RemoteException {
		// A fresh alert object per call means nothing carries over between sends.
		WorkOrderAlert workOrderAlert = new WorkOrderAlert(); 
		workOrderAlert.sendWorkOrderByStaff(workOrderId,warnType,sender,title,content,staffName,loginDto,description);
	}
	
}
