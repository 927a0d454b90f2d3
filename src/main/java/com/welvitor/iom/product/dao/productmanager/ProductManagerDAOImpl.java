/*
 * Runs the product-manager SQL over JDBC, using NVL and || in the default SQL. Every method
 * follows the same path: it takes a connection from getConnection, binds its arguments to a
 * prepared statement, copies rows into DTOs or single values, and calls cleanUp in a finally
 * block. No state is kept between calls. Subclasses for other databases override only the queries
 * whose syntax differs.
 */
package com.welvitor.iom.product.dao.productmanager;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.product.dto.EventPriorityDto;
import com.welvitor.iom.product.dto.ServiceCombinationDto;
import com.welvitor.iom.product.dto.ServiceWithProductDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;

public class ProductManagerDAOImpl extends AbstractDAOImpl implements
		ProductManagerDAO {

	public ProductManagerDAOImpl() {
	}

	/**
	 * Returns the ids of services linked to the order's product and event whose PM_SERVICE row has
	 * STATE '10A', sorted by id. A null orderType throws NullPointerException at the equals check.
	 */
	public ServiceWithProductDto[] querySvcByOrderId(Long orderId, String orderType)
			throws SQLException {

		Collection svcs = new ArrayList();

		StringBuffer sql = null;

		if (orderType.equals("Y")) {
			// NVL turns a null OLD_INDEP_PROD_ID into -1, and the CASE then falls back to
			// INDEP_PROD_ID. With old null and current 500, the match is on 500; with old 300, the
			// match is on 300.
			sql = new StringBuffer(
                      " SELECT PSP.ID FROM PM_SERVICE_WITH_PRODUCT PSP, ")
					.append(" OM_INDEP_PROD_ORDER_EVT A ,OM_SERVICE_ORDER B ,PM_SERVICE C ")

					.append(" WHERE PSP.PRO_ID=CASE NVL(B.OLD_INDEP_PROD_ID,-1) WHEN -1 ")
					.append(" THEN B.INDEP_PROD_ID ELSE B.OLD_INDEP_PROD_ID END ")
					.append(" AND PSP.EVT_ID=A.EVT_WITH_PROD_ID ")
					.append(" AND A.SERVICE_ORDER_ID = ? AND A.SERVICE_ORDER_ID = B.ID ")
					.append(" AND C.ID = PSP.ID AND C.STATE='10A' ORDER BY ID ");
		} else {
			// Any orderType other than "Y" ignores OLD_INDEP_PROD_ID and matches only the current
			// product.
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
			// orderId must be non-null. Otherwise longValue throws after the connection is taken,
			// and the finally block still runs cleanUp.
			statement.setLong(1, orderId.longValue());

			rs = statement.executeQuery();
			while (rs.next()) {
				ServiceWithProductDto svc = new ServiceWithProductDto();
				svc.setId(LongUtils.valueOf(rs.getObject("ID")));
				svcs.add(svc);
			}

		}

		 finally {
			// cleanUp runs whether the query returns normally or throws, and each method passes
			// its own objects to it.
			cleanUp(conn, null, statement, rs);
		}

		// The typed zero-length array only fixes the element type. No rows give an empty array,
		// not null.
		return (ServiceWithProductDto[]) svcs.toArray(new ServiceWithProductDto[0]);

	}
	
	/**
	 * Looks up the name of the event attached to the service row. The loop keeps the last row's
	 * NAME, and no row leaves the initial empty string.
	 */
	public String queryEventNameBySvcId(Long svcId)
			throws SQLException {

		StringBuffer sql = null;
		sql = new StringBuffer(
                      "SELECT A.NAME FROM PM_EVENT A INNER JOIN PM_SERVICE_WITH_PRODUCT B ON A.ID = B.EVT_ID WHERE B.ID = ? ");

		Connection conn = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		String eventName = "";
		
		try {
			conn = getConnection();
			statement = conn.prepareStatement(sql.toString());
			statement.setLong(1, svcId.longValue());
			rs = statement.executeQuery();
			while (rs.next()) {
				eventName = rs.getString("NAME");
			}
		}

		 finally {
			cleanUp(conn, null, statement, rs);
		}

		return eventName;

	}

	/**
	 * Wraps each combination NAME in commas and matches it against "%,value,%", so only a whole
	 * comma-separated item matches. For NAME "A,B,C" stored as ",A,B,C,", input "B" matches but
	 * "AB" does not. The returned names keep the added commas.
	 */
	public ServiceCombinationDto[] querySvcCombId(String eventMolSvc)
			throws SQLException {

		Collection svcCombIds = new ArrayList();

		StringBuffer

		sql = new StringBuffer(" SELECT * FROM ");

		sql.append(" ( SELECT PSC.ID,','||PSC.NAME||',' AS NAME  FROM")
				.append(
                      " PM_SERVICE_COMBINATION PSC,  PM_SERVICE PS WHERE PSC.ID = PS.ID AND PS.STATE = '10A') ");
		sql.append("  WHERE NAME LIKE ? ");

		Connection conn = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			statement = conn.prepareStatement(sql.toString());
			// A null eventMolSvc becomes the text "null" through string concatenation.
			statement.setString(1, "%," + eventMolSvc + ",%");
			rs = statement.executeQuery();
			while (rs.next()) {
				ServiceCombinationDto svcComb = new ServiceCombinationDto();
				svcComb.setId(LongUtils.valueOf(rs.getObject("ID")));
				svcComb.setName(rs.getString("NAME"));
				svcCombIds.add(svcComb);
			}

		}

		 finally {
			cleanUp(conn, null, statement, rs);
		}

		return (ServiceCombinationDto[]) svcCombIds
				.toArray(new ServiceCombinationDto[0]);

	}

	/**
	 * Returns the EVT_PRIORITY of the priority row whose ID equals the service's EVT_ID. Only the
	 * first row is read, and the result is null when no row exists.
	 */
	public Long queryEvtPriority(Long svcId) throws SQLException {

			String cSql = "SELECT B.EVT_PRIORITY FROM PM_SERVICE_WITH_PRODUCT A ,PM_EVT_PRIORITY B WHERE A.EVT_ID=B.ID AND A.ID =?";

			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet rs = null;
			Long priority = null;
			try {
				conn = getConnection();
				pstmt = conn.prepareStatement(cSql);
				pstmt.setLong(1, svcId.longValue());
				rs = pstmt.executeQuery();
				if (rs.next()) {
					priority = LongUtils.valueOf(rs.getObject(1));
				}

			} 
			finally {
				cleanUp(conn, null, pstmt, rs);
			}

			return priority;
	}

	public EventPriorityDto[] queryAllEvtPriority() throws SQLException {
		// Priority rows are joined to PM_EVENT on equal ID, so a priority row without an event of
		// the same id is left out.
		String cSql = "SELECT A.ID,A.EVT_PRIORITY,A.EVT_MOD_FLAG,A.RES_FLAG,B.NAME FROM PM_EVT_PRIORITY A,PM_EVENT B WHERE A.ID=B.ID";

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Collection priorities = new ArrayList();
		EventPriorityDto[] dtoArray = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(cSql);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				EventPriorityDto priority = new EventPriorityDto();
				priority.setId(LongUtils.valueOf(rs.getObject("ID")));
				priority.setEvtPriority(LongUtils.valueOf(rs.getObject("EVT_PRIORITY")));
				priority.setEvtModFlag(rs.getString("EVT_MOD_FLAG"));
				priority.setResFlag(rs.getString("RES_FLAG"));
				priority.setEvtName(rs.getString("NAME"));
				priorities.add(priority);
			}
			// The array is built inside the try block, so a normal return is never null. With no
			// rows it is empty.
			dtoArray = (EventPriorityDto[]) priorities
					.toArray(new EventPriorityDto[0]);
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}

		return dtoArray;

	}

	/**
	 * Inserts one priority row and returns executeUpdate's row count. The id and evtPriority must
	 * be non-null, since longValue is called on both.
	 */
	public int addEventPriority(EventPriorityDto dto) throws SQLException {

		StringBuffer eventPriority = new StringBuffer("INSERT INTO PM_EVT_PRIORITY(ID,EVT_PRIORITY,EVT_MOD_FLAG,RES_FLAG)");
		eventPriority.append(" VALUES(?,?,?,?) ");

		Connection conn = null;
		PreparedStatement statement = null;
		int cnt = 0;
		int i = 1;
		try {
			conn = getConnection();
			statement = conn.prepareStatement(eventPriority.toString());
			statement.setLong(i++, dto.getId().longValue());
			statement.setLong(i++, dto.getEvtPriority().longValue());
			// Null flags are bound as SQL NULL of type VARCHAR, so the counter still advances and
			// all four placeholders get a value.
			if (dto.getEvtModFlag() != null)
				statement.setString(i++, dto.getEvtModFlag());
			else
				statement.setNull(i++, Types.VARCHAR);
			if (dto.getResFlag() != null)
				statement.setString(i++, dto.getResFlag());
			else
				statement.setNull(i++, Types.VARCHAR);
			
			cnt = statement.executeUpdate();
		}

		 finally {
			cleanUp(conn, null, statement, null);
			
		}

		
		 return cnt;
		
	}

	/**
	 * Updates only the fields of the priority that are not null.
	 */
	public void updateEventPriority(EventPriorityDto dto) throws SQLException {
			
		Connection conn = null;
		PreparedStatement statement = null;
		try {
			// The SET list and the later binding must add the same fields in the same order,
			// because the placeholders are positional.
			conn = getConnection();
			boolean isUpdate = false;

			StringBuffer sqlStr = new StringBuffer("UPDATE PM_EVT_PRIORITY SET ");

			// Each non-null field appends "column=?," and marks that an update is needed.
			if (dto.getEvtPriority() != null) {
				isUpdate = true;
				sqlStr.append(" EVT_PRIORITY=?,");
			}
			if (dto.getEvtModFlag() != null) {
				isUpdate = true;
				sqlStr.append(" EVT_MOD_FLAG=?,");
			}
			if (dto.getResFlag() != null) {
				isUpdate = true;
				sqlStr.append(" RES_FLAG=?,");
			}

			// When all three fields are null, no statement is prepared or run, and the finally
			// block still calls cleanUp.
			if (!isUpdate) {
				return;
			}
			// Cuts off the trailing comma. "SET  EVT_PRIORITY=?, RES_FLAG=?," becomes "SET
			// EVT_PRIORITY=?, RES_FLAG=?", and " WHERE ID=?" is then added.
			StringBuffer sb = new StringBuffer(sqlStr.substring(0, sqlStr
					.lastIndexOf(",")));
			sb.append(" WHERE ID=?");

			statement = conn.prepareStatement(sb.toString());
			// Every update that reaches this point writes its SQL text to standard output.
			System.out.println(sb.toString());

			int i = 1;

			// With only EVT_MOD_FLAG and RES_FLAG set, those fields take indexes 1 and 2, and ID
			// takes 3.
			if (dto.getEvtPriority() != null) {
				statement.setLong(i++, dto.getEvtPriority().longValue());
			}
			if (dto.getEvtModFlag() != null) {
				statement.setString(i++, dto.getEvtModFlag());
			}
			if (dto.getResFlag() != null) {
				statement.setString(i++, dto.getResFlag());
			}
			
			// The id is always bound last and must be non-null.
			statement.setLong(i++, dto.getId().longValue());
			
			statement.executeUpdate();

		}finally {
			cleanUp(conn, null, statement, null);
		}

	}

	/**
	 * Deletes the priority row with the given id. The affected count is not checked, so a missing
	 * id raises no error.
	 */
	public void deleteEventPriority(Long id) throws SQLException {
		String sql = "DELETE FROM PM_EVT_PRIORITY WHERE ID=?";
		Connection conn = null;
		PreparedStatement statement = null;
		try {
			conn = getConnection();
			statement = conn.prepareStatement(sql);
			statement.setLong(1, id.longValue());
			statement.executeUpdate();

		}

		 finally {
			cleanUp(conn, null, statement, null);
		}

	}

	/**
	 * Looks up a priority row's ID from its EVT_PRIORITY value. If several rows share the value,
	 * the first returned is used, and none gives null.
	 */
	public Long queryPriority(Long evtPriority) throws SQLException {

		String sql = "SELECT ID FROM PM_EVT_PRIORITY WHERE EVT_PRIORITY=?";
		Connection conn = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Long priority = null;
		try {
			conn = getConnection();
			statement = conn.prepareStatement(sql);
			statement.setLong(1, evtPriority.longValue());
			rs = statement.executeQuery();
			if (rs.next()) {
				priority = LongUtils.valueOf(rs.getObject(1));
			}

		}

		 finally {
			cleanUp(conn, null, statement, rs);
		}

		return priority;
	}

	/**
	 * Returns the order's AREA_ID read as a string, or null when no order has that id.
	 */
	public String queryOrderArea(Long orderId) throws SQLException {

		String sql = "SELECT AREA_ID FROM OM_ORDER WHERE ID=?";
		Connection conn = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		String area = null;
		try {
			conn = getConnection();
			statement = conn.prepareStatement(sql);
			statement.setLong(1, orderId.longValue());
			rs = statement.executeQuery();
			if (rs.next()) {
				area = rs.getString(1);
			}

		}
		 finally {
			cleanUp(conn, null, statement, rs);
		}
		
		 return area;
	}

	/**
	 * Acts as an existence check: the same id comes back when a PM_EVT_PRIORITY row has it, and
	 * null otherwise.
	 */
	public Long queryPriorityById(Long id) throws SQLException {

		String sql = "SELECT ID  FROM PM_EVT_PRIORITY WHERE ID = ? ";
		Connection conn = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Long priority = null;
		try {
			conn = getConnection();
			statement = conn.prepareStatement(sql);
			statement.setLong(1, id.longValue());
			rs = statement.executeQuery();
			if (rs.next()) {
				priority = LongUtils.valueOf(rs.getObject("ID"));
			}
		} 
		finally {
			cleanUp(conn, null, statement, rs);
		}
		return priority;
	}
}
