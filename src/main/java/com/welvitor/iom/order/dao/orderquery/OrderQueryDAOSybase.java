/*
 * Builds order-query SQL by concatenating filter text, counts the matching rows, then fetches one
 * page through a callable statement and maps each row into DTOs. Every paged method runs the same
 * sequence: count the rows, derive the page count and row window, run the page statement with page
 * index, batch size and SQL text as its three parameters, map the rows, then drop the paging temp
 * table. The code-to-name maps and todayTime are instance fields. queryDomainTables loads them,
 * and the row mappers and setWholeLeftTime read them, so that load has to come before any mapping.
 * getWhereStr turns a QryConditionDto into a WHERE clause that several queries share, and toIdList
 * rewrites numeric lists so that only parsed numbers enter the text. Resource change orders are
 * queried separately from Param arrays, with an optional UNION branch built by getSql.
 */
package com.welvitor.iom.order.dao.orderquery;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.LongUtils;
import com.welvitor.bs.common.Param;
import com.welvitor.iom.datacommon.ToolQuery;
import com.welvitor.iom.order.dto.CustOrderNoByteDto;
import com.welvitor.iom.order.dto.CustOrderNoBytePageDto;
import com.welvitor.iom.order.dto.GroupServiceOrderDto;
import com.welvitor.iom.order.dto.GroupServiceOrderPageDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderPageDto;
import com.welvitor.iom.order.dto.QryConditionDto;
import com.welvitor.iom.order.dto.ResChangeOrderDto;
import com.welvitor.iom.order.dto.ResChangeOrderPageDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.order.dto.SoSlaDto;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class OrderQueryDAOSybase extends OrderQueryDAOImpl {

    private static final Logger logger = Logger.getLogger(OrderQueryDAOSybase.class);
    /**
     * Code-to-name maps keyed by the code column's string value. Each query call reassigns them,
     * so concurrent calls on one instance share and overwrite them. A code that is absent from a
     * map, or a null column value, gives a null name, because HashMap.get returns null for a
     * missing key.
     */
    private HashMap custTypeHm;
    private HashMap orderStateHm;
    private HashMap orderPriorityHm;
    private HashMap orderTypeHm;
    private HashMap groupTypeHm;
    private HashMap timeUnitHm;
    private HashMap reasonTypeHm;
    private HashMap classUrlHm;
    private HashMap custGradeHm;
    /**
     * Reference "now" for the remaining-time calculation in setWholeLeftTime. It is captured once
     * per queryDomainTables call, so every row of one query is measured against the same instant.
     */
    private Date  todayTime;
    
    public OrderQueryDAOSybase() {
	}

    /**
     * 加载各域表的编码-名称映射，并记录当前时间
     */
    public void queryDomainTables() throws SQLException {
    	 // The time is taken before the lookups, so todayTime is set even if a lookup fails and
    	 // the method throws.
    	 todayTime = new Date();
        try {
        	ToolQuery tq = new ToolQuery(); 
        	
        	 // Each lookup reads one domain table into a map from its code column to its name
        	 // column. classUrlHm maps an order class to a URL rather than a name, and custGradeHm
        	 // is keyed by grade ID.
        	 custTypeHm = tq.qryDomainTableHm("PM_CUST_TYPE", "CUST_TYPE",
                     "CUST_TYPE_NAME");
        	 orderStateHm = tq.qryDomainTableHm("OM_ORDER_STATE", "ORDER_STATE",
             "ORDER_STATE_NAME");
             orderPriorityHm = tq.qryDomainTableHm("OM_ORDER_PRIORITY", "ORDER_PRIORITY",
              "ORDER_PRIORITY_NAME");
             orderTypeHm = tq.qryDomainTableHm("OM_ORDER_TYPE", "BASE_ORDER_TYPE",
             "BASE_ORDER_TYPE_NAME");
             timeUnitHm = tq.qryDomainTableHm("PB_TIME_UNIT", "TIME_UNIT",
             "TIME_UNIT_NAME");
             reasonTypeHm = tq.qryDomainTableHm("UOS_REASON_TYPE", "REASON_TYPE",
             "REASON_TYPE_NAME");
             classUrlHm = tq.qryDomainTableHm("OM_ORDER_CLASS", "ORDER_CLASS",
            "ORDER_CLASS_URL");
             custGradeHm = tq.qryDomainTableHm("PM_CUST_GRADE", "ID",
             "GRADE_NAME");
             
        } catch (UOSException e) {
            // Only the message is carried over to the SQLException; the UOSException itself is not
            // attached as the cause.
            throw new SQLException(e.getMessage());
        }
    }

	// 数字ID列表（如"(1,2)"或"1,2"）逐项按数值重写，括号照原样保留，只让数字进入SQL
	public static String toIdList(String ids) {
		// A null list passes through as null, so callers that append the result write the text
		// "null" into the SQL.
		if (ids == null) {
			return null;
		}
		String list = ids.trim();
		// Outer parentheses are kept only when both are present. "(1, 2)" is rebuilt as "(1,2)",
		// "3" stays "3", and "(4" is not treated as bracketed, so parsing "(4" fails.
		boolean bracketed = list.startsWith("(") && list.endsWith(")");
		// Splitting an empty string, or the inside of "()", yields a single empty element, and
		// Long.parseLong then throws NumberFormatException.
		String[] values = (bracketed ? list.substring(1, list.length() - 1) : list).split(",");
		StringBuffer sb = new StringBuffer(bracketed ? "(" : "");
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				sb.append(",");
			}
			// Each element is trimmed and parsed as a long, so any non-numeric text ends the call
			// with NumberFormatException and never reaches the SQL. Leading zeros and a plus sign
			// are normalised: " 007" becomes "7".
			sb.append(Long.parseLong(values[i].trim()));
		}
		return sb.append(bracketed ? ")" : "").toString();
	}

    /**
     * 根据传入的查询SQL和查询条件分页查询订单
     * 
     * @return OrderPageDto
     */
	public OrderPageDto queryOrderByCondEx_(String querySql,QryConditionDto qryDto, int pageIndex,
			int batchSize) throws RequiredException, SystemException, SQLException {
		// The domain maps and todayTime are refreshed before any row is mapped, because
		// getResultFromRsByCond and setWholeLeftTime read them.
		queryDomainTables();
		Connection conn = null;
		CallableStatement stmt = null;
		ResultSet rs = null;
		OrderPageDto orderPageDto = new OrderPageDto();
	
		// querySql is run as given and becomes the third parameter of the page statement. It must
		// select every column that getResultFromRsByCond reads, including BIND_NBR, PARTY_NAME,
		// MANAGER_NAME, ACCEPT_STAFF_NAME and the three SLA grade columns, or getString throws
		// SQLException.
		logger.debug("querySql:" + querySql);
		// 获取该查询条件的订单总数
		int totalCount = getOrderListCount(querySql, qryDto);
		// A negative batch size asks for everything on one page. For example, 45 rows with batch
		// size -1 becomes batch size 45, one page, and page index 1.
		if (batchSize < 0) {
			batchSize = totalCount;
		}
		// The early return leaves page index, page size and the DTO array unset on the returned
		// object.
		if (totalCount == 0) {
			orderPageDto.setTotalSize(0);
			return orderPageDto;
		}
		// 设置总页数
		orderPageDto.setTotalSize((int) Math.ceil((double) totalCount / batchSize));
		int startNum = 0;
		int rowCount = 0;
		// pageIndex is treated as 1-based, and any index at or past the last page is clamped to
		// it. With 45 rows and batch 20 there are 3 pages: page 1 reads 20 rows from offset 0,
		// while page 3 or 7 becomes page 3 and reads 45 - 2*20 = 5 rows from offset 40.
		if (pageIndex < orderPageDto.getTotalSize()) {
			rowCount = batchSize;
		} else {
			pageIndex = orderPageDto.getTotalSize();
			rowCount = totalCount - (pageIndex - 1) * batchSize;
		}
		orderPageDto.setPageIndex(pageIndex);
		orderPageDto.setPageSize(batchSize);
		orderPageDto.setTotalRecords(totalCount);
		try {
			conn = getConnection();
			// Autocommit is switched on for the duration of the page query. The finally block
			// switches it back to false before cleanUp receives the connection.
			conn.setAutoCommit(true);
			// populateQuerySQL gets the zero-based offset (pageIndex - 1) * batchSize and the row
			// count computed above. The resulting call string takes three parameters, set in order
			// below.
			stmt = conn.prepareCall(DAOUtils.populateQuerySQL(querySql,
					(pageIndex - 1) * batchSize, rowCount, conn));
			stmt.setInt(1, pageIndex);
			stmt.setInt(2, batchSize);
			stmt.setString(3, querySql);
			rs = stmt.executeQuery();
			// The mapped collection is copied into an OrderDto array in result-set order.
			orderPageDto.setOrderDtos((OrderDto[]) getResultFromRsByCond(rs,
					qryDto).toArray(new OrderDto[0]));
			// The paging temp table is dropped only after all rows have been read. If reading
			// throws, this line is skipped and only the finally block runs.
			DAOUtils.dropDataPageTempTable(conn);
		} finally {
			conn.setAutoCommit(false);
			cleanUp(conn, stmt, null, rs);
		}

		return orderPageDto;
	}

	public OrderPageDto queryOrderByCondPage(QryConditionDto qryDto,
			int pageIndex, int batchSize) throws RequiredException, SystemException,
			SQLException {

		// The maps are loaded before the SQL is built so that getSQLResultFromRs can resolve names
		// and setWholeLeftTime has todayTime.
		queryDomainTables();
		Connection conn = null;
		CallableStatement stmt = null;
		ResultSet rs = null;
		OrderPageDto orderPageDto = new OrderPageDto();
		String accNbrsql = "";
		String orderQuerySql = "";
		
		// When an access number is given, a fixed statement replaces the condition-built one. Its
		// SQL text uses no other field of qryDto.
		if(qryDto.getAccessNbr() != null){
			// The number is matched exactly on PM_NBR.ACC_NBR through the product-instance number
			// link, rather than on OSO.ACC_NBR. Orders linked to a resource change order in state
			// 10A whose own order is not 10F are excluded. The select list includes CODE and
			// PCODE, which getSQLResultFromRs reads.
			orderQuerySql = "SELECT DISTINCT OO.ID, OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.ORDER_CLASS,OO.ORDER_TITLE,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,OOKI.CUST_ORDER_CODE,UA.AREA_NAME,UA.CODE,PS.NAME SERVICE_NAME,OO.LIMIT_VALUE, OO.ALERT_VALUE,OO.STATE_DATE,OO.FINISH_DATE,OO.ALERT_DATE,OO.CREATE_DATE, OO.LIMIT_DATE, OO.ACCEPT_DATE, OO.SERVICE_ID,OO.TIME_UNIT, OO.PROCESSINSTANCEID, PP.CODE PCODE  FROM OM_ORDER OO JOIN UOS_AREA UA ON OO.AREA_ID = UA.AREA_ID JOIN PM_SERVICE PS ON OO.SERVICE_ID = PS.ID LEFT JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID LEFT JOIN PM_PRODUCT PP ON PP.ID = OSO.INDEP_PROD_ID LEFT JOIN OM_ORDER_KEY_INFO OOKI ON OO.ID = OOKI.ID JOIN OM_SO_RES_ASSIGN OSRA ON OSO.ID = OSRA.SERVICE_ORDER_ID AND OSRA.STATE='10A' JOIN PM_INDEP_PROD_INST_NBR PIPIN ON OSO.INDEP_PROD_INST_ID=PIPIN.INDEP_PROD_INST_ID JOIN PM_NBR PN ON PIPIN.NBR_ID = PN.ID " +
			"WHERE PN.ACC_NBR = '"+escapeSqlLiteral(qryDto.getAccessNbr()) + "'" +
					" AND NOT EXISTS (SELECT 1 FROM OM_RCO_SUB ORS,OM_RES_CHANGE_ORDER ORCO," +
					" OM_ORDER OO1 WHERE OO.ID=ORS.SERVICE_ORDER_ID AND ORS.RES_CHANGE_ORDER_ID" +
					"=ORCO.ID AND ORCO.ID=OO1.ID AND ORCO.STATE='10A' AND OO1.ORDER_STATE!='10F')";
			
		}else{
			// Without an access number, createOrderQuerySQL builds the select list, joins and
			// WHERE clause from qryDto.
			orderQuerySql = createOrderQuerySQL(qryDto);
		}
		
		logger.debug("querySql:" + orderQuerySql);
		// 获取该查询条件的订单总数
		int totalCount = getOrderListCount(orderQuerySql, qryDto);
		// This uses the same page arithmetic as queryOrderByCondEx_. With 45 rows, batch 20 and
		// page 5, the page is clamped to 3 and reads 5 rows starting at offset 40.
		if (batchSize < 0) {
			batchSize = totalCount;
		}
		if (totalCount == 0) {
			orderPageDto.setTotalSize(0);
			return orderPageDto;
		}
		// 设置总页数
		orderPageDto.setTotalSize((int) Math.ceil((double) totalCount / batchSize));
		int startNum = 0;
		int rowCount = 0;
		if (pageIndex < orderPageDto.getTotalSize()) {
			rowCount = batchSize;
		} else {
			pageIndex = orderPageDto.getTotalSize();
			rowCount = totalCount - (pageIndex - 1) * batchSize;
		}
		orderPageDto.setPageIndex(pageIndex);
		orderPageDto.setPageSize(batchSize);
		orderPageDto.setTotalRecords(totalCount);
		try {
			conn = getConnection();
			conn.setAutoCommit(true);
			stmt = conn.prepareCall(DAOUtils.populateQuerySQL(orderQuerySql,
					(pageIndex - 1) * batchSize, rowCount, conn));
			stmt.setInt(1, pageIndex);
			stmt.setInt(2, batchSize);
			stmt.setString(3, orderQuerySql);
			rs = stmt.executeQuery();
			// getSQLResultFromRs is the mapper used here, so the SLA grade fields stay empty and
			// the suspend fields are filled only when qryDto has reason IDs.
			orderPageDto.setOrderDtos((OrderDto[]) getSQLResultFromRs(rs,
					qryDto).toArray(new OrderDto[0]));
			DAOUtils.dropDataPageTempTable(conn);
		} finally {
			conn.setAutoCommit(false);
			cleanUp(conn, stmt, null, rs);
		}
		return orderPageDto;
	}
	
	/**
	 * The caller's buffer is modified in place. Passing the same StringBuffer twice appends the
	 * WHERE clause and ORDER BY a second time. Its FROM part must define OO, OCO and every alias
	 * that the set conditions refer to.
	 */
	public CustOrderNoBytePageDto queryCustOrderByCondEX_(StringBuffer sql, QryConditionDto qryDto,
			int pageIndex, int batchSize) throws RequiredException, SystemException, SQLException {

		Connection conn = null;
		CallableStatement stmt = null;
		ResultSet rs = null;
		CustOrderNoBytePageDto orderNoByteDto = new CustOrderNoBytePageDto();

		// getWhereStr opens with " WHERE 1=1 ", so the caller's SQL must not already contain a
		// WHERE clause.
		sql.append(getWhereStr(qryDto));
		// Orders listed in OM_ORDER_MONIT are left out of the result.
		sql.append(" AND OO.ID NOT IN(SELECT ORDER_ID FROM OM_ORDER_MONIT)");
		// Ordering by customer order ID gives the paging a fixed row order, so consecutive pages
		// do not overlap.
		sql.append(" ORDER BY OCO.ID");
		logger.debug("queryCustOrderByCond sql:" + sql.toString());

		// 获取该查询条件的订单总数
		int totalCount = getOrderListCount(sql.toString(), qryDto);
		if (batchSize < 0) {
			batchSize = totalCount;
		}
		if (totalCount == 0) {
			orderNoByteDto.setTotalSize(0);
			return orderNoByteDto;
		}
		// 设置总页数
		orderNoByteDto.setTotalSize((int) Math.ceil((double) totalCount / batchSize));
		int startNum = 0;
		int rowCount = 0;
		// Pages are clamped the same way as the other queries. With 10 rows and batch 4 there are
		// 3 pages, and page 3 reads 2 rows from offset 8.
		if (pageIndex < orderNoByteDto.getTotalSize()) {
			rowCount = batchSize;
		} else {
			pageIndex = orderNoByteDto.getTotalSize();
			rowCount = totalCount - (pageIndex - 1) * batchSize;
		}
		orderNoByteDto.setPageIndex(pageIndex);
		orderNoByteDto.setPageSize(batchSize);
		orderNoByteDto.setTotalRecords(totalCount);
		try {
			conn = getConnection();
			conn.setAutoCommit(true);
			stmt = conn.prepareCall(DAOUtils.populateQuerySQL(sql.toString(),
					(pageIndex - 1) * batchSize, rowCount, conn));
			stmt.setInt(1, pageIndex);
			stmt.setInt(2, batchSize);
			stmt.setString(3, sql.toString());
			rs = stmt.executeQuery();
			// The mapper reads only the five customer-order columns, so the caller's select list
			// needs CUST_ORDER_CODE, ID, CURRENT_SO_NUM, CUST_SO_NUM and ORDER_XML_ID.
			orderNoByteDto.setCustOrderNoByteDtos((CustOrderNoByteDto[]) getCustOrdersFromRs(rs)
					.toArray(new CustOrderNoByteDto[0]));
			DAOUtils.dropDataPageTempTable(conn);
		} finally {
			conn.setAutoCommit(false);
			cleanUp(conn, stmt, null, rs);
		}
		return orderNoByteDto;
	}
	
	/**
	 * Maps each row to a CustOrderNoByteDto with its code, ID and count columns. Numeric columns
	 * are read as objects and converted through LongUtils.valueOf, and an empty result set yields
	 * an empty collection.
	 */
	private Collection getCustOrdersFromRs(ResultSet rs) throws SQLException {
		Collection custOrders = new ArrayList();
		CustOrderNoByteDto custOrderDto = null;

		while (rs.next()) {
			custOrderDto = new CustOrderNoByteDto();
			custOrderDto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
			custOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
			custOrderDto.setCurrentSoNum(LongUtils.valueOf(rs.getObject("CURRENT_SO_NUM")));
			custOrderDto.setCustSoNum(LongUtils.valueOf(rs.getObject("CUST_SO_NUM")));
			custOrderDto.setOrderXmlId(LongUtils.valueOf(rs.getObject("ORDER_XML_ID")));
			custOrders.add(custOrderDto);
		}
		return custOrders;
	}
	
	/**
	 * 根据传入的SQL和查询条件分页查询集团服务订单
	 */
	public GroupServiceOrderPageDto queryGroupServiceOrderByCondEX_(StringBuffer sql, QryConditionDto qryDto,
			int pageIndex, int batchSize) throws RequiredException, SystemException, SQLException {

		// groupTypeHm is loaded only here and not by queryDomainTables.
		// getGroupServiceOrdersFromRs depends on this load having run first on the same instance.
		try {
			ToolQuery tq = new ToolQuery();
			groupTypeHm = tq.qryDomainTableHm("PM_PROD_GROUP_TYPE",
					"PROD_GROUP_TYPE", "PROD_GROUP_TYPE_NAME");
		} catch (UOSException e) {
			throw new SQLException(e.getMessage());
		}
		
		Connection conn = null;
		CallableStatement stmt = null;
		ResultSet rs = null;
		GroupServiceOrderPageDto groupServiceOrderPageDto = new GroupServiceOrderPageDto();

		// Unlike the customer-order query, no exclusion and no ORDER BY are appended, so the
		// caller's SQL fixes the row order.
		sql.append(getWhereStr(qryDto));

		// 获取该查询条件的订单总数
		int totalCount = getOrderListCount(sql.toString(), qryDto);
		if (batchSize < 0) {
			batchSize = totalCount;
		}
		if (totalCount == 0) {
			groupServiceOrderPageDto.setTotalSize(0);
			return groupServiceOrderPageDto;
		}
		// 设置总页数
		groupServiceOrderPageDto.setTotalSize((int) Math.ceil((double) totalCount / batchSize));
		int startNum = 0;
		int rowCount = 0;
		if (pageIndex < groupServiceOrderPageDto.getTotalSize()) {
			rowCount = batchSize;
		} else {
			pageIndex = groupServiceOrderPageDto.getTotalSize();
			rowCount = totalCount - (pageIndex - 1) * batchSize;
		}
		groupServiceOrderPageDto.setPageIndex(pageIndex);
		groupServiceOrderPageDto.setPageSize(batchSize);
		groupServiceOrderPageDto.setTotalRecords(totalCount);
		try {
			conn = getConnection();
			conn.setAutoCommit(true);
			stmt = conn.prepareCall(DAOUtils.populateQuerySQL(sql.toString(),
					(pageIndex - 1) * batchSize, rowCount, conn));
			stmt.setInt(1, pageIndex);
			stmt.setInt(2, batchSize);
			stmt.setString(3, sql.toString());
			rs = stmt.executeQuery();
			// No todayTime-based timing is computed for group orders, which is why
			// queryDomainTables is not called here.
			groupServiceOrderPageDto.setGroupServiceOrderDtos((GroupServiceOrderDto[]) getGroupServiceOrdersFromRs(rs)
					.toArray(new GroupServiceOrderDto[0]));
			DAOUtils.dropDataPageTempTable(conn);
		} finally {
			conn.setAutoCommit(false);
			cleanUp(conn, stmt, null, rs);
		}
		return groupServiceOrderPageDto;
	}
	
	/**
	 * Maps each group service order row, turning PROD_GROUP_TYPE into a name through groupTypeHm.
	 */
	private Collection getGroupServiceOrdersFromRs(ResultSet rs) throws SQLException {
		Collection groupServiceOrders = new ArrayList();
		GroupServiceOrderDto groupServiceOrderDto = null;

		while (rs.next()) {
			groupServiceOrderDto = new GroupServiceOrderDto();
			groupServiceOrderDto.setGroupOrderCode(rs.getString("GROUP_ORDER_CODE"));
			// getLong returns 0 for SQL NULL, so a missing ID, main order ID, order number or
			// group ID comes out as Long 0 rather than null.
			groupServiceOrderDto.setId(new Long(rs.getLong("ID")));
			groupServiceOrderDto.setMainServiceOrderId(new Long(rs.getLong("MAIN_SERVICE_ORDER_ID")));
			groupServiceOrderDto.setOrderNum(new Long(rs.getLong("ORDER_NUM")));
			// A type code missing from groupTypeHm leaves the type name null.
			groupServiceOrderDto.setProdGroupTypeName((String)groupTypeHm.get(rs.getString("PROD_GROUP_TYPE")));
			groupServiceOrderDto.setProdInstGroupId(new Long(rs.getLong("PROD_INST_GROUP_ID")));
			groupServiceOrderDto.setSynchFlag(rs.getString("SYNCH_FLAG"));
			groupServiceOrders.add(groupServiceOrderDto);
		}
		return groupServiceOrders;
	}
	
	/**
	 * Lists the service orders attached to one group service order, newest first, as one page.
	 */
	public OrderPageDto queryServiceOrderDtoByGroupOrderIdPage(
			long groupServiceOrderId, int pageIndex, int batchSize)
			throws SQLException, RequiredException, SystemException {
		Connection conn = null;
		CallableStatement stmt = null;
		ResultSet rs = null;
		queryDomainTables();
		OrderPageDto orderPageDto = new OrderPageDto();
		// The select list carries the SLA grades from OM_SO_SLA and the customer order code from
		// OM_CUST_ORDER, matching what getResultFromRs reads. The suspend columns are not
		// selected, so the mapper is called with a null condition.
		StringBuffer sql = new StringBuffer("SELECT OO.ID,OO.AREA_ID,OO.ORDER_CODE," +
				"OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.PROCESSINSTANCEID, ");
		sql.append(" OO.ORDER_CLASS,OO.ORDER_TITLE,OO.SERVICE_ID,OSO.CUST_ORDER_ID,"
					+ "OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,OSO.CRM_SO_ID,");
		sql.append(" OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,"
						+ "OSO.OLD_INDEP_PROD_ID,");
			sql.append(" OCO.CUST_SO_NUM,OCO.CUST_ORDER_CODE,UA.AREA_NAME,PS.NAME SERVICE_NAME,");
			sql.append(" OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.LIMIT_VALUE,OO.ALERT_VALUE,"
							+ "OO.CREATE_DATE,");
			sql.append(" OO.STATE_DATE,OO.FINISH_DATE,OO.ALERT_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,"
							+ "OO.TIME_UNIT");
			sql.append(" FROM OM_ORDER OO ");
			sql.append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ");
			sql.append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ");
			sql.append(" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ");
			sql.append(" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ");
			sql.append(" JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ");
			sql.append(" JOIN OM_GROUP_ORDER_RELA OGOR ON OSO.ID=OGOR.SERVICE_ORDER_ID ");
			// The group ID is a Java long, so only a number can appear in the text. The LEFT JOIN
			// on OM_SO_SLA keeps orders that have no SLA row, and their grades map to null.
			sql.append(" WHERE OGOR.GROUP_SERVICE_ORDER_ID=" + groupServiceOrderId + " ORDER BY OO.CREATE_DATE DESC");
		logger.debug("sql:" + sql.toString());
		// 获取该查询条件的订单总数
		Long totalCount = null;
		// The count is taken from the SQL text alone; the id argument is passed along with it.
		int totalSize = getServiceOrderDtoByGroupOrderIdCount(sql.toString(),
				groupServiceOrderId);
		if (batchSize < 0) {
			batchSize = totalSize;
		}
		// On an empty result, only the total record count is set to 0 before returning; the page
		// count is left as the DTO's default.
		if (totalSize == 0) {
			orderPageDto.setTotalRecords(0);
			return orderPageDto;
		}
		// 设置总页数
		orderPageDto.setTotalSize((int) Math.ceil((double) totalSize
				/ batchSize));
		int startNum = 0;
		int rowCount = 0;
		if (pageIndex < orderPageDto.getTotalSize()) {
			rowCount = batchSize;
		} else {
			pageIndex = orderPageDto.getTotalSize();
			rowCount = totalSize - (pageIndex - 1) * batchSize;
		}
		orderPageDto.setPageIndex(pageIndex);
		orderPageDto.setTotalRecords(totalSize);
		orderPageDto.setPageSize(batchSize);
		try {
			conn = getConnection();
			conn.setAutoCommit(true);
			stmt = conn.prepareCall(DAOUtils.populateQuerySQL(sql.toString(),
					(pageIndex - 1) * batchSize, rowCount, conn));
			stmt.setInt(1, pageIndex);
			stmt.setInt(2, batchSize);
			stmt.setString(3, sql.toString());
			rs = stmt.executeQuery();
			// A null qryDto makes getResultFromRs skip the suspend-order columns, which this
			// select list does not include.
			orderPageDto.setOrderDtos((OrderDto[]) getResultFromRs(rs, null)
					.toArray(new OrderDto[0]));
			DAOUtils.dropDataPageTempTable(conn);
		} finally {
			conn.setAutoCommit(false);
			cleanUp(conn, stmt, null, rs);
		}
		return orderPageDto;
	}
	
	/**
	 * Counts the rows of sql by running the statement that DAOUtils.preparedCalculateSQL derives
	 * from it and reading column 1 of the first row.
	 */
	public int getServiceOrderDtoByGroupOrderIdCount(String sql, long id)
			throws DAOSysException, SQLException {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// The derived statement is prepared with no bound parameters, so sql must already contain
		// every value as literal text.
		String calculateStr = DAOUtils.preparedCalculateSQL(sql);
		try {
			conn = getConnection();
			stmt = conn.prepareStatement(calculateStr);
			rs = stmt.executeQuery();
			// The first row is read without checking next(), so the derived statement is expected
			// to return exactly one row.
			rs.next();
			int count = rs.getInt(1);
			rs.close();
			return count;
		} finally {
			cleanUp(conn, null, stmt, rs);
		}
	}
	
	/**
	 * Maps each row into an OrderDto with nested ServiceOrderDto, SoSlaDto and CustOrderNoByteDto,
	 * then fills the whole and remaining time. Codes for type, state, priority, class, customer
	 * type and time unit are resolved through the maps loaded by queryDomainTables.
	 */
	public Collection getResultFromRs(ResultSet rs, QryConditionDto qryDto) throws SQLException {
		Collection orders = new ArrayList();
		OrderDto orderDto = null;
		ServiceOrderDto serviceOrder = null;
		CustOrderNoByteDto custOrderNoByteDto = null;
		SoSlaDto soSlaDto = null;
		SuspendBaseOrderDto suspendBaseOrderDto = null;
		while (rs.next()) {
			orderDto = new OrderDto();
			orderDto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
			orderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
			orderDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
			orderDto.setAreaName(rs.getString("AREA_NAME"));
			orderDto.setOrderCode(rs.getString("ORDER_CODE"));
			orderDto.setOrderTitle(rs.getString("ORDER_TITLE"));
			orderDto.setOrderType(rs.getString("ORDER_TYPE"));
			// A type code with no entry in orderTypeHm sets the name to null, and the same holds
			// for the other map lookups below.
			orderDto.setOrderTypeName((String)orderTypeHm.get(rs
					.getString("ORDER_TYPE")));
			orderDto.setServiceName(rs.getString("SERVICE_NAME"));
			orderDto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
			orderDto.setOrderState(rs.getString("ORDER_STATE"));
			orderDto.setOrderStateName((String) orderStateHm.get(rs
					.getString("ORDER_STATE")));
			orderDto.setOrderPriorityName((String) orderPriorityHm.get(rs
					.getString("ORDER_PRIORITY")));
			orderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
			orderDto.setOrderClass(rs.getString("ORDER_CLASS"));
			orderDto.setOrderClassUrl((String) classUrlHm.get(rs.getString("ORDER_CLASS")));
			orderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
			orderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
			orderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
			
			// The SLA grades are copied as stored; they are not resolved through a map.
			soSlaDto = new SoSlaDto();
			soSlaDto.setMaintenanceGradeName(rs.getString("MAINTENANCE_GRADE"));
			soSlaDto.setNetworkGradeName(rs.getString("NETWORK_GRADE"));
			soSlaDto.setServiceGradeName(rs.getString("SERVICE_GRADE"));
			
			custOrderNoByteDto = new CustOrderNoByteDto();
			custOrderNoByteDto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
			
			serviceOrder = new ServiceOrderDto();
			// The customer type is stored only as its name; the code itself is not kept on the
			// ServiceOrderDto.
			serviceOrder.setCustTypeName((String) custTypeHm.get(rs
					.getString("CUST_TYPE")));
			serviceOrder.setAccNbr(rs.getString("ACC_NBR"));
			serviceOrder.setCrmSoId(rs.getString("CRM_SO_ID"));
			orderDto.setServiceOrderDto(serviceOrder);
			orderDto.setTimeUnitName((String) timeUnitHm.get(rs.getString("TIME_UNIT")));
			orderDto.setTimeUnit(rs.getString("TIME_UNIT"));
			orderDto.setOrderState(rs.getString("ORDER_STATE"));
			orderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
			orderDto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
			orderDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
			orderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
			// The suspend-order columns are read only when reason IDs were set. That matches
			// createOrderQuerySQL, which selects those columns under the same condition; reading
			// them from other SQL would throw SQLException.
			if(qryDto != null && qryDto.getReasonIds() != null){
				suspendBaseOrderDto = new SuspendBaseOrderDto();
				suspendBaseOrderDto.setReturnReasonId(LongUtils.valueOf(rs.getObject("RETURN_REASON_ID")));
				suspendBaseOrderDto.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
				suspendBaseOrderDto.setReasonTypeName((String)reasonTypeHm.get(rs.getString("REASON_TYPE")));
				suspendBaseOrderDto.setId(new Long(rs.getLong("SUSPEND_ORDER_ID")));
				suspendBaseOrderDto.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
				orderDto.setSuspendBaseOrderDto(suspendBaseOrderDto);
			}
			// This needs TIME_UNIT, ORDER_STATE, LIMIT_VALUE, STATE_DATE and CREATE_DATE already
			// set on orderDto, so it has to stay after those setters.
			setWholeLeftTime(orderDto);
			serviceOrder.setSoSlaDto(soSlaDto);
			orderDto.setCustOrderNoByteDto(custOrderNoByteDto);
			orders.add(orderDto);
		}
		return orders;
	}
	
	/**
	 * Builds a filtered, paged list of resource change orders from named Param values. Each filter
	 * applies only when its value is non-null and not blank. The lookup for every name used here
	 * is repeated for each condition, so each name must be present in params.
	 */
	public ResChangeOrderPageDto queryResChangeOrderByCond(Param[] params,
			int pageIndex, int batchSize) throws RequiredException,
			SystemException, SQLException, ParseException, DAOSysException {
		Connection conn = null;
		CallableStatement stmt = null;
		ResultSet rs = null;

		// Date inputs are parsed and re-formatted with this pattern so the text placed in CONVERT
		// has a fixed layout. Input that does not start with a date in this form throws
		// ParseException.
		DateFormat cal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		ResChangeOrderPageDto resPage = new ResChangeOrderPageDto();
		String sql = "SELECT DISTINCT ORCO.ID,ORCO.RES_MODIFY,ORCO.RETURN_REASON_ID,"
				+ "ORCO.RES_MODIFY_REASON,ORCO.START_ORG,ORCO.START_STAFF,ORCO.CONFIRM_ORG,"
				+ "ORCO.CONFIRM_STAFF,ORCO.IS_OK,ORCO.COMMENTS,ORCO.CREATE_DATE,ORCO.STATE,"
				+ "ORM.RES_MODIFY_NAME,URR.RETURN_REASON_NAME,US.STAFF_NAME START_STAFF_NAME,"
				+ "USS.STAFF_NAME CONFIRM_STAFF_NAME,UO.ORG_NAME START_ORG_NAME,"
				+ "UOO.ORG_NAME CONFIRM_ORG_NAME,UA.AREA_NAME,PS.NAME SERVICE_NAME,"
				+ "OO.ORDER_CODE,OO.ORDER_TITLE"
				+ " FROM OM_RES_CHANGE_ORDER ORCO "
				+ "LEFT JOIN OM_ORDER OO ON ORCO.ID=OO.ID "
				+ "LEFT JOIN UOS_AREA UA ON UA.AREA_ID=OO.AREA_ID "
				+ "LEFT JOIN PM_SERVICE PS ON PS.ID=OO.SERVICE_ID "
				+ "LEFT JOIN OM_RES_MODIFY ORM ON ORM.RES_MODIFY=ORCO.RES_MODIFY "
				+ "LEFT JOIN UOS_RETURN_REASON URR ON URR.ID=ORCO.RETURN_REASON_ID "
				+ "LEFT JOIN UOS_STAFF US ON US.STAFF_ID=ORCO.START_STAFF "
				+ "LEFT JOIN UOS_STAFF USS ON USS.STAFF_ID=ORCO.CONFIRM_STAFF "
				+ "LEFT JOIN UOS_ORG UO ON UO.ORG_ID=ORCO.START_ORG "
				+ "LEFT JOIN UOS_ORG UOO ON UOO.ORG_ID=ORCO.CONFIRM_ORG ";

		// An access-number filter needs the service-order join before WHERE. The matching LIKE
		// condition and the UNION branch are appended last, at the ACC_NBR check further down.
		if (Param.findParam(params, "ACC_NBR").getParamValues()[0] != null
				&& !Param.findParam(params, "ACC_NBR").getParamValues()[0]
						.trim().equals("")) {
			sql += "JOIN OM_RCO_SUB ORS ON ORS.RES_CHANGE_ORDER_ID=ORCO.ID "
					+ " JOIN OM_SERVICE_ORDER OSO ON OSO.ID=ORS.SERVICE_ORDER_ID";
		}
		// AREA_IDS is always used and is wrapped in parentheses here, so it is expected as plain
		// numbers such as "1,2", which becomes "IN (1,2)". Blank or non-numeric text throws
		// NumberFormatException.
		sql += " WHERE OO.AREA_ID IN ("
				+ toIdList(Param.findParam(params, "AREA_IDS").getParamValues()[0])
				+ ") ";

		// STATES is a list of text codes. The IN clause supplies the outer quotes and
		// escapeSqlLiteralList handles the inner text, so "10A','10C" is the shape that yields two
		// values.
		if (Param.findParam(params, "STATES").getParamValues()[0] != null
				&& !Param.findParam(params, "STATES").getParamValues()[0]
						.trim().equals("")) {
			sql += " AND ORCO.STATE IN ('"
					+ escapeSqlLiteralList(Param.findParam(params, "STATES").getParamValues()[0])
					+ "')";
		}
		if (Param.findParam(params, "START_STAFF_NAME").getParamValues()[0] != null
				&& !Param.findParam(params, "START_STAFF_NAME")
						.getParamValues()[0].trim().equals("")) {
			// Despite the parameter names, the staff and org filters match on the ID columns with
			// a substring LIKE, so a value of 12 also matches ID 312.
			sql += " AND US.STAFF_ID LIKE '%"
					+ escapeSqlLiteral(Param.findParam(params, "START_STAFF_NAME")
							.getParamValues()[0]) + "%'";
		}
		if (Param.findParam(params, "START_ORG_NAME").getParamValues()[0] != null
				&& !Param.findParam(params, "START_ORG_NAME").getParamValues()[0]
						.trim().equals("")) {
			sql += " AND UO.ORG_ID LIKE '%"
					+ escapeSqlLiteral(Param.findParam(params, "START_ORG_NAME")
							.getParamValues()[0]) + "%'";
		}
		if (Param.findParam(params, "CONFIRM_STAFF_NAME").getParamValues()[0] != null
				&& !Param.findParam(params, "CONFIRM_STAFF_NAME")
						.getParamValues()[0].trim().equals("")) {
			sql += " AND USS.STAFF_ID LIKE '%"
					+ escapeSqlLiteral(Param.findParam(params, "CONFIRM_STAFF_NAME")
							.getParamValues()[0]) + "%'";
		}
		if (Param.findParam(params, "CONFIRM_ORG_NAME").getParamValues()[0] != null
				&& !Param.findParam(params, "CONFIRM_ORG_NAME")
						.getParamValues()[0].trim().equals("")) {
			sql += " AND UOO.ORG_ID LIKE '%"
					+ escapeSqlLiteral(Param.findParam(params, "CONFIRM_ORG_NAME")
							.getParamValues()[0]) + "%'";
		}
		if (Param.findParam(params, "RES_MODIFY_REASON").getParamValues()[0] != null
				&& !Param.findParam(params, "RES_MODIFY_REASON")
						.getParamValues()[0].trim().equals("")) {
			sql += " AND ORCO.RES_MODIFY_REASON LIKE '%"
					+ escapeSqlLiteral(Param.findParam(params, "RES_MODIFY_REASON")
							.getParamValues()[0]) + "%'";
		}
		if (Param.findParam(params, "RES_CHG_ORDER_CODE").getParamValues()[0] != null
				&& !Param.findParam(params, "RES_CHG_ORDER_CODE")
						.getParamValues()[0].trim().equals("")) {
			sql += " AND OO.ORDER_CODE LIKE '%"
					+ escapeSqlLiteral(Param.findParam(params, "RES_CHG_ORDER_CODE")
							.getParamValues()[0]) + "%'";
		}

		if (Param.findParam(params, "RES_CHG_ORDER_TITLE").getParamValues()[0] != null
				&& !Param.findParam(params, "RES_CHG_ORDER_TITLE")
						.getParamValues()[0].trim().equals("")) {
			sql += " AND OO.ORDER_TITLE LIKE '%"
					+ escapeSqlLiteral(Param.findParam(params, "RES_CHG_ORDER_TITLE")
							.getParamValues()[0]) + "%'";
		}

		if (Param.findParam(params, "RETURN_REASON_IDS").getParamValues()[0] != null
				&& !Param.findParam(params, "RETURN_REASON_IDS")
						.getParamValues()[0].trim().equals("")) {
			// Return reason IDs go through toIdList, so only numbers reach the IN list.
			sql += " AND URR.ID IN ("
					+ toIdList(Param.findParam(params, "RETURN_REASON_IDS")
							.getParamValues()[0]) + ")";
		}
		if (Param.findParam(params, "RES_MODIFYS").getParamValues()[0] != null
				&& !Param.findParam(params, "RES_MODIFYS")
						.getParamValues()[0].trim().equals("")) {
			// One single quote is stripped from each end first, so a value given as "'A','B'"
			// becomes "A','B" before escaping and is wrapped in quotes once, not twice.
			sql += " AND ORCO.RES_MODIFY IN ("
					+ "'" + escapeSqlLiteralList(Param.findParam(params, "RES_MODIFYS")
							.getParamValues()[0].trim().replaceAll("^'|'$", "")) + "')";
		}

		if (Param.findParam(params, "ISOK").getParamValues()[0] != null
				&& !Param.findParam(params, "ISOK").getParamValues()[0].trim()
						.equals("")) {
			sql += " AND ORCO.IS_OK IN ('"
					+ escapeSqlLiteralList(Param.findParam(params, "ISOK").getParamValues()[0])
					+ "')";
		}
		if (Param.findParam(params, "START_DATE").getParamValues()[0] != null
				&& !Param.findParam(params, "START_DATE").getParamValues()[0]
						.trim().equals("")) {
			// Parsing and then formatting normalises the text: text after the seconds is dropped,
			// and out-of-range fields roll over under the default lenient parsing.
			String date = cal.format(cal.parse(Param.findParam(params, "START_DATE")
					.getParamValues()[0]));
			sql += " AND ORCO.CREATE_DATE >= CONVERT(DATETIME,'" + date
					+ "',102) ";
		}
		if (Param.findParam(params, "END_DATE").getParamValues()[0] != null
				&& !Param.findParam(params, "END_DATE").getParamValues()[0]
						.trim().equals("")) {
			String date = cal.format(cal.parse(Param.findParam(params, "END_DATE")
					.getParamValues()[0]));
			sql += " AND ORCO.CREATE_DATE <= CONVERT(DATETIME,'" + date
					+ "',102) ";
		}
		// With an access number, the first branch keeps change orders whose service order's
		// OSO.ACC_NBR contains the number. getSql then appends a UNION branch that finds them
		// through the product-instance number instead. UNION removes rows that both branches
		// return.
		if (Param.findParam(params, "ACC_NBR").getParamValues()[0] != null
				&& !Param.findParam(params, "ACC_NBR").getParamValues()[0]
						.trim().equals("")) {
			sql += " AND OSO.ACC_NBR LIKE '%"
					+ escapeSqlLiteral(Param.findParam(params, "ACC_NBR").getParamValues()[0])
					+ "%'";
			// The UNION branch repeats every filter above so that both halves select the same set
			// of change orders, apart from the number match.
			sql += getSql(params);
		}
		// The count runs over the whole text, including any UNION, so paging covers the combined
		// rows.
		int totalCount = getResChangeOrderListCount(sql, params);
		if (batchSize < 0) {
			batchSize = totalCount;
		}
		if (totalCount == 0) {
			resPage.setTotalSize(0);
			return resPage;
		}
		// 设置总页数
		resPage
				.setTotalSize((int) Math.ceil((double) totalCount / batchSize));
		int startNum = 0;
		int rowCount = 0;
		if (pageIndex < resPage.getTotalSize()) {
			rowCount = batchSize;
		} else {
			pageIndex = resPage.getTotalSize();
			rowCount = totalCount - (pageIndex - 1) * batchSize;
		}
		resPage.setPageIndex(pageIndex);
		resPage.setPageSize(batchSize);
		resPage.setTotalRecords(totalCount);
		ResChangeOrderDto resChangeOrderDto = null;
		List list = new ArrayList();
		try {
			conn = getConnection();
			conn.setAutoCommit(true);
			stmt = conn.prepareCall(DAOUtils.populateQuerySQL(sql.toString(),
					(pageIndex - 1) * batchSize, rowCount, conn));
			stmt.setInt(1, pageIndex);
			stmt.setInt(2, batchSize);
			stmt.setString(3, sql.toString());
			rs = stmt.executeQuery();
			while (rs.next()) {
				resChangeOrderDto = new ResChangeOrderDto();
				resChangeOrderDto
						.setId(new Long(rs.getLong("ID")));
				resChangeOrderDto.setAreaName(rs.getString("AREA_NAME"));
				resChangeOrderDto.setComments(rs.getString("COMMENTS"));
				resChangeOrderDto.setConfirmOrgname(rs.getString("CONFIRM_ORG_NAME"));
				resChangeOrderDto.setConfirmStaffName(rs.getString("CONFIRM_STAFF_NAME"));
				resChangeOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				resChangeOrderDto.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
				resChangeOrderDto.setResChgOrderCode(rs.getString("ORDER_CODE"));
				resChangeOrderDto.setResChgOrderTitle(rs.getString("ORDER_TITLE"));
				resChangeOrderDto.setResModifyName(rs.getString("RES_MODIFY_NAME"));
				resChangeOrderDto.setResModifyReason(rs.getString("RES_MODIFY_REASON"));
				resChangeOrderDto.setServiceName(rs.getString("SERVICE_NAME"));
				resChangeOrderDto.setStartOrgName(rs.getString("START_ORG_NAME"));
				resChangeOrderDto.setStartStaffName(rs.getString("START_STAFF_NAME"));
				// IS_OK "Y" is shown as passed; any other value, including null, is shown as not
				// passed.
				if (rs.getString("IS_OK") != null&& rs.getString("IS_OK").equals("Y")) {
					resChangeOrderDto.setIsOk("通过");
				} else {
					resChangeOrderDto.setIsOk("不通过");
				}
				// State 10A is shown as in progress, 10C as archived, and every other state as
				// cancelled.
				if(rs.getString("STATE").equals("10A")){
					resChangeOrderDto.setState("处理中");
				}else if(rs.getString("STATE").equals("10C")){
					resChangeOrderDto.setState("已归档");
				}else{
					resChangeOrderDto.setState("已取消");
				}
				list.add(resChangeOrderDto);
			}
			// Rows are collected into a list first and then copied into an array sized to match.
			resPage.setResChangeOrderDtos((ResChangeOrderDto[]) list
					.toArray(new ResChangeOrderDto[list.size()]));
			DAOUtils.dropDataPageTempTable(conn);
		} finally {
			conn.setAutoCommit(false);
			cleanUp(conn, stmt, null, rs);
		}
		return resPage;
	}
	
	/**
	 * Builds the " UNION SELECT ..." branch for an access-number search. Its select list matches
	 * the main query column for column, which UNION requires.
	 */
	private String getSql(Param[] params) throws ParseException{
		String sql = "";
		DateFormat cal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Rows are reached through OM_RCO_SUB and the product-instance number link in state 10A,
		// so a change order matches by the current number of the instance rather than by the
		// number stored on the service order.
		sql = " UNION SELECT DISTINCT ORCO.ID,ORCO.RES_MODIFY,ORCO.RETURN_REASON_ID,"
			+ "ORCO.RES_MODIFY_REASON,ORCO.START_ORG,ORCO.START_STAFF,ORCO.CONFIRM_ORG,"
			+ "ORCO.CONFIRM_STAFF,ORCO.IS_OK,ORCO.COMMENTS,ORCO.CREATE_DATE,ORCO.STATE,"
			+ "ORM.RES_MODIFY_NAME,URR.RETURN_REASON_NAME,US.STAFF_NAME START_STAFF_NAME,"
			+ "USS.STAFF_NAME CONFIRM_STAFF_NAME,UO.ORG_NAME START_ORG_NAME,"
			+ "UOO.ORG_NAME CONFIRM_ORG_NAME,UA.AREA_NAME,PS.NAME SERVICE_NAME,"
			+ "OO.ORDER_CODE,OO.ORDER_TITLE"
			+ " FROM OM_RES_CHANGE_ORDER ORCO "
			+ "LEFT JOIN OM_ORDER OO ON ORCO.ID=OO.ID "
			+ "LEFT JOIN UOS_AREA UA ON UA.AREA_ID=OO.AREA_ID "
			+ "LEFT JOIN PM_SERVICE PS ON PS.ID=OO.SERVICE_ID "
			+ "LEFT JOIN OM_RES_MODIFY ORM ON ORM.RES_MODIFY=ORCO.RES_MODIFY "
			+ "LEFT JOIN UOS_RETURN_REASON URR ON URR.ID=ORCO.RETURN_REASON_ID "
			+ "LEFT JOIN UOS_STAFF US ON US.STAFF_ID=ORCO.START_STAFF "
			+ "LEFT JOIN UOS_STAFF USS ON USS.STAFF_ID=ORCO.CONFIRM_STAFF "
			+ "LEFT JOIN UOS_ORG UO ON UO.ORG_ID=ORCO.START_ORG "
			+ "LEFT JOIN UOS_ORG UOO ON UOO.ORG_ID=ORCO.CONFIRM_ORG "
			+ "JOIN OM_RCO_SUB ORS ON ORS.RES_CHANGE_ORDER_ID=ORCO.ID "
			+ " JOIN PM_INDEP_PROD_INST_NBR PIN ON PIN.INDEP_PROD_INST_ID=ORS.INDEP_PROD_INST_ID"
			+ " AND PIN.STATE='10A' JOIN PM_NBR PN ON PN.ID=PIN.NBR_ID"
			+" WHERE OO.AREA_ID IN ("
			+ toIdList(Param.findParam(params, "AREA_IDS").getParamValues()[0])
			+ ") ";

	// These conditions repeat the main query's filters in the same order. A filter changed there
	// must be changed here too, or the two halves of the UNION select different change orders.
	if (Param.findParam(params, "STATES").getParamValues()[0] != null
			&& !Param.findParam(params, "STATES").getParamValues()[0]
					.trim().equals("")) {
		sql += " AND ORCO.STATE IN ('"
				+ escapeSqlLiteralList(Param.findParam(params, "STATES").getParamValues()[0])
				+ "')";
	}
	if (Param.findParam(params, "START_STAFF_NAME").getParamValues()[0] != null
			&& !Param.findParam(params, "START_STAFF_NAME")
					.getParamValues()[0].trim().equals("")) {
		sql += " AND US.STAFF_ID LIKE '%"
				+ escapeSqlLiteral(Param.findParam(params, "START_STAFF_NAME")
						.getParamValues()[0]) + "%'";
	}
	if (Param.findParam(params, "START_ORG_NAME").getParamValues()[0] != null
			&& !Param.findParam(params, "START_ORG_NAME").getParamValues()[0]
					.trim().equals("")) {
		sql += " AND UO.ORG_ID LIKE '%"
				+ escapeSqlLiteral(Param.findParam(params, "START_ORG_NAME")
						.getParamValues()[0]) + "%'";
	}
	if (Param.findParam(params, "CONFIRM_STAFF_NAME").getParamValues()[0] != null
			&& !Param.findParam(params, "CONFIRM_STAFF_NAME")
					.getParamValues()[0].trim().equals("")) {
		sql += " AND USS.STAFF_ID LIKE '%"
				+ escapeSqlLiteral(Param.findParam(params, "CONFIRM_STAFF_NAME")
						.getParamValues()[0]) + "%'";
	}
	if (Param.findParam(params, "CONFIRM_ORG_NAME").getParamValues()[0] != null
			&& !Param.findParam(params, "CONFIRM_ORG_NAME")
					.getParamValues()[0].trim().equals("")) {
		sql += " AND UOO.ORG_ID LIKE '%"
				+ escapeSqlLiteral(Param.findParam(params, "CONFIRM_ORG_NAME")
						.getParamValues()[0]) + "%'";
	}
	if (Param.findParam(params, "RES_MODIFY_REASON").getParamValues()[0] != null
			&& !Param.findParam(params, "RES_MODIFY_REASON")
					.getParamValues()[0].trim().equals("")) {
		sql += " AND ORCO.RES_MODIFY_REASON LIKE '%"
				+ escapeSqlLiteral(Param.findParam(params, "RES_MODIFY_REASON")
						.getParamValues()[0]) + "%'";
	}
	if (Param.findParam(params, "RES_CHG_ORDER_CODE").getParamValues()[0] != null
			&& !Param.findParam(params, "RES_CHG_ORDER_CODE")
					.getParamValues()[0].trim().equals("")) {
		sql += " AND OO.ORDER_CODE LIKE '%"
				+ escapeSqlLiteral(Param.findParam(params, "RES_CHG_ORDER_CODE")
						.getParamValues()[0]) + "%'";
	}

	if (Param.findParam(params, "RES_CHG_ORDER_TITLE").getParamValues()[0] != null
			&& !Param.findParam(params, "RES_CHG_ORDER_TITLE")
					.getParamValues()[0].trim().equals("")) {
		sql += " AND OO.ORDER_TITLE LIKE '%"
				+ escapeSqlLiteral(Param.findParam(params, "RES_CHG_ORDER_TITLE")
						.getParamValues()[0]) + "%'";
	}
	if (Param.findParam(params, "RETURN_REASON_IDS").getParamValues()[0] != null
			&& !Param.findParam(params, "RETURN_REASON_IDS")
					.getParamValues()[0].trim().equals("")) {
		sql += " AND URR.ID IN ("
				+ toIdList(Param.findParam(params, "RETURN_REASON_IDS")
						.getParamValues()[0]) + ")";
	}
	if (Param.findParam(params, "RES_MODIFYS").getParamValues()[0] != null
			&& !Param.findParam(params, "RES_MODIFYS")
					.getParamValues()[0].trim().equals("")) {
		sql += " AND ORCO.RES_MODIFY IN ("
				+ "'" + escapeSqlLiteralList(Param.findParam(params, "RES_MODIFYS")
						.getParamValues()[0].trim().replaceAll("^'|'$", "")) + "')";
	}

	if (Param.findParam(params, "ISOK").getParamValues()[0] != null
			&& !Param.findParam(params, "ISOK").getParamValues()[0].trim()
					.equals("")) {
		sql += " AND ORCO.IS_OK IN ('"
				+ escapeSqlLiteralList(Param.findParam(params, "ISOK").getParamValues()[0])
				+ "')";
	}
	if (Param.findParam(params, "START_DATE").getParamValues()[0] != null
			&& !Param.findParam(params, "START_DATE").getParamValues()[0]
					.trim().equals("")) {
		String date = cal.format(cal.parse(Param.findParam(params, "START_DATE")
				.getParamValues()[0]));
		sql += " AND ORCO.CREATE_DATE >= CONVERT(DATETIME,'" + date
				+ "',102)";
	}
	if (Param.findParam(params, "END_DATE").getParamValues()[0] != null
			&& !Param.findParam(params, "END_DATE").getParamValues()[0]
					.trim().equals("")) {
		String date = cal.format(cal.parse(Param.findParam(params, "END_DATE")
				.getParamValues()[0]));
		sql += " AND ORCO.CREATE_DATE <= CONVERT(DATETIME,'" + date
				+ "',102)";
	}
	if (Param.findParam(params, "ACC_NBR").getParamValues()[0] != null
			&& !Param.findParam(params, "ACC_NBR").getParamValues()[0]
					.trim().equals("")) {
		// Called only when ACC_NBR is non-blank, so this condition is always appended.
		sql += " AND PN.ACC_NBR LIKE '%"
				+ escapeSqlLiteral(Param.findParam(params, "ACC_NBR").getParamValues()[0])
				+ "%'";
	}

		return sql;
		
	}
	/**
	 * Counts the rows of sql the same way getServiceOrderDtoByGroupOrderIdCount does; params is
	 * not read.
	 */
	public int getResChangeOrderListCount(String sql, Param[] params)
			throws DAOSysException, SQLException, ParseException {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// The count statement is derived from the full SQL, including any UNION branch.
		String calculateStr = DAOUtils.preparedCalculateSQL(sql);
		try {
			conn = getConnection();
			stmt = conn.prepareStatement(calculateStr.toString());

			rs = stmt.executeQuery();
			rs.next();
			int count = rs.getInt(1);
			rs.close();

			return count;
		} finally {
			cleanUp(conn, null, stmt, rs);
		}
	}
	
	/**
	 * Same mapping as getResultFromRs, with two differences: it adds the area code and the product
	 * code (PCODE), and it leaves the SLA grades empty, since the order-query SQL selects no SLA
	 * columns.
	 */
	private Collection getSQLResultFromRs(ResultSet rs, QryConditionDto qryDto)
			throws SQLException {
		Collection orders = new ArrayList();
		OrderDto orderDto = null;
		ServiceOrderDto serviceOrder = null;
		CustOrderNoByteDto custOrderNoByteDto = null;

		SoSlaDto soSlaDto = null;
		SuspendBaseOrderDto suspendBaseOrderDto = null;

		while (rs.next()) {
			orderDto = new OrderDto();
			orderDto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
			orderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
			orderDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
			orderDto.setAreaName(rs.getString("AREA_NAME"));
			// CODE comes from UOS_AREA in both statements built by queryOrderByCondPage.
			orderDto.setAreaCode(rs.getString("CODE"));
			orderDto.setOrderCode(rs.getString("ORDER_CODE"));
			orderDto.setOrderTitle(rs.getString("ORDER_TITLE"));
			orderDto.setOrderType(rs.getString("ORDER_TYPE"));
			orderDto.setOrderTypeName((String) orderTypeHm.get(rs
					.getString("ORDER_TYPE")));
			orderDto.setServiceName(rs.getString("SERVICE_NAME"));
			orderDto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
			orderDto.setOrderState(rs.getString("ORDER_STATE"));
			orderDto.setOrderStateName((String) orderStateHm.get(rs
					.getString("ORDER_STATE")));
			orderDto.setOrderPriorityName((String) orderPriorityHm.get(rs
					.getString("ORDER_PRIORITY")));
			orderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
			orderDto.setOrderClass(rs.getString("ORDER_CLASS"));
			orderDto.setOrderClassUrl((String) classUrlHm.get(rs.getString("ORDER_CLASS")));
			orderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
			orderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
			orderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
			
			soSlaDto = new SoSlaDto();
			
			custOrderNoByteDto = new CustOrderNoByteDto();
			custOrderNoByteDto.setCustOrderCode(rs
					.getString("CUST_ORDER_CODE"));

			serviceOrder = new ServiceOrderDto();
			serviceOrder.setCustTypeName((String) custTypeHm.get(rs
					.getString("CUST_TYPE")));
			serviceOrder.setAccNbr(rs.getString("ACC_NBR"));
			serviceOrder.setCrmSoId(rs.getString("CRM_SO_ID"));
			// PCODE is PM_PRODUCT.CODE aliased in the select list; it is null when the order has
			// no product row under the LEFT JOIN.
			serviceOrder.setIndepProdCode(rs.getString("PCODE"));
			orderDto.setServiceOrderDto(serviceOrder);
			orderDto.setTimeUnitName((String) timeUnitHm.get(rs.getString("TIME_UNIT")));
			orderDto.setTimeUnit(rs.getString("TIME_UNIT"));
			orderDto.setOrderState(rs.getString("ORDER_STATE"));
			orderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
			orderDto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
			orderDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
			orderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
			// 暂停撤单信息
			if (qryDto != null && qryDto.getReasonIds() != null) {
				// The suspend columns exist only when reasonIds is set, because
				// createOrderQuerySQL adds them to the select list under that same test.
				suspendBaseOrderDto = new SuspendBaseOrderDto();
				suspendBaseOrderDto.setReturnReasonId(LongUtils.valueOf(rs
						.getObject("RETURN_REASON_ID")));
				suspendBaseOrderDto.setReturnReasonName(rs
						.getString("RETURN_REASON_NAME"));
				suspendBaseOrderDto
						.setReasonTypeName((String) reasonTypeHm.get(rs
								.getString("REASON_TYPE")));
				suspendBaseOrderDto.setId(new Long(rs
						.getLong("SUSPEND_ORDER_ID")));

				suspendBaseOrderDto.setWorkOrderId(LongUtils.valueOf(rs
						.getObject("WORK_ORDER_ID")));
				orderDto.setSuspendBaseOrderDto(suspendBaseOrderDto);
			}
			// Timing uses todayTime, so queryDomainTables must have run earlier in the same call.
			setWholeLeftTime(orderDto);
			serviceOrder.setSoSlaDto(soSlaDto);
			orderDto.setCustOrderNoByteDto(custOrderNoByteDto);

			orders.add(orderDto);
		}
		return orders;
	}

	/**
	 * Builds the full order query: select list, joins, the WHERE clause from getWhereStr, and an
	 * exclusion for orders under an open resource change.
	 */
	private String createOrderQuerySQL(QryConditionDto qryDto) {
		StringBuffer sql = new StringBuffer(
				"SELECT DISTINCT  OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,"
						+ "OO.ORDER_STATE,OO.ORDER_TYPE,");
		sql.append(" OO.ORDER_CLASS,OO.ORDER_TITLE,OSO.CUST_ORDER_ID,"
				+ "OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,");
		sql.append(" OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,"
				+ "OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,");
		sql.append(" OOKI.CUST_ORDER_CODE,UA.AREA_NAME,UA.CODE,PS.NAME SERVICE_NAME,");
		sql.append(" OO.LIMIT_VALUE,OO.ALERT_VALUE,OO.STATE_DATE,OO.ALERT_DATE,"
				+ "OO.CREATE_DATE,");
		sql.append(" OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.SERVICE_ID,OO.TIME_UNIT,"
				+ "OO.PROCESSINSTANCEID,OO.FINISH_DATE,PP.CODE PCODE ");
		// The extra suspend-order columns are added together with their joins below; both depend
		// on the same reasonIds test, so either both are present or neither is.
		if (qryDto.getReasonIds() != null) {
			sql.append(",OSBO.WORK_ORDER_ID,OSBO.ID SUSPEND_ORDER_ID, OSBO.RETURN_REASON_ID,"
					+ "URR.REASON_TYPE,URR.RETURN_REASON_NAME ");
		}
		sql.append(" FROM OM_ORDER OO ");
		sql.append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ");
		sql.append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ");
		sql.append(" LEFT JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ");
		sql.append(" LEFT JOIN PM_PRODUCT PP ON PP.ID=OSO.INDEP_PROD_ID");
		sql.append(" LEFT JOIN OM_ORDER_KEY_INFO OOKI ON OO.ID = OOKI.ID");
		// This inner join on an active (10A) resource assignment keeps only orders that have one,
		// and it also drops rows whose service order is missing from the LEFT JOIN.
		sql.append(" JOIN OM_SO_RES_ASSIGN OSRA ON OSO.ID = OSRA.SERVICE_ORDER_ID AND OSRA.STATE='10A'");

		// The work-order join is added only when a work order code filter is set, because
		// getWhereStr then refers to WWO. An order with several work orders yields several rows,
		// and DISTINCT merges the ones that are identical.
		if (qryDto.getWorkOrderCode() != null) {
			sql.append(" LEFT JOIN WO_WORK_ORDER WWO ON OO.ID=WWO.BASE_ORDER_ID ");
		}
		// These are inner joins, so with reason IDs set only orders that have a suspend record
		// with a matching return reason appear.
		if (qryDto.getReasonIds() != null) {
			sql
					.append(" JOIN OM_SUSPEND_BASE_ORDER OSBO ON OSBO.ORDER_ID=OO.ID ");
			sql
					.append(" JOIN UOS_RETURN_REASON URR ON URR.ID = OSBO.RETURN_REASON_ID ");
		}
		// getWhereStr refers to aliases such as OOPM, OCO and OGSO that this FROM clause never
		// defines. Setting the filters that use those aliases makes this query fail.
		sql.append(getWhereStr(qryDto));
		// 排除资源变更单处理中且未完成的订单
		if (qryDto.getIds() == null) {
			// The exclusion is skipped when explicit IDs are requested, so asking for orders by ID
			// also returns orders under an open change.
			sql
			.append(" AND NOT EXISTS (SELECT 1 FROM OM_RCO_SUB ORS,"
							+ "OM_RES_CHANGE_ORDER ORCO,OM_ORDER OO1 WHERE");
			sql.append(" OO.ID=ORS.SERVICE_ORDER_ID AND ORS."
					+ "RES_CHANGE_ORDER_ID=ORCO.ID AND ORCO.ID=OO1.ID");
			sql.append(" AND ORCO.STATE='10A' AND OO1.ORDER_STATE!='10F')");
		}

		return sql.toString();
	}

	/**
	 * Turns each non-null field of qryDto into one condition. Numeric lists pass through toIdList,
	 * free text passes through escapeSqlLiteral, and other code lists are appended as given, so
	 * they must already be parenthesised SQL lists. The caller's FROM clause must define every
	 * alias that the chosen conditions use.
	 */
	public String getWhereStr(QryConditionDto qryDto) {
		// 格式化日期
		DateFormat cal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 格式化当前系统日期
		// dt is taken once, so every "now" comparison in the overtime conditions uses the same
		// instant. It is separate from todayTime.
		Date dt = new Date();
		// Starting with "1=1" lets each condition begin with AND, whichever conditions are
		// present.
		StringBuffer sql = new StringBuffer(" WHERE 1=1 ");

		// The staff, org and job conditions are ORed inside one parenthesis and then limited to
		// state 10A. For example, staff 7 and job 9 give "AND ( OOPM.STAFF_ID = 7 OR OOPM.JOB_ID =
		// 9 ) AND OOPM.STATE = '10A'".
		boolean hasOOPM = false;
		if (qryDto.getProjMgrId() != null) {
			sql.append(new StringBuffer().append(" AND ( OOPM.STAFF_ID = ")
					.append(toIdList(qryDto.getProjMgrId())).toString());
			hasOOPM = true;
		}
		// Each of these is compared with "=", so a list with more than one number passed through
		// toIdList produces invalid SQL here.
		if (qryDto.getProjMgrOrgId() != null) {
			if (hasOOPM)
				sql.append(" OR ");
			else
				sql.append(" AND (");
			sql.append(new StringBuffer().append(" OOPM.ORG_ID = ").append(
					toIdList(qryDto.getProjMgrOrgId())).toString());
			hasOOPM = true;
		}
		if (qryDto.getProjMgrJobId() != null) {
			if (hasOOPM)
				sql.append(" OR ");
			else
				sql.append(" AND (");
			sql.append(new StringBuffer().append(" OOPM.JOB_ID = ").append(
					toIdList(qryDto.getProjMgrJobId())).toString());
			hasOOPM = true;
		}
		// The closing parenthesis and state filter are added only when at least one manager
		// condition opened the group.
		if (hasOOPM) {
			sql.append(" ) AND OOPM.STATE = '10A' ");
		}
		// getAreaIds is expected in parentheses, for example "(1,2)", because toIdList keeps the
		// brackets and no others are added here.
		if (qryDto.getAreaIds() != null) {
			sql.append(new StringBuffer().append(" AND OO.AREA_ID IN ")
					.append(toIdList(qryDto.getAreaIds())).toString());
		}
		// Priority, state, type, customer type, certificate type, exchange, order class and
		// service order type are appended verbatim, with no parsing.
		if (qryDto.getOrderPriority() != null) {
			sql.append(new StringBuffer().append(" AND OO.ORDER_PRIORITY IN ")
					.append(qryDto.getOrderPriority()).toString());
		}
		if (qryDto.getOrderState() != null) {
			sql.append(new StringBuffer().append(" AND OO.ORDER_STATE IN ")
					.append(qryDto.getOrderState()).toString());
		}
		if (qryDto.getStartDate() != null) {
			sql.append(new StringBuffer().append(
					" AND OO.ACCEPT_DATE >= CONVERT(DATETIME,'").append(
					cal.format(qryDto.getStartDate())).append("',102) ")
					.toString());
		}
		if (qryDto.getEndDate() != null) {
			sql.append(new StringBuffer().append(
					" AND OO.ACCEPT_DATE <= CONVERT(DATETIME,'").append(
					cal.format(qryDto.getEndDate())).append("',102) ")
					.toString());
		}

		if (qryDto.getOrderType() != null) {
			sql.append(new StringBuffer().append(" AND OO.ORDER_TYPE IN ")
					.append(qryDto.getOrderType()).toString());
		}
		if (qryDto.getOrderCode() != null) {
			// A null isLike gives an exact match and any non-null value gives a substring LIKE.
			// The same switch governs every text filter below.
			if (qryDto.getIsLike() == null) {
				sql.append(new StringBuffer().append(" AND OO.ORDER_CODE = '")
						.append(escapeSqlLiteral(qryDto.getOrderCode())).append("' ").toString());
			} else {
				sql.append(new StringBuffer().append(
						" AND OO.ORDER_CODE LIKE '%").append(
						escapeSqlLiteral(qryDto.getOrderCode())).append("%' ").toString());
			}
		}
		if (qryDto.getCustGrades() != null) {
			sql.append(new StringBuffer().append(
					" AND OSO.CUST_GRADE_ID IN ").append(toIdList(qryDto.getCustGrades()))
					.toString());
		}
		if (qryDto.getCustTypes() != null) {
			sql.append(new StringBuffer().append(" AND OSO.CUST_TYPE IN")
					.append(qryDto.getCustTypes()).toString());
		}
		// Overtime "1" selects overdue orders: open orders whose limit date has passed, or
		// finished (10F) orders whose state date is later than their limit date.
		if (qryDto.getIsOverTime() != null
				&& qryDto.getIsOverTime().equals("1")) {
			sql
					.append(new StringBuffer()
							.append(
									" AND ((OO.ORDER_STATE!='10F' AND OO.LIMIT_DATE<CONVERT(DATETIME,'")
							.append(cal.format(dt)).append("',102))")
							.toString());
			sql
					.append(new StringBuffer()
							.append(
									" OR (OO.ORDER_STATE='10F' AND OO.LIMIT_DATE<OO.STATE_DATE)) ")
							.toString());
		}
		// Overtime "2" selects warning orders: open orders past their alert date that are either
		// still before their limit date or have no limit date.
		if (qryDto.getIsOverTime() != null
				&& qryDto.getIsOverTime().equals("2")) {
			sql
					.append(new StringBuffer()
							.append(
									" AND ((OO.ORDER_STATE!='10F' AND OO.ALERT_DATE<CONVERT(DATETIME,'")
							.append(cal.format(dt)).append("',102)")
							.append(" AND OO.LIMIT_DATE>CONVERT(DATETIME,'")
							.append(cal.format(dt)).append("',102)) ")
							.toString());
			sql
					.append(new StringBuffer()
							.append(
									" OR (OO.ORDER_STATE!='10F' AND OO.ALERT_DATE<CONVERT(DATETIME,'")
							.append(cal.format(dt)).append("',102)")
							.append(" AND OO.LIMIT_DATE IS NULL))").toString());

		}
		// Overtime "0" selects orders on time: open orders not yet at their alert date, finished
		// orders that met their limit, open orders with no alert date and a future limit, or
		// orders with neither date.
		if (qryDto.getIsOverTime() != null
				&& qryDto.getIsOverTime().equals("0")) {
			sql
					.append(new StringBuffer()
							.append(
									" AND ((OO.ORDER_STATE!='10F' AND OO.ALERT_DATE>CONVERT(DATETIME,'")
							.append(cal.format(dt)).append("',102))")
							.append(
									" OR (OO.ORDER_STATE='10F' AND OO.LIMIT_DATE>OO.STATE_DATE)")
							.toString());
			sql
					.append(new StringBuffer()
							.append(
									" OR (OO.ORDER_STATE!='10F' AND OO.ALERT_DATE IS NULL AND")
							.append(" OO.LIMIT_DATE>CONVERT(DATETIME,'")
							.append(cal.format(dt)).append("',102))")
							.append(
									" OR (OO.ALERT_DATE IS NULL AND OO.LIMIT_DATE IS NULL) ")
							.toString());
			// This closes the parenthesis opened by the first condition of the "0" case, because
			// that condition is split over two appends.
			sql.append(" )");
		}
		if (qryDto.getAccNbr() != null) {
			if (qryDto.getIsLike() == null) {
				sql.append(new StringBuffer().append(
						" AND OSO.ACC_NBR = '").append(escapeSqlLiteral(qryDto.getAccNbr()))
						.append("' ").toString());
			} else {
				sql.append(new StringBuffer().append(
						" AND OSO.ACC_NBR LIKE '%").append(escapeSqlLiteral(qryDto.getAccNbr()))
						.append("%' ").toString());
			}
		}
		if (qryDto.getPartyName() != null) {
			if (qryDto.getIsLike() == null) {
				sql.append(new StringBuffer().append(
						" AND OOKI.CUST_NAME = '").append(escapeSqlLiteral(qryDto.getPartyName()))
						.append("' ").toString());
			} else {
				sql.append(new StringBuffer().append(
						" AND OOKI.CUST_NAME LIKE '%").append(
						escapeSqlLiteral(qryDto.getPartyName())).append("%' ").toString());
			}
		}
		// 工单号码查询
		if (qryDto.getWorkOrderCode() != null) {
			if (qryDto.getIsLike() == null) {
				sql.append(new StringBuffer().append(
						" AND WWO.WORK_ORDER_CODE = '").append(
						escapeSqlLiteral(qryDto.getWorkOrderCode())).append("' ").toString());
			} else {
				sql.append(new StringBuffer().append(
						" AND WWO.WORK_ORDER_CODE LIKE '%").append(
						escapeSqlLiteral(qryDto.getWorkOrderCode())).append("%' ").toString());
			}
		}

		if (qryDto.getCustOrderCode() != null) {
			if (qryDto.getIsLike() == null) {
				sql.append(new StringBuffer().append(
						" AND OOKI.CUST_ORDER_CODE = '").append(
						escapeSqlLiteral(qryDto.getCustOrderCode())).append("' ").toString());
			} else {
				sql.append(new StringBuffer().append(
						" AND OOKI.CUST_ORDER_CODE LIKE '%").append(
						escapeSqlLiteral(qryDto.getCustOrderCode())).append("%' ").toString());
			}
		}

		if (qryDto.getCertTypeId() != null) {
			sql.append(new StringBuffer().append(" AND OOKI.CERT_TYPE_ID IN ")
					.append(qryDto.getCertTypeId()).toString());
		}
		if (qryDto.getCertNbr() != null) {
			if (qryDto.getIsLike() == null) {
				sql.append(new StringBuffer().append(
						" AND OOKI.CERT_NBR = '").append(escapeSqlLiteral(qryDto.getCertNbr()))
						.append("' ").toString());
			} else {
				sql.append(new StringBuffer().append(
						" AND OOKI.CERT_NBR LIKE '%").append(escapeSqlLiteral(qryDto.getCertNbr()))
						.append("%' ").toString());
			}
		}

		if (qryDto.getCustCode() != null) {
			if (qryDto.getIsLike() == null) {
				sql.append(new StringBuffer().append(
						" AND OOKI.CUST_CODE = '").append(escapeSqlLiteral(qryDto.getCustCode()))
						.append("' ").toString());
			} else {
				sql.append(new StringBuffer().append(
						" AND OOKI.CUST_CODE LIKE '%").append(escapeSqlLiteral(qryDto.getCustCode()))
						.append("%' ").toString());
			}
		}
		if (qryDto.getExchIds() != null) {
			sql.append(new StringBuffer().append(
					" AND OOKI.EXCH_ID IN  ").append(qryDto.getExchIds())
					.toString());
		}
		if (qryDto.getServiceIds() != null) {
			sql.append(new StringBuffer().append(
					" AND OO.SERVICE_ID IN  ").append(toIdList(qryDto.getServiceIds()))
					.toString());
		}
		// This keeps orders that have a work order at one of the given tache IDs whose work-order
		// state is not 10F, 10A or 10R.
		if (qryDto.getTacheIds() != null) {
			sql.append(" AND OO.ID IN (  ");
			sql
					.append(" SELECT DISTINCT(WWO.BASE_ORDER_ID) FROM WO_WORK_ORDER WWO JOIN UOS_TACHE_DEFINE UTD ON WWO.TACHE_DEFINE_ID=UTD.ID");
			sql.append(new StringBuffer().append(
					"  WHERE UTD.TACHE_ID IN ").append(toIdList(qryDto.getTacheIds()))
					.toString());
			sql.append("  AND WWO.WORK_ORDER_STATE NOT IN('10F','10A','10R')) ");
		}
		// The suspend-order filters refer to OSBO, which createOrderQuerySQL joins only when
		// reasonIds is set. For the orderAudit and orderQuery query types, the caller's SQL has to
		// provide that join.
		if (qryDto.getReasonIds() != null
				|| "orderAudit".equals(qryDto.getQueryType())
				|| "orderQuery".equals(qryDto.getQueryType())) {
			if (qryDto.getReasonIds() != null) {
				sql.append(new StringBuffer().append(
						" AND OSBO.RETURN_REASON_ID IN ").append(
						toIdList(qryDto.getReasonIds())).toString());
			}
			if (qryDto.getReturnReasonRemarks() != null) {
				if (qryDto.getIsLike() == null) {
					sql.append(" AND OSBO.RETURN_REASON_REMARKS='").append(
							escapeSqlLiteral(qryDto.getReturnReasonRemarks())).append("' ");
				} else {
					sql.append(" AND OSBO.RETURN_REASON_REMARKS LIKE '%")
							.append(escapeSqlLiteral(qryDto.getReturnReasonRemarks())).append(
									"%' ");
				}
			}
			if (qryDto.getHappenStartDate() != null) {
				sql
						.append(new StringBuffer()
								.append(
										" AND OSBO.HAPPEN_DATE >= CONVERT(DATETIME,'")
								.append(cal.format(qryDto.getHappenStartDate()))
								.append("',102) ").toString());
			}
			if (qryDto.getHappenEndDate() != null) {
				sql
						.append(new StringBuffer()
								.append(
										" AND OSBO.HAPPEN_DATE <= CONVERT(DATETIME,'")
								.append(cal.format(qryDto.getHappenEndDate()))
								.append("',102) ").toString());
			}
		}
		// The customer order ID uses "=", so it must be a single number, and the FROM clause must
		// define OCO.
		if(qryDto.getCustOrderId() != null){
			sql.append(new StringBuffer().append(" AND OCO.ID =").append(
				toIdList(qryDto.getCustOrderId())).toString());
		}
		if (qryDto.getAlertStartDate() != null) {
			sql.append(new StringBuffer().append(
					" AND OO.ALERT_DATE >= CONVERT(DATETIME,'").append(
					cal.format(qryDto.getAlertStartDate())).append("',102) ")
					.toString());
		}
		if (qryDto.getAlertEndDate() != null) {
			sql.append(new StringBuffer().append(
					" AND OO.ALERT_DATE <= CONVERT(DATETIME,'").append(
					cal.format(qryDto.getAlertEndDate())).append("',102) ")
					.toString());
		}
		if (qryDto.getLimitStartDate() != null) {
			sql.append(new StringBuffer().append(
					" AND OO.LIMIT_DATE >= CONVERT(DATETIME,'").append(
					cal.format(qryDto.getLimitStartDate())).append("',102) ")
					.toString());
		}
		if (qryDto.getLimitEndDate() != null) {
			sql.append(new StringBuffer().append(
					" AND OO.LIMIT_DATE <= CONVERT(DATETIME,'").append(
					cal.format(qryDto.getLimitEndDate())).append("',102) ")
					.toString());
		}
		if (qryDto.getOrderClass() != null) {
			sql.append(new StringBuffer().append(
					" AND OO.ORDER_CLASS IN ").append(qryDto.getOrderClass())
					.toString());
		}
		if (qryDto.getIds() != null) {
			sql.append(new StringBuffer().append(
					" AND OO.ID IN ").append(toIdList(qryDto.getIds()))
					.toString());
		}
		if (qryDto.getOrderTitle() != null) {
			if (qryDto.getIsLike() == null) {
				sql.append(new StringBuffer().append(" AND OO.ORDER_TITLE = '")
						.append(escapeSqlLiteral(qryDto.getOrderTitle())).append("' ").toString());
			} else {
				sql.append(new StringBuffer().append(
						" AND OO.ORDER_TITLE like '%").append(
						escapeSqlLiteral(qryDto.getOrderTitle())).append("%' ").toString());
			}
		}
		// Both order-date bounds also require state 10F, so setting either one restricts the
		// result to finished orders.
		if (qryDto.getOrderStartDate() != null) {
			sql
					.append(new StringBuffer().append(
							" AND (OO.STATE_DATE >= CONVERT(DATETIME,'")
							.append(cal.format(qryDto.getOrderStartDate()))
							.append("',102) AND OO.ORDER_STATE='10F') ")
							.toString());
		}
		if (qryDto.getOrderEndDate() != null) {
			sql.append(new StringBuffer().append(
					" AND (OO.STATE_DATE <= CONVERT(DATETIME,'").append(
					cal.format(qryDto.getOrderEndDate())).append(
					"',102) AND OO.ORDER_STATE='10F') ").toString());
		}

		if (qryDto.getCustManagerName() != null) {
			if (qryDto.getIsLike() == null) {
				sql.append(new StringBuffer().append(
						" AND OOKI.CUST_MANAGER_NAME = '").append(
						escapeSqlLiteral(qryDto.getCustManagerName())).append("' ").toString());
			} else {
				sql.append(new StringBuffer().append(
						" AND OOKI.CUST_MANAGER_NAME like '%").append(
						escapeSqlLiteral(qryDto.getCustManagerName())).append("%' ").toString());
			}
		}
		if (qryDto.getAcceptStaff() != null) {
			if (qryDto.getIsLike() == null) {
				sql.append(new StringBuffer().append(
						" AND OOKI.ACCEPT_STAFF_NAME = '").append(
						escapeSqlLiteral(qryDto.getAcceptStaff())).append("'").toString());
			} else {
				sql.append(new StringBuffer().append(
						" AND OOKI.ACCEPT_STAFF_NAME LIKE '%").append(
						escapeSqlLiteral(qryDto.getAcceptStaff())).append("%' ").toString());
			}
		}

		// This keeps parent orders that have at least one child order of the given class.
		if (qryDto.getChildOrderClass() != null) {
			sql.append(" AND OO.ID IN (  ");
			sql
					.append(new StringBuffer()
							.append(
									" SELECT PARENT_ORD_ID FROM OM_ORDER WHERE PARENT_ORD_ID IS NOT NULL AND ORDER_CLASS='")
							.append(escapeSqlLiteral(qryDto.getChildOrderClass()))
							.append("') ").toString());
		}
		// An empty group order code is ignored as well as null; the filter needs an OGSO alias in
		// the caller's SQL.
		if (qryDto.getGroupOrderCode() != null && !qryDto.getGroupOrderCode().equals("")) {
			if (qryDto.getIsLike() == null) {
				sql.append(new StringBuffer().append(
						" AND OGSO.GROUP_ORDER_CODE = '")
						.append(escapeSqlLiteral(qryDto.getGroupOrderCode())).append("'")
					.toString());
			} else {
				sql.append(new StringBuffer().append(
						" AND OGSO.GROUP_ORDER_CODE like '%")
						.append(escapeSqlLiteral(qryDto.getGroupOrderCode())).append("%'")
					.toString());
			}

		}
		if (qryDto.getSoType() != null) {
			sql.append(new StringBuffer().append(" AND OSO.SO_TYPE IN ")
					.append(qryDto.getSoType()).toString());
		}
		if (qryDto.getBindNbr() != null) {
			if (qryDto.getIsLike() == null) {
				sql.append(new StringBuffer().append(
						" and OSO.BIND_NBR = '")
						.append(escapeSqlLiteral(qryDto.getBindNbr())).append("' ").toString());
			} else {
				sql.append(new StringBuffer().append(
						"  and OSO.BIND_NBR like '%")
						.append(escapeSqlLiteral(qryDto.getBindNbr())).append("%' ").toString());
			}
			
		}	
		if (qryDto.getChargeNbr() != null) {
			if (qryDto.getIsLike() == null) {
				sql.append(new StringBuffer().append(
						" and OSO.CHARGE_NBR = '")
						.append(escapeSqlLiteral(qryDto.getChargeNbr())).append("' ").toString());
			} else {
				sql.append(new StringBuffer().append(
						" and  OSO.CHARGE_NBR like '%")
						.append(escapeSqlLiteral(qryDto.getChargeNbr())).append("%' ").toString());
			}
			
		}	
		
		// isBindRes "0" keeps service orders that have no resource assignment from the RIM out
		// system, and "1" keeps those that have one. Any other value adds nothing.
		if(qryDto.getIsBindRes() != null && qryDto.getIsBindRes().equals("0")){//资源未绑定
			sql.append(" AND NOT EXISTS (SELECT 1 FROM OM_SO_RES_ASSIGN OSRA,PM_RES_ASSIGN PRA" +
			" WHERE OSRA.SERVICE_ORDER_ID=OSO.ID AND OSRA.RES_ASSIGN_ID=PRA.ID AND" +
			" PRA.OUT_SYSTEM='RIM')");
		}
		if(qryDto.getIsBindRes() != null && qryDto.getIsBindRes().equals("1")){//资源已绑定
			sql.append(" AND EXISTS (SELECT 1 FROM OM_SO_RES_ASSIGN OSRA,PM_RES_ASSIGN PRA" +
			" WHERE OSRA.SERVICE_ORDER_ID=OSO.ID AND OSRA.RES_ASSIGN_ID=PRA.ID AND" +
			" PRA.OUT_SYSTEM='RIM')");
		}

		return sql.toString();
	}

	/**
	 * The where clause of this class writes its lists as text, so they take no parameters.
	 */
	protected boolean bindsListConditions() {
		return false;
	}

	/**
	 * This mapper serves queries whose SQL is supplied by the caller. On top of the common fields
	 * it reads BIND_NBR, the SLA grades, PARTY_NAME, CUST_GRADE_ID, MANAGER_NAME and
	 * ACCEPT_STAFF_NAME, so the select list must provide all of them.
	 */
	public Collection getResultFromRsByCond(ResultSet rs, QryConditionDto qryDto)
			throws SQLException {
		Collection orders = new ArrayList();
		OrderDto orderDto = null;
		ServiceOrderDto serviceOrder = null;
		CustOrderNoByteDto custOrderNoByteDto = null;
		SoSlaDto soSlaDto = null;
		SuspendBaseOrderDto suspendBaseOrderDto = null;
		while (rs.next()) {
			orderDto = new OrderDto();
			orderDto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
			orderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
			orderDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
			orderDto.setAreaName(rs.getString("AREA_NAME"));
			orderDto.setOrderCode(rs.getString("ORDER_CODE"));
			orderDto.setOrderTitle(rs.getString("ORDER_TITLE"));
			orderDto.setOrderType(rs.getString("ORDER_TYPE"));
			orderDto.setOrderTypeName((String) orderTypeHm.get(rs
					.getString("ORDER_TYPE")));
			orderDto.setServiceName(rs.getString("SERVICE_NAME"));
			orderDto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
			orderDto.setOrderState(rs.getString("ORDER_STATE"));
			orderDto.setOrderStateName((String) orderStateHm.get(rs
					.getString("ORDER_STATE")));
			orderDto.setOrderPriorityName((String) orderPriorityHm.get(rs
					.getString("ORDER_PRIORITY")));
			orderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
			orderDto.setOrderClass(rs.getString("ORDER_CLASS"));
			orderDto.setOrderClassUrl((String) classUrlHm.get(rs.getString("ORDER_CLASS")));
			orderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
			orderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
			orderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
			// The SLA grades are read here, unlike in getSQLResultFromRs, so the supplied SQL must
			// select MAINTENANCE_GRADE, NETWORK_GRADE and SERVICE_GRADE.
			soSlaDto = new SoSlaDto();
			soSlaDto.setMaintenanceGradeName(rs.getString("MAINTENANCE_GRADE"));
			soSlaDto.setNetworkGradeName(rs.getString("NETWORK_GRADE"));
			soSlaDto.setServiceGradeName(rs.getString("SERVICE_GRADE"));
			custOrderNoByteDto = new CustOrderNoByteDto();
			custOrderNoByteDto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
			serviceOrder = new ServiceOrderDto();
			serviceOrder.setCustTypeName((String) custTypeHm.get(rs
					.getString("CUST_TYPE")));
			serviceOrder.setAccNbr(rs.getString("ACC_NBR"));
			// Only this mapper fills the bind number, matching the BIND_NBR filter in getWhereStr.
			serviceOrder.setBindNbr(rs.getString("BIND_NBR"));
			serviceOrder.setCrmSoId(rs.getString("CRM_SO_ID"));
			orderDto.setServiceOrderDto(serviceOrder);
			orderDto.setTimeUnitName((String) timeUnitHm.get(rs.getString("TIME_UNIT")));
			orderDto.setTimeUnit(rs.getString("TIME_UNIT"));
			orderDto.setOrderState(rs.getString("ORDER_STATE"));
			orderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
			orderDto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
			orderDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
			orderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
			// Suspend columns are read for a reason-ID search and also for the orderAudit and
			// orderQuery query types, the same cases in which getWhereStr adds OSBO conditions.
			if (qryDto != null && (qryDto.getReasonIds() != null
					|| "orderAudit".equals(qryDto.getQueryType())
					|| "orderQuery".equals(qryDto.getQueryType()))) {
				suspendBaseOrderDto = new SuspendBaseOrderDto();
				suspendBaseOrderDto.setReturnReasonId(LongUtils.valueOf(rs
						.getObject("RETURN_REASON_ID")));
				suspendBaseOrderDto.setReturnReasonName(rs
						.getString("RETURN_REASON_NAME"));
				suspendBaseOrderDto
						.setReasonTypeName((String) reasonTypeHm.get(rs
								.getString("REASON_TYPE")));
				suspendBaseOrderDto.setReasonType(rs.getString("REASON_TYPE"));
				suspendBaseOrderDto.setId(new Long(rs
						.getLong("SUSPEND_ORDER_ID")));
				suspendBaseOrderDto.setWorkOrderId(LongUtils.valueOf(rs
						.getObject("WORK_ORDER_ID")));
				orderDto.setSuspendBaseOrderDto(suspendBaseOrderDto);
				// An audit query also needs the executor, remarks, resource code, exchange and
				// address columns in its select list.
				if ("orderAudit".equals(qryDto.getQueryType())) {

					orderDto.setExecuteStaffName(rs
							.getString("EXECUTE_STAFF_NAME"));
					orderDto.setReturnReasonRemarks(rs
							.getString("RETURN_REASON_REMARKS"));
					orderDto.setResCode(rs.getString("RES_CODE"));
					orderDto.setExchName(rs.getString("EXCH_NAME"));
					orderDto.setAddrName(rs.getString("ADDR_NAME"));

				}
			}
			setWholeLeftTime(orderDto);
			serviceOrder.setSoSlaDto(soSlaDto);
			orderDto.setCustOrderNoByteDto(custOrderNoByteDto);
			// The customer grade is stored only as its name, looked up by CUST_GRADE_ID in
			// custGradeHm, and it is null for an unknown grade.
			orderDto.setPartyName(rs.getString("PARTY_NAME"));
			orderDto.setCustGrade((String)custGradeHm.get(rs.getString("CUST_GRADE_ID")));
			orderDto.setCustManagerName(rs.getString("MANAGER_NAME"));
			orderDto.setAcceptStaff(rs.getString("ACCEPT_STAFF_NAME"));
			orders.add(orderDto);
		}
		return orders;
	}

	/**
	 * Fills the whole and remaining time strings in the order's time unit (MIN, HOR or DAY).
	 * Finished orders use the span from creation to state date; open orders use either the limit
	 * value or the limit date, measured against todayTime.
	 */
	private void setWholeLeftTime(OrderDto orderDto) {
		String timeUnit = orderDto.getTimeUnit();
		// A missing unit is stored as DAY, with its name from timeUnitHm, so later readers see the
		// unit the values were computed in.
		if (timeUnit == null) {
			timeUnit = "DAY";
			orderDto.setTimeUnit("DAY");
			orderDto.setTimeUnitName((String) timeUnitHm.get("DAY"));
		}
		// A null state is handled the same way as finished (10F).
		if (orderDto.getOrderState() == null
				|| orderDto.getOrderState().equals("10F")) {
			if (orderDto.getStateDate() != null) {
				// Elapsed minutes use integer division, so seconds are dropped: 190 minutes 59
				// seconds counts as 190.
				long createToLimit = (orderDto.getStateDate().getTime() - orderDto
						.getCreateDate().getTime())
						/ (1000 * 60);
				if (timeUnit.equals("MIN")) {
					orderDto.setWholeTime(String.valueOf(createToLimit));
				} else if (timeUnit.equals("HOR")) {
					// Hours and days are cut down, not rounded, to two decimals. 190 minutes gives
					// 190/60 = 3.166, then 316, then "3.16" hours; as days it gives 0.1319, then
					// 13, then "0.13".
					orderDto.setWholeTime(String.valueOf((int) ((double) createToLimit / 60 * 100) / 100.0));
				} else if (timeUnit.equals("DAY")) {
					orderDto.setWholeTime(String.valueOf((int) ((double) createToLimit / 1440 * 100) / 100.0));
				}
				// A finished order has no remaining time. If its unit is none of MIN, HOR or DAY,
				// the whole time stays unset.
				orderDto.setLeftTime("0");
			} else {
				logger.debug("流程已结束，但是流程状态日期为空");
			}
		} else {
			// A stored limit value is taken as already in the order's unit and becomes the whole
			// time as it stands.
			if (orderDto.getLimitValue() != null) {
				orderDto.setWholeTime(orderDto.getLimitValue().toString());
				long limitValue = orderDto.getLimitValue().longValue();
				// Elapsed minutes are counted up to todayTime, so every order in one query call is
				// measured from the same instant.
				long createToLimit = (todayTime.getTime() - orderDto
						.getCreateDate().getTime())
						/ (1000 * 60);
				if (timeUnit.equals("MIN")) {
					orderDto
							.setLeftTime(limitValue - createToLimit < 0 ? "0"
									: String.valueOf(limitValue
											- createToLimit));
				} else if (timeUnit.equals("HOR")) {
					// Both branches of the conditional have type double, so an expired limit shows
					// "0.0" here, unlike "0" for minutes. For example, a 4-hour limit after 150
					// minutes leaves 4 - 2.5, shown as "1.5".
					orderDto.setLeftTime(String.valueOf(limitValue - (double) createToLimit
							/ 60 < 0 ? 0 : (int) ((limitValue - (double) createToLimit / 60) * 100) / 100.0));
				} else if (timeUnit.equals("DAY")) {
					orderDto.setLeftTime(String.valueOf(limitValue - (double) createToLimit
							/ 1440 < 0 ? 0 : (int) ((limitValue - (double) createToLimit / 1440) * 100) / 100.0));
				}
			} else if (orderDto.getLimitDate() != null) {
				// With no limit value but a limit date, the remaining minutes run from todayTime
				// to that date. A past date is clamped to 0, and the whole time is not set.
				long limitValue = (orderDto.getLimitDate().getTime() - todayTime
						.getTime())
						/ (1000 * 60);
				if (limitValue < 0) {
					limitValue = 0;
				}
				if (timeUnit.equals("MIN")) {
					orderDto.setLeftTime(String.valueOf(limitValue));
				} else if (timeUnit.equals("HOR")) {
					// This division is not truncated. 90 minutes gives "1.5" hours and "0.0625"
					// days.
					orderDto.setLeftTime(String.valueOf((double) limitValue
							/ 60));
				} else if (timeUnit.equals("DAY")) {
					orderDto.setLeftTime(String.valueOf((double) limitValue
							/ 1440));
				}
			}
		}
	}
}
