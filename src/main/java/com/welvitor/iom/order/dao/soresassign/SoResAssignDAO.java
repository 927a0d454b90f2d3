/*
 * Declares writes and reads of OM_SO_RES_ASSIGN rows, which pair a resource assignment with a
 * service order. The implementation comes from SoResAssignDAOFactory, and every method reports
 * database failures as SQLException.
 */
package com.welvitor.iom.order.dao.soresassign;

import com.welvitor.iom.order.dto.SoResAssignDto;

import java.sql.SQLException;
import java.util.Collection;

/**
 * resource assign interface
 * 
 */
public abstract interface SoResAssignDAO {

	public abstract void insertSoResAssign(SoResAssignDto soResAssignDto)
			throws SQLException;

	public abstract void updateSoResAssign(SoResAssignDto soResAssignDto)
			throws SQLException;

	public abstract Collection selectSoResAssign(SoResAssignDto soResAssignDto)
			throws SQLException;

	/**
	 * Sets the state of every assignment row of the given service order at once.
	 */
	public abstract void updateSoResAssignBySOI(Long serviceOrderId,
			String state) throws SQLException;
}
