/*
 * Wraps the return-info DAO to read return-info definitions as an array and to save return
 * information for a staff member and a set of work orders. The constructor creates an
 * IomCommonServiceClient and refreshes the static workflow type from the runtime.workflow_type
 * parameter.
 */
package com.welvitor.iom.workorder.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.oaas.vo.Staff;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;
import com.welvitor.iom.workorder.dao.workorderreturninfo.WorkOrderReturnInfoDAOFactory;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderReturnInfoDto;

import java.sql.SQLException;
import java.util.Collection;

import org.apache.log4j.Logger;

public class WorkOrderReturnInfo {
	private static Logger log = Logger
			.getLogger(WorkOrderManager.class.getName());
	
	private IomCommonServiceClient iomCQS =null;
    
	/**
	 * Static, so each new instance overwrites the value seen by all instances; it stays UOS until
	 * a lookup succeeds.
	 */
	private static String WorkflowType = "UOS";

	public WorkOrderReturnInfo() {
		iomCQS = new IomCommonServiceClient();
		ParameterManager pMgr = new ParameterManager();
		try {
			WorkflowType = pMgr.findParameter("runtime.workflow_type").getValue();
		} catch (Exception e) {
			// An exception during the parameter lookup is only logged, and the previous workflow
			// type is kept.
			log.debug("查询工作流类型发生异常" + e.getMessage());
		}
	}
	
	
	/**
	 * 查询工单回执配置信息
	 * @return
	 * @throws SQLException
	 */
	public WorkOrderReturnInfoDto[] queryWoRetDefineByCond(WorkOrderReturnInfoDto workOrderReturnInfoDto) throws SQLException{
		WorkOrderReturnInfoDto[] workOrderReturnInfoDtos =null;
		Collection workOrderReturnInfoColl = WorkOrderReturnInfoDAOFactory.getDAO().queryWoRetDefineByCond(workOrderReturnInfoDto);
		// An empty collection yields a zero-length array rather than null.
		workOrderReturnInfoDtos = (WorkOrderReturnInfoDto[]) workOrderReturnInfoColl
				.toArray(new WorkOrderReturnInfoDto[workOrderReturnInfoColl.size()]);
		return workOrderReturnInfoDtos;
	}
	/**
	 * 保存工单回执信息
	 */
	public String insertWoRetInfo(Staff staff,WorkOrderReturnInfoDto[] workOrderReturnInfoDtos,WorkOrderDto[] workOrderDtos) throws UOSException, SQLException{
		String orgId = null;
		// Returns whatever string the DAO insert produces; UOSException and SQLException pass
		// straight through.
		orgId = WorkOrderReturnInfoDAOFactory.getDAO().insertWoRetInfo(staff, workOrderReturnInfoDtos, workOrderDtos);
		return orgId;
		
		
	}
	
}
