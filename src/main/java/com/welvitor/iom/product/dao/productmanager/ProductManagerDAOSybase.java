/*
 * Overrides the two queries whose default SQL uses NVL and ||, rewriting them with ISNULL and +
 * concatenation. All other operations come from ProductManagerDAOImpl. SQL Server gets the same
 * forms by extending this class.
 */
package com.welvitor.iom.product.dao.productmanager;

import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.product.dto.ServiceCombinationDto;
import com.welvitor.iom.product.dto.ServiceWithProductDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

public class ProductManagerDAOSybase extends ProductManagerDAOImpl {

	public ProductManagerDAOSybase() {
	}

	/**
	 * flag has the role of orderType in the default class, and a value of "Y" selects the
	 * old-or-current product match.
	 */
	public ServiceWithProductDto[] querySvcByOrderId(Long orderId, String flag)
			throws SQLException {
		Collection svcs = new ArrayList();

		StringBuffer sql = null;

		if (flag.equals("Y")) {
			// ISNULL substitutes -1 for a null OLD_INDEP_PROD_ID, so the CASE falls back to
			// INDEP_PROD_ID, as with NVL in the default SQL.
			sql = new StringBuffer(
                      " SELECT PSP.ID FROM PM_SERVICE_WITH_PRODUCT PSP, ")
					.append(" OM_INDEP_PROD_ORDER_EVT A ,OM_SERVICE_ORDER B ,PM_SERVICE C ")

					.append(" WHERE PSP.PRO_ID=CASE ISNULL(B.OLD_INDEP_PROD_ID,-1) WHEN -1 ")
					.append(" THEN B.INDEP_PROD_ID ELSE B.OLD_INDEP_PROD_ID END ")
					.append(" AND PSP.EVT_ID=A.EVT_WITH_PROD_ID ")
					.append(" AND A.SERVICE_ORDER_ID = ? AND A.SERVICE_ORDER_ID = B.ID ")
					.append(" AND C.ID = PSP.ID AND C.STATE='10A' ORDER BY ID ");
		} else {
			// Any flag other than "Y" matches only the current product.
			sql = new StringBuffer(
                      " SELECT PSP.ID FROM PM_SERVICE_WITH_PRODUCT PSP, ")
					 .append(" OM_INDEP_PROD_ORDER_EVT A,OM_SERVICE_ORDER B , PM_SERVICE C ")
					 .append(" WHERE PSP.PRO_ID= B.INDEP_PROD_ID AND PSP.EVT_ID=A.EVT_WITH_PROD_ID ")
					 .append(" AND C.ID = PSP.ID AND C.STATE='10A'")
					 .append(" AND A.SERVICE_ORDER_ID = ? AND A.SERVICE_ORDER_ID = B.ID")
					 .append(" ORDER BY ID");
		}

		Connection conn = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {

			conn = getConnection();
			statement = conn.prepareStatement(sql.toString());
			statement.setLong(1, orderId.longValue());

			rs = statement.executeQuery();
			while (rs.next()) {
				ServiceWithProductDto svc = new ServiceWithProductDto();
				svc.setId(LongUtils.valueOf(rs.getObject("ID")));
				svcs.add(svc);
			}

		}

		 finally {
			cleanUp(conn, null, statement, rs);
		}

		// No rows give an empty array.
		return (ServiceWithProductDto[]) svcs.toArray(new ServiceWithProductDto[0]);
	}

	/**
	 * Matches a whole comma-separated item in the combination NAME, as the default version does.
	 * Unlike that version, it does not join PM_SERVICE, so combinations match whatever their
	 * service state.
	 */
	public ServiceCombinationDto[] querySvcCombId(String eventMolSvc)
			throws SQLException {
		Collection svcCombIds = new ArrayList();

		StringBuffer

		sql = new StringBuffer(" SELECT * FROM ");

		// The commas are added with + instead of ||, and the derived table is named A so its NAME
		// can be filtered.
		sql.append(" ( SELECT ID,','+NAME+',' AS NAME ").append(
                    " FROM PM_SERVICE_COMBINATION ").append(") A ");

		sql.append("  WHERE A.NAME LIKE ? ");

		Connection conn = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			statement = conn.prepareStatement(sql.toString());
			// "B" yields the pattern "%,B,%", which matches ",A,B,C," but not ",AB,".
			statement.setString(1, "%," + eventMolSvc + ",%");
			rs = statement.executeQuery();
			while (rs.next()) {
				ServiceCombinationDto svcComb = new ServiceCombinationDto();
				svcComb.setId(LongUtils.valueOf(rs.getObject("ID")));
				svcComb.setName(rs.getString("NAME"));
				svcCombIds.add(svcComb);
			}

		} finally {
			cleanUp(conn, null, statement, rs);
		}
		// The returned names keep the commas added by the query.
		return (ServiceCombinationDto[]) svcCombIds
				.toArray(new ServiceCombinationDto[0]);

	}
}
