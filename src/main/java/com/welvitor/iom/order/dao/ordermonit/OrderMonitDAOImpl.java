/*
 * Keeps records in OM_ORDER_MONIT, which pair an order with an exception type, description, state,
 * staff and deal result. It can insert them, update them field by field, and read them back,
 * either one order at a time or as pages joined to OM_ORDER. It also pages through orders with
 * their event, state name and service name, lists return reasons as XML, and loads every
 * OM_ORDER_AUDIT_CFG row. Both paged queries follow the same path: they build SQL whose optional
 * placeholders come in the order order code, start date, end date, count the rows with
 * getOrderListCount, clamp the page, then run the paged SQL. setPsString binds those placeholders
 * in that same order. Each method opens its own connection with getConnection and releases it
 * through cleanUp in a finally block.
 */
package com.welvitor.iom.order.dao.ordermonit;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.zterc.uos.util.xml.XMLDocException;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.iom.datacommon.ToolQuery;
import com.welvitor.iom.order.dto.OrderAuditCfgDto;
import com.welvitor.iom.order.dto.OrderMonitDto;
import com.welvitor.iom.order.dto.OrderMonitPageDto;
import com.welvitor.iom.order.dto.QryConditionDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;

public class OrderMonitDAOImpl extends AbstractDAOImpl implements
		OrderMonitDAO {

	private static Logger logger = Logger.getLogger(OrderMonitDAOImpl.class);
	
	/**
	 * Writes one new row and binds all nine columns in column order. A null DTO field is stored as
	 * SQL NULL, typed NUMERIC for ids and VARCHAR for text.
	 */
	public void insertOrderMonit(OrderMonitDto orderMonitDto)
			throws SQLException, UOSException {
		StringBuffer sql = new StringBuffer()
			.append("INSERT INTO OM_ORDER_MONIT(ID,ORDER_ID,EXCEPT_TYPE,EXCEPT_DESC")
			.append(",STATE,STATE_DATE,STAFF_ID,CREATE_DATE,DEAL_RESULT)")
			.append(" VALUES(?,?,?,?,?,?,?,?,?) ");
		int i = 1;
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql.toString());
			// The row ID comes from the OM_ORDER_MONIT sequence, not from the DTO, so any ID
			// already set on the DTO is ignored.
			ps.setLong(i++, SequenceGenerator.getSequenceValue(
					"OM_ORDER_MONIT", 9));
			if (orderMonitDto.getOrderId() != null) {
				ps.setLong(i++, orderMonitDto.getOrderId());
			} else {
				ps.setNull(i++, java.sql.Types.NUMERIC);
			}
			if (orderMonitDto.getExceptType() != null) {
				ps.setString(i++, orderMonitDto.getExceptType());
			} else {
				ps.setNull(i++, java.sql.Types.VARCHAR);
			}
			if (orderMonitDto.getExceptDesc() != null) {
				ps.setString(i++, orderMonitDto.getExceptDesc());
			} else {
				ps.setNull(i++, java.sql.Types.VARCHAR);
			}
			if (orderMonitDto.getState() != null) {
				ps.setString(i++, orderMonitDto.getState());
			} else {
				ps.setNull(i++, java.sql.Types.VARCHAR);
			}
			// A single Date is used for both STATE_DATE and CREATE_DATE, so a new row starts with
			// the two timestamps equal.
			Date date = new Date();
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));
			if (orderMonitDto.getStaffId() != null) {
				ps.setLong(i++, orderMonitDto.getStaffId());
			} else {
				ps.setNull(i++, java.sql.Types.NUMERIC);
			}
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));
			if (orderMonitDto.getDealResult() != null) {
				ps.setString(i++, orderMonitDto.getDealResult());
			} else {
				ps.setNull(i++, java.sql.Types.VARCHAR);
			}
			ps.executeUpdate();

		} finally {
			cleanUp(conn, null, ps, null);
		}
	}

	/**
	 * Partial update. STATE_DATE is always reset to now, and only the non-null DTO fields are
	 * written, so a null field leaves its column unchanged.
	 */
	public void updateOrderMonit(OrderMonitDto orderDto) throws SQLException {
		StringBuffer sql = new StringBuffer()
			.append("UPDATE OM_ORDER_MONIT SET STATE_DATE=?");
		if (orderDto.getOrderId() != null) {
			sql.append(",ORDER_ID=?");
		}
		if (orderDto.getExceptType() != null) {
			sql.append(",EXCEPT_TYPE=?");
		}
		if (orderDto.getExceptDesc() != null) {
			sql.append(",EXCEPT_DESC=?");
		}
		if (orderDto.getState() != null) {
			sql.append(",STATE=?");
		}
		if (orderDto.getStaffId() != null) {
			sql.append(",STAFF_ID=?");
		}
		if (orderDto.getDealResult() != null) {
			sql.append(",DEAL_RESULT=?");
		}
		sql.append(" WHERE ID=?");
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql.toString());
			// These binds must follow the same null checks, in the same order, as the SET
			// fragments above. Otherwise the values shift onto the wrong columns. For example,
			// with only state set, the SQL is "STATE_DATE=?,STATE=? WHERE ID=?" with indexes 1, 2
			// and 3.
			int i = 1;
			Date date = new Date();
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));
			if (orderDto.getOrderId() != null) {
				ps.setLong(i++, orderDto.getOrderId());
			}
			if (orderDto.getExceptType() != null) {
				ps.setString(i++, orderDto.getExceptType());
			}
			if (orderDto.getExceptDesc() != null) {
				ps.setString(i++, orderDto.getExceptDesc());
			}
			if (orderDto.getState() != null) {
				ps.setString(i++, orderDto.getState());
			}
			if (orderDto.getStaffId() != null) {
				ps.setLong(i++, orderDto.getStaffId());
			}
			if (orderDto.getDealResult() != null) {
				ps.setString(i++, orderDto.getDealResult());
			}
			// getId() is unboxed here, so the DTO must carry the row's ID.
			ps.setLong(i++, orderDto.getId());
			ps.executeUpdate();

		} finally {
			cleanUp(conn, null, ps, null);
		}
	}

	/**
	 * @see com.welvitor.iom.order.dao.ordermonit.OrderMonitDAO#queryOrderMonitByCond(com.welvitor.iom.order.dto.QryConditionDto, int, int)
	 */
	public OrderMonitPageDto queryOrderMonitByCond(QryConditionDto orderQueryDto,int pageIndex,int pageSize) throws SQLException, UOSException {
		
		// Map from ORDER_PRIORITY codes to ORDER_PRIORITY_NAME values, requested from ToolQuery.
		// It is used below to show a priority name instead of the code.
		ToolQuery util = new ToolQuery();
		HashMap priorityHashMap = util.qryDomainTableHm("OM_ORDER_PRIORITY", "ORDER_PRIORITY", "ORDER_PRIORITY_NAME");
		// Only rows in state '10A' are selected. The area id list is joined into the SQL as
		// literal text, so getAreaIds() must already hold a complete parenthesised list.
		StringBuffer querySql = new StringBuffer()
			.append("SELECT OOM.ID,OOM.ORDER_ID,OOM.EXCEPT_TYPE,OOM.EXCEPT_DESC,OOM.STATE")
			.append(",OOM.STATE_DATE,OOM.STAFF_ID,OOM.CREATE_DATE,OO.ORDER_CODE,DEAL_RESULT")
			.append(",OO.SERVICE_ID,OO.AREA_ID,OO.ORDER_PRIORITY ")
			.append(" FROM OM_ORDER_MONIT OOM")
			.append(" JOIN OM_ORDER OO ON OO.ID = OOM.ORDER_ID")
			.append(new StringBuffer().append(" WHERE OOM.STATE='10A' AND OO.AREA_ID IN ").append(orderQueryDto.getAreaIds()).toString());

		// The placeholder fragments are added in the order code, start, end. setPsString binds
		// them in that same order.
		if (orderQueryDto.getOrderCode() != null) {
			querySql.append(" AND OO.ORDER_CODE LIKE ?");
		}
		if (orderQueryDto.getStartDate() != null) {
			querySql.append(" AND OOM.CREATE_DATE >? ");
		}
		if (orderQueryDto.getEndDate() != null) {
			querySql.append(" AND OOM.CREATE_DATE <? ");
		}
		// The exception type filter is joined in as literal text with no placeholder, so it does
		// not shift the bind indexes.
		if (orderQueryDto.getOrderType() != null) {
			querySql.append(new StringBuffer().append(" AND OOM.EXCEPT_TYPE IN ").append(orderQueryDto.getOrderType()).toString());
		}

		querySql.append(" ORDER BY ORDER_PRIORITY  DESC");
		logger.debug(new StringBuffer().append("querySql:").append(querySql.toString()).toString());
		// Counted with the full query and the same binds, before paging, so the count reflects
		// every matching row.
		int totalCount = this.getOrderListCount(querySql.toString(),orderQueryDto);
		OrderMonitPageDto orderPageDto = new OrderMonitPageDto();
		// A negative pageSize means everything on one page. After this line, totalSize is 1 and
		// the single page holds all rows.
		pageSize = pageSize<0?totalCount:pageSize;
		if (totalCount == 0 ) {
			orderPageDto.setTotalSize(0);
			return orderPageDto;
		}
		// totalSize is the page count. For example, 25 rows with pageSize 10 give ceil(2.5) = 3.
		orderPageDto.setTotalSize((int) Math.ceil((totalCount + 0.0)/ pageSize));
		int rowCount = 0;
		// A pageIndex past the last page is clamped to the last page, which holds the leftover
		// rows. With 25 rows, pageSize 10 and a requested page 5, pageIndex becomes 3 and rowCount
		// is 25 - 20 = 5. Earlier pages get a full pageSize.
		if (pageIndex >= orderPageDto.getTotalSize()) {
			pageIndex = orderPageDto.getTotalSize();
			rowCount = totalCount - ((pageIndex - 1) * pageSize) ;
		} else {
			rowCount = pageSize;
		}

		orderPageDto.setPageIndex(pageIndex);
		orderPageDto.setPageSize(pageSize);
		orderPageDto.setTotalRecords(totalCount);

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = getConnection();
			// The offset is the number of rows before this page: (3 - 1) * 10 = 20 in the example
			// above. The paged SQL is built on this same connection, and the later drop call also
			// uses it.
			String pagedSql = DAOUtils.populateQuerySQL(querySql.toString(),
					((pageIndex - 1) * pageSize), rowCount, conn);
			ps = conn.prepareStatement(pagedSql);
			// The paged SQL keeps the original placeholders, so it is bound exactly as the count
			// query was.
			setPsString(ps, orderQueryDto);

			rs = ps.executeQuery();
			Collection<OrderMonitDto> orderDtoList = new ArrayList<OrderMonitDto>();
			OrderMonitDto orderMonitDto = null;
			while (rs.next()) {
				orderMonitDto = new OrderMonitDto();
				orderMonitDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				orderMonitDto.setExceptDesc(rs.getString("EXCEPT_DESC"));
				orderMonitDto.setExceptType(rs.getString("EXCEPT_TYPE"));
				orderMonitDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				orderMonitDto.setOrderCode(rs.getString("ORDER_CODE"));
				orderMonitDto.setOrderId(LongUtils.valueOf(rs.getObject("ORDER_ID")));
				orderMonitDto.setStaffId(LongUtils.valueOf(rs.getObject("STAFF_ID")));
				orderMonitDto.setState(rs.getString("STATE"));
				orderMonitDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				orderMonitDto.setDealResult(rs.getString("DEAL_RESULT"));
				orderMonitDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				orderMonitDto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
				// A priority code missing from the map yields null, not the raw code.
				orderMonitDto.setOrderPriority((String)priorityHashMap.get(rs.getString("ORDER_PRIORITY")));
				orderDtoList.add(orderMonitDto);
			}

			orderPageDto.setOrderMonitDtos(orderDtoList
					.toArray(new OrderMonitDto[0]));
			// 删除临时表
			DAOUtils.dropDataPageTempTable(conn);
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return orderPageDto;
	}
	
	/**
	 * @see com.welvitor.iom.order.dao.ordermonit.OrderMonitDAO#queryOrderByCond(com.welvitor.iom.order.dto.QryConditionDto, int, int)
	 */
	public OrderMonitPageDto queryOrderByCond(QryConditionDto orderQueryDto,int pageIndex,int pageSize) throws SQLException, UOSException {

		orderQueryDto.setIsLike("ON");
		// Orders joined with their event, state and service. The always-true "a.id =a.id" lets
		// each optional filter start with " AND".
		StringBuffer querySql = new StringBuffer()
			.append("   select a.id,a.order_code,a.order_state,e.order_state_name, d.name as event_name,f.name as service_name,a.create_date from om_order a   ")
			.append("join OM_INDEP_PROD_ORDER_EVT b on a.id = b.service_order_id  ") //获取订单的事件
			.append("join PM_EVT_WITH_PROD c on b.evt_with_prod_id =c.id  ") //获取订单事件信息
			.append("join pm_event d on d.id = c.id  ")
			.append("join om_order_state e on e.order_state = a.order_state  ")
			.append("join pm_service f on f.id = a.service_id  ")
			.append("where a.id =a.id ");
		if (orderQueryDto.getOrderCode() != null) {
			querySql.append(" AND a.ORDER_CODE LIKE ?");
		}
		if (orderQueryDto.getStartDate() != null) {
			querySql.append(" AND a.CREATE_DATE >? ");
		}
		if (orderQueryDto.getEndDate() != null) {
			querySql.append(" AND a.CREATE_DATE <? ");
		}
		querySql.append(" order by a.id ");
		logger.debug(new StringBuffer().append("querySql:").append(querySql.toString()).toString());
		// Counting, page clamping and paging work exactly as in queryOrderMonitByCond.
		int totalCount = this.getOrderListCount(querySql.toString(),orderQueryDto);
		OrderMonitPageDto orderPageDto = new OrderMonitPageDto();
		pageSize = pageSize<0?totalCount:pageSize;
		if (totalCount == 0 ) {
			orderPageDto.setTotalSize(0);
			return orderPageDto;
		}
		orderPageDto.setTotalSize((int) Math.ceil((totalCount + 0.0)/ pageSize));
		int rowCount = 0;
		if (pageIndex >= orderPageDto.getTotalSize()) {
			pageIndex = orderPageDto.getTotalSize();
			rowCount = totalCount - ((pageIndex - 1) * pageSize) ;
		} else {
			rowCount = pageSize;
		}

		orderPageDto.setPageIndex(pageIndex);
		orderPageDto.setPageSize(pageSize);
		orderPageDto.setTotalRecords(totalCount);

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = getConnection();
			String pagedSql = DAOUtils.populateQuerySQL(querySql.toString(),
					((pageIndex - 1) * pageSize), rowCount, conn);
			ps = conn.prepareStatement(pagedSql);
			setPsString(ps, orderQueryDto);

			rs = ps.executeQuery();
			Collection<OrderMonitDto> orderDtoList = new ArrayList<OrderMonitDto>();
			OrderMonitDto orderMonitDto = null;
			while (rs.next()) {
				orderMonitDto = new OrderMonitDto();
				orderMonitDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				orderMonitDto.setOrderCode(rs.getString("ORDER_CODE"));
				// Here the order's own id fills orderId. The DTO's id stays unset, because no
				// monitor row is involved.
				orderMonitDto.setOrderId(LongUtils.valueOf(rs.getObject("id")));
				orderMonitDto.setOrderState(rs.getString("ORDER_STATE"));
				orderMonitDto.setOrderStateName(rs.getString("order_state_name"));
				orderMonitDto.setServiceName(rs.getString("service_name"));
				orderMonitDto.setEventName(rs.getString("event_name"));
				orderDtoList.add(orderMonitDto);
			}

			orderPageDto.setOrderMonitDtos(orderDtoList
					.toArray(new OrderMonitDto[0]));
			// 删除临时表
			DAOUtils.dropDataPageTempTable(conn);
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return orderPageDto;
	}
	
	// Counts the rows of the given query, bound with the same condition parameters
	private int getOrderListCount(String queryPagedSql,
			QryConditionDto orderQueryDto) throws DAOSysException, SQLException {
		// DAOUtils derives a counting statement from the query. It must keep the same
		// placeholders, because the binds below are shared with the paged query.
		String countSQL = DAOUtils.preparedCalculateSQL(queryPagedSql);
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = getConnection();
			ps = conn.prepareStatement(countSQL.toString());
			setPsString(ps, orderQueryDto);
			rs = ps.executeQuery();
			// The counting query is expected to return exactly one row, and its first column is
			// the total.
			rs.next();
			int num = rs.getInt(1);
			rs.close();
			return num;
		} finally {
			cleanUp(conn, null, ps, rs);
		}
	}

	/**
	 * Binds the optional conditions from index 1 in the fixed order order code, start date, end
	 * date. Each query that uses it must have appended its placeholders in that order. The order
	 * code is bound as given, so any LIKE wildcards must already be in the value.
	 */
	private void setPsString(PreparedStatement ps, QryConditionDto orderQueryDto)
			throws SQLException {
		int i=1;
		if (orderQueryDto.getOrderCode() != null) {
			ps.setString(i++,orderQueryDto.getOrderCode());
		}
		if (orderQueryDto.getStartDate() != null) {
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(orderQueryDto.getStartDate()));
		}
		if (orderQueryDto.getEndDate() != null) {
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(orderQueryDto.getEndDate()));
		}
	}

	
	/**
	 * Returns the active return reasons as an "items" XML document.
	 */
	public String queryReturnReason() throws SQLException, XMLDocException {
		// Only reasons of type '10Q' in state '10A' are returned.
		String sql = "SELECT ID,RETURN_REASON_NAME FROM UOS_RETURN_REASON WHERE REASON_TYPE='10Q' AND STATE='10A'";
		Connection conn =null ;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Document doc = XMLDom4jUtils.createDocument();
		// The root is created before the query runs, so no matching rows still produce an empty
		// "items" document.
		Element root = doc.addElement(new QName("items"));
		try{
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			Element elementItem;
			while (rs.next()){
				// Each row becomes one "item" child, with the ID and name as attributes.
				elementItem = XMLDom4jUtils.appendChild(root, "item");				
				elementItem.addAttribute("id", rs.getString("ID"));
				elementItem.addAttribute("returnReasonName", rs.getString("RETURN_REASON_NAME"));				
			}
		}finally{
			cleanUp(conn,null,ps,rs);
		}
		return doc.asXML();
	}
	
	/**
	 * Reads the whole table with no filter or ordering and returns an empty array when the table
	 * is empty.
	 */
	public OrderAuditCfgDto[] queryOrderAuditCfg() throws SQLException{
		String sql = "SELECT ID,ORDER_CLASS,ORDER_TYPE,SERVICE_ID,AREA_ID,OTH_COND FROM OM_ORDER_AUDIT_CFG";
		Connection conn =null ;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Collection<OrderAuditCfgDto> orderAuditCfgs = new ArrayList<OrderAuditCfgDto>();
		try{
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			OrderAuditCfgDto dto = null;
			while (rs.next()){
				dto = new OrderAuditCfgDto();
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setOrderClass(rs.getString("ORDER_CLASS"));
				dto.setOrderType(rs.getString("ORDER_TYPE"));
				dto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
				dto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID"))) ;
				dto.setOthCond(rs.getString("OTH_COND"));
				orderAuditCfgs.add(dto);
			}
		}finally{
			cleanUp(conn,null,ps,rs);
		}
		return orderAuditCfgs.toArray(new OrderAuditCfgDto[0]);
	}

	/**
	 * orderId is unboxed, so it must not be null. The result is null when no row matches.
	 */
	public OrderMonitDto queryOrderMonitByOrderId(Long orderId) throws SQLException{
		String sql = "SELECT ID,ORDER_ID,EXCEPT_TYPE,EXCEPT_DESC,STATE,DEAL_RESULT,STATE_DATE,STAFF_ID,CREATE_DATE FROM OM_ORDER_MONIT WHERE ORDER_ID=?";
		Connection conn =null ;
		PreparedStatement ps = null;
		ResultSet rs = null;
		OrderMonitDto dto = null;
		try{
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, orderId);
			rs = ps.executeQuery();
			// Each row replaces dto. When an order has several rows, the last one the database
			// returns is kept.
			while (rs.next()){
				dto = new OrderMonitDto();
				dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				dto.setExceptDesc(rs.getString("EXCEPT_DESC"));
				dto.setExceptType(rs.getString("EXCEPT_TYPE"));
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setOrderId(LongUtils.valueOf(rs.getObject("ORDER_ID")));
				dto.setStaffId(LongUtils.valueOf(rs.getObject("STAFF_ID")));
				dto.setState(rs.getString("STATE"));
				dto.setStateDate(rs.getTimestamp("STATE_DATE"));
				dto.setDealResult(rs.getString("DEAL_RESULT"));
			}
		}finally{
			cleanUp(conn,null,ps,rs);
		}
		return dto;
	}

}
