/*
 * Thin pass-throughs to the work order affix DAO, each getting the DAO afresh on every call and
 * adding no checks or transaction handling of its own.
 */
package com.welvitor.iom.workorder.bl;

import com.welvitor.iom.workorder.dao.workOrderAffix.WorkOrderAffixDAO;
import com.welvitor.iom.workorder.dao.workOrderAffix.WorkOrderAffixDAOFactory;

import java.sql.SQLException;

/**
 * Every method passes SQLException on to the caller, as its throws clause declares.
 */
public class WorkOrderAffix {
	/**
	 * Records affixId against workOrderId, with authorId stored as its author.
	 */
	public void insertWorkOrderAffix(Long workOrderId,Long affixId,Long authorId) throws SQLException {
		WorkOrderAffixDAO workOrderAffixDAO =WorkOrderAffixDAOFactory.getDAO();
		try{
			workOrderAffixDAO.insertWorkOrderAffix(workOrderId,affixId,authorId);
		}catch(SQLException e){
			throw e;
		}
	}
	/**
	 * Takes the same work order and document key pair as deleteWorkOrderAffix.
	 */
	public void updateWorkOrderAffix(Long workOrderId,Long docId) throws SQLException {
		WorkOrderAffixDAO workOrderAffixDAO =WorkOrderAffixDAOFactory.getDAO();
		try{
			workOrderAffixDAO.updateWorkOrderAffix(workOrderId,docId);
		}catch(SQLException e){
			throw e;
		}
	}
	/**
	 * Unlike deleteAffixDoc, this call is keyed by both the work order id and the document id.
	 */
	public void deleteWorkOrderAffix(Long workOrderId,Long docId) throws SQLException {
		WorkOrderAffixDAO workOrderAffixDAO =WorkOrderAffixDAOFactory.getDAO();
		try{
			workOrderAffixDAO.deleteWorkOrderAffix(workOrderId,docId);
		}catch(SQLException e){
			throw e;
		}
	}
	/**
	 * Keyed by the document id alone, with no work order id.
	 */
	public void deleteAffixDoc(Long docId) throws SQLException {
		WorkOrderAffixDAO workOrderAffixDAO =WorkOrderAffixDAOFactory.getDAO();
		try{
			workOrderAffixDAO.deleteAffixDoc(docId);
		}catch(SQLException e){
			throw e;
		}
	}
}
