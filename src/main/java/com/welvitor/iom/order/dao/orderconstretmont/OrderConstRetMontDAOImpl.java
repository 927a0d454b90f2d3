/*
 * Reads and writes OM_CONST_RET_MONIT rows over JDBC. There are four operations: an insert, a
 * partial update, a filtered select and a paged query joined with OM_ORDER. Each public method
 * opens its own connection through getConnection and passes it to cleanUp in a finally block. The
 * paged query builds its SQL once and first runs it as a count through getOrderListCount. It then
 * wraps the same SQL with DAOUtils.populateQuerySQL for the requested page. Both runs bind
 * parameters through setPsString, which must follow the exact order in which placeholders were
 * appended. Area ids come from parseAreaIds in both places, so the placeholder count and the bound
 * values agree.
 */
package com.welvitor.iom.order.dao.orderconstretmont;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.order.dto.OrderConstRetMontDto;
import com.welvitor.iom.order.dto.OrderConstRetMontPageDto;
import com.welvitor.iom.order.dto.QryConditionDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

public class OrderConstRetMontDAOImpl extends AbstractDAOImpl implements
		OrderConstRetMontDAO {

	
	/**
	 * Logs the built SQL: at info level in the filtered select and at debug level in the paged
	 * query.
	 */
	private static Logger logger = Logger
			.getLogger(OrderConstRetMontDAOImpl.class);

	/**
	 * @see com.welvitor.iom.order.dao.orderconstretmont.OrderConstRetMontDAO#insertOrderConstRetMontDto(OrderConstRetMontDto
	 *      orderConstRetMontDto)
	 */
	public int insertOrderConstRetMontDto(OrderConstRetMontDto orderConstRetMontDto) 
	        throws SQLException,RequiredException,TooLongException {
		// Runs before any connection is opened. A null DTO or a missing ID, ORD_ID or AREA_ID ends
		// here with a RequiredException, so the longValue() calls below do not meet nulls.
		validate(orderConstRetMontDto);
		int nRet = 0;
		// Eleven placeholders follow the column list in order. STATE is always written as the
		// literal '10A' whatever the DTO holds.
		String sqlStr = "INSERT INTO OM_CONST_RET_MONIT(ID,ORD_ID,"
			+ "AREA_ID,RET_REASON,STAFF_ID,STAFF_NAME,CREATE_DATE,PROC_STAFF_ID,PROC_STAFF_NAME,PROC_COMMENTS,PROC_DATE,STATE) "
			+ " VALUES(?,?,?,?,?,?,?,?,?,?,?,'10A')";
		Connection conn = null;
		PreparedStatement psmt = null;
		// The index advances once per column whether a value or a NULL is bound, which keeps each
		// binding on its column's position.
		int index = 1;
		try {
			conn = getConnection();
			psmt = conn.prepareStatement(sqlStr);
			psmt.setLong(index++, orderConstRetMontDto.getId().longValue());
			psmt.setLong(index++, orderConstRetMontDto.getOrderId().longValue());
			psmt.setLong(index++, orderConstRetMontDto.getAreaId().longValue());
			if(orderConstRetMontDto.getRetReason()!=null){
		    	psmt.setString(index++, orderConstRetMontDto.getRetReason());
			}else{
				psmt.setNull(index++, Types.VARCHAR);
			}
			if(orderConstRetMontDto.getStaffId()!=null){
		    	psmt.setLong(index++, orderConstRetMontDto.getStaffId());
			}else{
				psmt.setNull(index++, Types.NUMERIC);
			}
			if(orderConstRetMontDto.getStaffName()!=null){
		    	psmt.setString(index++, orderConstRetMontDto.getStaffName());
			}else{
				psmt.setNull(index++, Types.VARCHAR);
			}
			// CREATE_DATE always takes the current time at insert, not any date carried by the
			// DTO.
			psmt.setTimestamp(index++, DateUtilities.dateToTimeStamp(new Date()));
		    if(orderConstRetMontDto.getProcStaffId()!=null){
		    	psmt.setLong(index++, orderConstRetMontDto.getProcStaffId());
			}else{
				psmt.setNull(index++, Types.NUMERIC);
			}
			 if(orderConstRetMontDto.getProcStaffName()!=null){
		    	psmt.setString(index++, orderConstRetMontDto.getProcStaffName());
			}else{
				psmt.setNull(index++, Types.VARCHAR);
			}
			if(orderConstRetMontDto.getProcComments()!=null){
		    	psmt.setString(index++, orderConstRetMontDto.getProcComments());
			}else{
				psmt.setNull(index++, Types.VARCHAR);
			}
			if(orderConstRetMontDto.getProcDate()!=null){
				psmt.setTimestamp(index++, DateUtilities.dateToTimeStamp(orderConstRetMontDto.getProcDate()));
			}else{
				psmt.setNull(index++, Types.DATE);
			}
			// Returns the affected-row count, which is 1 when the row is written.
			nRet = psmt.executeUpdate();
		} finally {
			// Releases the statement and connection even when binding or execution throws.
			cleanUp(conn, null,psmt, null);
		}
		return nRet;

	}
	/*
	 * @see com.welvitor.iom.order.dao.orderconstretmont.OrderConstRetMontDAO#updateOrderConstRetMontDto(com.welvitor.iom.order.dto.OrderConstRetMontDto)
	 */
	public void updateOrderConstRetMontDto(OrderConstRetMontDto orderConstRetMontDto)throws SQLException {
		
		// PROC_DATE is always set to the current time. The other columns are appended only when
		// the DTO field is non-null, so null fields keep their stored values and cannot be set to
		// NULL through this method.
		String sqlStr = "UPDATE OM_CONST_RET_MONIT SET PROC_DATE =? ";
		String sqlStrWhere = " WHERE ID=?";
		Connection conn = null;
		PreparedStatement psmt = null;
		
		int index = 1;
		try {
			if(orderConstRetMontDto.getProcStaffId()!=null){
				sqlStr += " ,PROC_STAFF_ID=? ";
			}
			if(orderConstRetMontDto.getProcStaffName()!=null){
				sqlStr += " ,PROC_STAFF_NAME=? ";
			}
			if(orderConstRetMontDto.getProcComments()!=null){
				sqlStr += " ,PROC_COMMENTS =? ";
			}
			if(orderConstRetMontDto.getState()!=null){
				sqlStr += ",STATE=?";
			}
			// The bindings below must follow the same order as these appended clauses. For
			// example, with a null staff id but a name and state set, the SQL becomes
			// "PROC_DATE=?, PROC_STAFF_NAME=?, STATE=? WHERE ID=?" and binds positions 1 to 4.
			conn = getConnection();
			psmt = conn.prepareStatement(sqlStr+sqlStrWhere);
			psmt.setTimestamp(index++, DateUtilities.dateToTimeStamp(new Date()));
		    if(orderConstRetMontDto.getProcStaffId()!=null){
		    	psmt.setLong(index++, orderConstRetMontDto.getProcStaffId());
			}
			 if(orderConstRetMontDto.getProcStaffName()!=null){
		    	psmt.setString(index++, orderConstRetMontDto.getProcStaffName());
			}
			if(orderConstRetMontDto.getProcComments()!=null){
		    	psmt.setString(index++, orderConstRetMontDto.getProcComments());
			}

			if(orderConstRetMontDto.getState()!=null){
				psmt.setString(index++, orderConstRetMontDto.getState());
			}
			// The WHERE ID placeholder always comes last, after however many optional SET columns
			// were added.
			psmt.setLong(index++, orderConstRetMontDto.getId().longValue());
			psmt.executeUpdate();
		} finally {
			cleanUp(conn, null,psmt, null);
		}
	}
	/**
	 * @see com.welvitor.iom.order.dao.orderconstretmont.OrderConstRetMontDAO#selectOrderConstRetMontDto(OrderConstRetMontDto
	 *      orderConstRetMontDto)
	 */
	public Collection selectOrderConstRetMontDto(OrderConstRetMontDto orderConstRetMontDto) throws SQLException {
	    /**select*/
		String sqlStr = new StringBuffer()
		.append("SELECT ID,ORD_ID,AREA_ID,RET_REASON,STAFF_ID,STAFF_NAME,CREATE_DATE,PROC_STAFF_ID,PROC_STAFF_NAME")
		.append(",PROC_COMMENTS,PROC_DATE,STATE FROM OM_CONST_RET_MONIT WHERE ID=ID ").toString();
		// The base clause "WHERE ID=ID" matches every row with a non-null ID, so each filter can
		// be appended with a plain AND. With no filter fields set, every such row is returned.
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		/**结果集*/
        Collection colResult = new ArrayList();
        OrderConstRetMontDto result=null;
        
		int index = 1;
		try {
		    if(orderConstRetMontDto.getId()!=null){
		    	sqlStr += " AND ID=? ";
		    }
		    if(orderConstRetMontDto.getAreaId()!=null){
		    	sqlStr += " AND AREA_ID=? ";
		    }
		    if(orderConstRetMontDto.getOrderId()!=null){
		    	sqlStr += " AND ORD_ID=? ";
		    }
		    if(orderConstRetMontDto.getState()!=null){
		    	sqlStr += " AND STATE=? ";
		    }
			conn = getConnection();
			psmt = conn.prepareStatement(sqlStr);
		    // Binding order mirrors the order in which the conditions were appended: ID, AREA_ID,
		    // ORD_ID, STATE.
		    if(orderConstRetMontDto.getId()!=null){
		    	psmt.setLong(index++, orderConstRetMontDto.getId());
			}
			 if(orderConstRetMontDto.getAreaId()!=null){
		    	psmt.setLong(index++, orderConstRetMontDto.getAreaId());
			}
			if(orderConstRetMontDto.getOrderId()!=null){
		    	psmt.setLong(index++, orderConstRetMontDto.getOrderId());
			}
			if(orderConstRetMontDto.getState()!=null){
		    	psmt.setString(index++, orderConstRetMontDto.getState());
			}
			
			logger.info("sqlStr="+sqlStr);
			rs = psmt.executeQuery();
			while (rs.next()){
				result= new OrderConstRetMontDto();
				result.setId(LongUtils.valueOf(rs.getObject("ID")));
				result.setOrderId(LongUtils.valueOf(rs.getObject("ORD_ID")));
				result.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				result.setRetReason(rs.getString("RET_REASON"));
				result.setStaffId(LongUtils.valueOf(rs.getObject("STAFF_ID")));
				result.setStaffName(rs.getString("STAFF_NAME"));
				result.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				result.setProcStaffId(LongUtils.valueOf(rs.getObject("PROC_STAFF_ID")));
				result.setProcStaffName(rs.getString("PROC_STAFF_NAME"));
				result.setProcComments(rs.getString("PROC_COMMENTS"));
				result.setProcDate(rs.getTimestamp("PROC_DATE"));
				colResult.add(result);
			}
		} finally {
			cleanUp(conn, null,psmt, rs);
		}
		// Returns an empty collection, not null, when nothing matches.
		return colResult;
	}
	
	/**
	 * 根据建设部门ID，以及查询条件获得所有的工单信息
	 * 
	 * @param qryConditionDto
	 * @param piCurrpage
	 * @param piPageSize
	 * @return
	 * @throws SQLException
	 * @throws UOSException
	 */
	public OrderConstRetMontPageDto queryOrderConstRetMonitByCond(
			QryConditionDto qryConditionDto, int piCurrpage, int piPageSize)
			throws SQLException, UOSException {
		// Each parsed area id gets its own placeholder. Input "(1,2,3)" produces "(?,?,?)".
		// parseAreaIds never returns an empty array, so the IN list is never empty.
		long[] areaIds = parseAreaIds(qryConditionDto.getAreaIds());
		StringBuffer areaPlaceholders = new StringBuffer("(");
		for (int i = 0; i < areaIds.length; i++) {
			areaPlaceholders.append(i > 0 ? ",?" : "?");
		}
		areaPlaceholders.append(")");
		// Only rows whose STATE is '10A' and whose ORD_ID joins to an OM_ORDER row are returned.
		StringBuffer querySql = new StringBuffer()
				.append("SELECT OCRO.ID,OCRO.ORD_ID,OCRO.AREA_ID,OCRO.RET_REASON,")
				.append("OCRO.STAFF_ID,OCRO.STAFF_NAME,OCRO.CREATE_DATE,OCRO.PROC_STAFF_ID,OCRO.PROC_STAFF_NAME,")
				.append("OCRO.PROC_COMMENTS,OCRO.PROC_DATE,OCRO.STATE,OO.ORDER_CODE FROM OM_CONST_RET_MONIT OCRO")
				.append(" JOIN OM_ORDER OO ON OO.ID = OCRO.ORD_ID")
				.append(" WHERE OCRO.STATE='10A' AND OCRO.AREA_ID IN ")
				.append(areaPlaceholders);
		// The order code is bound exactly as given, so any LIKE wildcards must already be in it.
		if(qryConditionDto.getOrderCode()!=null){
			querySql.append(" AND OO.ORDER_CODE LIKE ?");
		}
		// Both date bounds are exclusive.
		if (qryConditionDto.getStartDate() != null) {
			querySql.append(" AND OCRO.CREATE_DATE >? ");
		}
		if (qryConditionDto.getEndDate() != null) {
			querySql.append(" AND OCRO.CREATE_DATE <? ");
		}
		logger.debug("querySql:"+querySql.toString());
		// The count runs on a separate connection, using the same SQL and the same bindings, so
		// the total matches the page query's filters.
		int iSize = getOrderListCount(querySql.toString(), qryConditionDto);

		OrderConstRetMontPageDto orderDtoPage = new OrderConstRetMontPageDto();
		// A negative page size means all rows on one page, e.g. 25 rows give a size of 25.
		if (piPageSize < 0)
			piPageSize = iSize;

		// When nothing matches, only the total is set. Page index, page size, record count and the
		// row array are left unset.
		if (iSize == 0) {
			orderDtoPage.setTotalSize(0);
			return orderDtoPage;
		}

		// TotalSize holds the number of pages, not rows. For example, 25 rows with a page size of
		// 10 give ceil(2.5) = 3.
		orderDtoPage.setTotalSize((int) Math.ceil((double) iSize
				/ (double) piPageSize));
		int totalCount = 0;

		// A requested page at or beyond the last one is clamped to the last page, and only the
		// leftover rows are fetched. Asking for page 5 of 25 rows at size 10 gives page 3 and 25 -
		// 2*10 = 5 rows. Any earlier page fetches a full page.
		if (piCurrpage >= orderDtoPage.getTotalSize()) {
			piCurrpage = orderDtoPage.getTotalSize();
			totalCount = iSize - (piCurrpage - 1) * piPageSize;
		} else {
			totalCount = piPageSize;
		}

		orderDtoPage.setPageIndex(piCurrpage);
		orderDtoPage.setPageSize(piPageSize);
		orderDtoPage.setTotalRecords(iSize);

		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			// The row offset is (page - 1) * pageSize and the row limit is totalCount. Page 2 at
			// size 10 gives offset 10 and 10 rows.
			String executeSQL = DAOUtils.populateQuerySQL(querySql.toString(),
					(piCurrpage - 1) * piPageSize, totalCount, connection);
			ps = connection.prepareStatement(executeSQL);
			// Binds the same values, in the same order, as the count query did.
			this.setPsString(ps,qryConditionDto);
			rs = ps.executeQuery();
			Collection result = new ArrayList();
			OrderConstRetMontDto orderConstRetMontDto = null;
			while (rs.next()) {
				orderConstRetMontDto= new OrderConstRetMontDto();
				orderConstRetMontDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				orderConstRetMontDto.setOrderId(LongUtils.valueOf(rs.getObject("ORD_ID")));
				orderConstRetMontDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				orderConstRetMontDto.setRetReason(rs.getString("RET_REASON"));
				orderConstRetMontDto.setStaffId(LongUtils.valueOf(rs.getObject("STAFF_ID")));
				orderConstRetMontDto.setStaffName(rs.getString("STAFF_NAME"));
				orderConstRetMontDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				orderConstRetMontDto.setProcStaffId(LongUtils.valueOf(rs.getObject("PROC_STAFF_ID")));
				orderConstRetMontDto.setProcStaffName(rs.getString("PROC_STAFF_NAME"));
				orderConstRetMontDto.setProcComments(rs.getString("PROC_COMMENTS"));
				orderConstRetMontDto.setProcDate(rs.getTimestamp("PROC_DATE"));
				orderConstRetMontDto.setOrderCode(rs.getString("ORDER_CODE"));
				result.add(orderConstRetMontDto);
			}
			
			// The collected rows become an array, which is empty when the page returns no rows.
			orderDtoPage
					.setOrderConstRetMontDto((OrderConstRetMontDto[]) result
							.toArray(new OrderConstRetMontDto[0]));
			// Called on the same connection given to populateQuerySQL, after the rows are read and
			// before cleanUp closes it. It is skipped if an earlier step throws.
			DAOUtils.dropDataPageTempTable(connection);
		} finally {
			cleanUp(connection, null, ps, rs);
		}
		return orderDtoPage;
	}

	/**
	 * 设置查询参数
	 * 
	 * @param ps
	 * @param qryConditionDto
	 * @throws SQLException
	 */
	private void setPsString(PreparedStatement ps,
			QryConditionDto qryConditionDto) throws SQLException {
		// Positions run in the order the placeholders were appended: every area id first, then the
		// order code, start date and end date, each only when present. Area ids are parsed again
		// here, so their count matches the placeholders.
		int index = 1;

		long[] areaIds = parseAreaIds(qryConditionDto.getAreaIds());
		for (int i = 0; i < areaIds.length; i++) {
			ps.setLong(index++, areaIds[i]);
		}
		if(qryConditionDto.getOrderCode()!=null){
			ps.setString(index++, qryConditionDto.getOrderCode());
		}		
		if (qryConditionDto.getStartDate() != null) {
			ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(qryConditionDto
					.getStartDate()));
		}
		if (qryConditionDto.getEndDate() != null) {
			ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(qryConditionDto
					.getEndDate()));
		}
	}

	/**
	 * 根据查询条件，查询记录数
	 * 
	 * @param sql
	 * @param qryConditionDto
	 * @throws DAOSysException
	 * @throws SQLException
	 */
	private int getOrderListCount(String sql, QryConditionDto qryConditionDto)
			throws DAOSysException, SQLException {

		String preparedSQL = DAOUtils.preparedCalculateSQL(sql);

		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		try {
			conn = this.getConnection();
			psmt = conn.prepareStatement(preparedSQL);
			this.setPsString(psmt, qryConditionDto);
			rs = psmt.executeQuery();
			// Reads the first column of the first result row as the total number of matching
			// records.
			rs.next();
			int result = rs.getInt(1);
			rs.close();
			return result;
		} finally {
			cleanUp(conn, null, psmt, rs);

		}

	}
	/**
	 * 解析区域ID列表，如 (1,2,3)
	 * 
	 * @param areaIds
	 * @throws SQLException
	 */
	private static long[] parseAreaIds(Object areaIds) throws SQLException {
		// String.valueOf turns a null into "null", which fails to parse and raises an
		// SQLException. Surrounding parentheses are optional, so "(1,2,3)" and "1,2,3" both work.
		// For example, "( '7', 8 )" becomes " '7', 8 ", which splits and trims to "'7'" and "8"
		// and yields {7, 8}.
		String text = String.valueOf(areaIds).trim();
		if (text.startsWith("(") && text.endsWith(")")) {
			text = text.substring(1, text.length() - 1);
		}
		// An empty input or "()" leaves a single empty part, which fails to parse. The result
		// therefore always holds at least one id.
		String[] parts = text.split(",");
		long[] ids = new long[parts.length];
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i].trim();
			// The length check keeps a lone quote character from reaching substring(1, 0), which
			// would throw.
			if (part.length() > 1 && part.startsWith("'") && part.endsWith("'")) {
				part = part.substring(1, part.length() - 1).trim();
			}
			try {
				ids[i] = Long.parseLong(part);
			} catch (NumberFormatException e) {
				// The message quotes the raw part before trimming or quote stripping.
				throw new SQLException("Invalid area id: " + parts[i]);
			}
		}
		return ids;
	}

	//验证对象是否符合要求
	private void validate(OrderConstRetMontDto orderConstRetMontDto)
			throws RequiredException, TooLongException {
		// Checks only the three key columns the insert unwraps with longValue(). The other fields
		// may be null and are written as SQL NULL.
		if (orderConstRetMontDto == null) {
			throw new RequiredException("OM_CONST_RET_MONIT");
		}
		if (orderConstRetMontDto.getId() == null) {
			throw new RequiredException("OM_CONST_RET_MONIT.ID");
		}
		if (orderConstRetMontDto.getOrderId() == null) {
			throw new RequiredException("OM_CONST_RET_MONIT.ORD_ID");
		}
		if (orderConstRetMontDto.getAreaId() == null) {
			throw new RequiredException("OM_CONST_RET_MONIT.AREA_ID");
		}
		
	}
}
