/*
 * Declares lookups that map a CRM order ID to a service order ID; ServiceOrderDAOImpl implements
 * them.
 */
package com.welvitor.iom.order.dao.serviceorder;

import java.sql.SQLException;

public abstract interface ServiceOrderDAO {

	public abstract String qryIdByCrmSoId(String strCrmSoId)
			throws SQLException;

	public abstract String qryIdByCrmSoIdLength(String strCrmSoId)
			throws SQLException;
}
