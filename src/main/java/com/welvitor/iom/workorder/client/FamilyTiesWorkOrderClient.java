/*
 * Runs a paged work-order query through the DAO, turns the returned work-order array into an XML
 * string with a WorkOrderQuery, and hands back the page carrying only that XML. The constructor
 * creates the helper, so a client must be constructed before querying.
 */
package com.welvitor.iom.workorder.client;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.welvitor.iom.workorder.bl.WorkOrderQuery;
import com.welvitor.iom.workorder.dao.familytiesworkorder.FamilyTiesWorkOrderDAOFactory;
import com.welvitor.iom.workorder.dto.QryConditionDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderPageDto;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public class FamilyTiesWorkOrderClient
{
	private static Logger log = Logger.getLogger(FamilyTiesWorkOrderClient.class.getName());
	/**
	 * Static, so every new client replaces the helper for all instances.
	 */
	private static WorkOrderQuery woq = null;
	/**
	 * 初始化
	 */
	public FamilyTiesWorkOrderClient()
	{
		initialize();
	}
	/**
	 * 初始化
	 */
	private void initialize()
	{
		woq = new WorkOrderQuery();
	}
	
	public WorkOrderPageDto queryWorkOrderByCondForTask(QryConditionDto condition,
    		int pageSize , int pageNum)throws SQLException,SystemException,RequiredException{
		
		// The DAO receives pageNum before pageSize, the reverse of this method's parameter order.
		// A null page is returned as is.
		WorkOrderPageDto workOrderPageDto = FamilyTiesWorkOrderDAOFactory.
			getDAO().queryWorkOrderByCond(condition,pageNum,pageSize);
        if(workOrderPageDto!=null)
        {
        	WorkOrderDto[] wd = workOrderPageDto .getWorkOrderDtos();
        	if(wd!=null)
        	{
        		String	workOrderFrontXML = woq.generateWorkOrderXml(wd);
        		workOrderPageDto.setWorkOrderFrontXML(workOrderFrontXML);
        	}
        	else
        	{
        		workOrderPageDto.setWorkOrderFrontXML(null);
        	}
        	// The array is cleared after conversion, so callers read results only from the XML
        	// field.
        	workOrderPageDto.setWorkOrderDtos(null);
        }
        
        return workOrderPageDto;
    }

}
