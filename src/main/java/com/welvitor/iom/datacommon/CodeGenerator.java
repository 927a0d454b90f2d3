package com.welvitor.iom.datacommon;

import com.welvitor.iom.datacommon.dao.tool.ToolDAOFactory;

import java.sql.SQLException;

/**
 * 编码产生者，产生工单编码，订单编码等
 * 
 */
public class CodeGenerator {
	/**
	 * 产生订单编码
	 * @return
	 * @throws SQLException
	 */
	public static String createOrderCode(String objType)throws SQLException{
		// A new DAO is obtained on every call; factory failures propagate as thrown by
		// ToolDAOFactory.
		return ToolDAOFactory.getDAO().getOrderCode(objType);
	}
	/**
	 * 产生工单编码
	 * @param areaId
	 * @return
	 * @throws SQLException
	 */
	public static String createWorkOrderCode(long areaId,long workOrderKindId)throws SQLException{
		// Variant without a parent work order.
		return ToolDAOFactory.getDAO().getWorkOrderCode(areaId,workOrderKindId);
		
	}
	/**
	 * 产生工单编码
	 * @param areaId
	 * @param workOrderParentId
	 * @return
	 * @throws SQLException
	 */
	public static String createWorkOrderCode(long areaId,long workOrderKindId,long workOrderParentId)throws SQLException{
		// Variant that also passes the parent work order ID to the code generation.
		return ToolDAOFactory.getDAO().getWorkOrderCode(areaId,workOrderKindId,workOrderParentId);
	}

}
