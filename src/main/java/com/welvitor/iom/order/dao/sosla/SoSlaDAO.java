/*
 * Declares the SLA data-access contract that SoSlaDAOFactory creates. It covers map-in, map-out
 * operations, an ID lookup and an update of a construction date for one SLA row, and each may
 * throw SQLException.
 */
package com.welvitor.iom.order.dao.sosla;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

public abstract interface SoSlaDAO {

	public abstract String getExtTacheId()
    throws SQLException;
	
	public abstract HashMap IOMCheckPreDate(HashMap map)
			throws SQLException;
	
	public abstract HashMap IOMUpdatePreDate(HashMap map)
			throws SQLException;
	
	public abstract void updSoSlaBespConstructDate(Long soSlaId,Date bespConstructDate)
			throws SQLException;
}
