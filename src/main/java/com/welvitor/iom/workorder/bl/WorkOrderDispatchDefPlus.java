/*
 * Looks up the default dispatch rule for a type, class, order state, area and level by delegating
 * to its DAO. Any SQLException is logged at info level and then rethrown.
 */
package com.welvitor.iom.workorder.bl;

import com.welvitor.iom.workconfig.dto.DispatchRuleDto;
import com.welvitor.iom.workorder.dao.workorderdispatchdefplus.WorkOrderDispatchDefPlusDAO;
import com.welvitor.iom.workorder.dao.workorderdispatchdefplus.WorkOrderDispatchDefPlusDAOFactory;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public class WorkOrderDispatchDefPlus{
	private static Logger logger = Logger.getLogger(WorkOrderDispatchDefPlus.class.getName());

	/**
	 * All five keys go to the DAO in the same order, with no null checks here, and the DAO's
	 * result is returned unchanged.
	 */
	public  DispatchRuleDto getDispatchRuleDtoDef(Long typeId, Long classId,Long orderStateId, Long areaId, Long levelId)throws SQLException{
		WorkOrderDispatchDefPlusDAO workOrderDispatchDefPlusDAO=WorkOrderDispatchDefPlusDAOFactory.getDAO();
		DispatchRuleDto dispatchRuleDto=null;
		try{
			dispatchRuleDto = workOrderDispatchDefPlusDAO.getDispatchRuleDtoDef(typeId, classId, orderStateId,areaId,levelId);
		}catch(SQLException e){
			logger.info(e);
			throw e;
		}
		return dispatchRuleDto;		
	}
}
