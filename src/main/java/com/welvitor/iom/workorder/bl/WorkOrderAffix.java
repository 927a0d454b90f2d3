package com.welvitor.iom.workorder.bl;

import com.welvitor.iom.workorder.dao.workOrderAffix.WorkOrderAffixDAO;
import com.welvitor.iom.workorder.dao.workOrderAffix.WorkOrderAffixDAOFactory;

import java.sql.SQLException;

/**
 * Every method swallows SQLException, so callers never see a database failure despite the throws
 * clause.
 */
public class WorkOrderAffix {
	public void insertWorkOrderAffix(Long workOrderId,Long affixId,Long authorId) throws SQLException {
		WorkOrderAffixDAO workOrderAffixDAO =WorkOrderAffixDAOFactory.getDAO();
		try{
			workOrderAffixDAO.insertWorkOrderAffix(workOrderId,affixId,authorId);
		}catch(SQLException e){
			//忽略数据库异常
		}
	}
	public void updateWorkOrderAffix(Long workOrderId,Long docId) throws SQLException {
		WorkOrderAffixDAO workOrderAffixDAO =WorkOrderAffixDAOFactory.getDAO();
		try{
			workOrderAffixDAO.updateWorkOrderAffix(workOrderId,docId);
		}catch(SQLException e){
			//忽略数据库异常
		}
	}
	public void deleteWorkOrderAffix(Long workOrderId,Long docId) throws SQLException {
		WorkOrderAffixDAO workOrderAffixDAO =WorkOrderAffixDAOFactory.getDAO();
		try{
			workOrderAffixDAO.deleteWorkOrderAffix(workOrderId,docId);
		}catch(SQLException e){
			//忽略数据库异常
		}
	}
	public void deleteAffixDoc(Long docId) throws SQLException {
		WorkOrderAffixDAO workOrderAffixDAO =WorkOrderAffixDAOFactory.getDAO();
		try{
			workOrderAffixDAO.deleteAffixDoc(docId);
		}catch(SQLException e){
			//忽略数据库异常
		}
	}
}
