/*
 * Searches orders, customer orders, group orders and resource change orders, and returns one page
 * of DTOs for each search. Each paged method follows the same path. It builds or extends the SQL
 * text, often through getWhereStr, gets a total row count and works out the page count, a clamped
 * page index and the row count. It then runs the text from DAOUtils.populateQuerySQL through a
 * CallableStatement and hands the ResultSet to a row mapper. The order mappers turn codes into
 * names through the HashMap fields and compute elapsed and remaining time against todayTime, so
 * queryDomainTables must run before any of them.
 */
package com.welvitor.iom.order.dao.orderqueryfinishconfirm;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.LongUtils;
import com.welvitor.bs.common.Param;
import com.welvitor.iom.datacommon.ToolQuery;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAOSybase;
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

/**
 * getConnection, cleanUp and getOrderListCount are called on this but not defined here, so they
 * come from OrderQueryFinishConfirmDAOImpl or its ancestors. The lookup maps and todayTime are
 * instance fields that every query overwrites, so one instance carries the state of its latest
 * query.
 */
public class OrderQueryFinishConfirmDAOSybase extends OrderQueryFinishConfirmDAOImpl
{

	/**
	 * Used to log each generated query text at debug level, plus the finished-order case in
	 * setWholeLeftTime where the state date is null.
	 */
	private static final Logger logger = Logger.getLogger(OrderQueryFinishConfirmDAOSybase.class);
	/**
	 * 将需要使用到的名称在此处进行赋值
	 * 
	 */
	private HashMap custTypeHm = null;
	/**
	 * These code-to-name maps are refilled by queryDomainTables. Each one maps a code column to
	 * its name column; classUrlHm maps an order class to a URL. A code that is not in a map gives
	 * a null name in the DTO rather than an error.
	 */
	private HashMap orderStateHm = null;
	private HashMap orderPriorityHm = null;
	private HashMap orderTypeHm = null;
	/**
	 * Not loaded by queryDomainTables. Only queryGroupServiceOrderByCondEX_ fills it, just before
	 * getGroupServiceOrdersFromRs reads it, so it stays null until a group query has run on this
	 * instance.
	 */
	private HashMap groupTypeHm =null;
	private HashMap timeUnitHm = null;
	private HashMap reasonTypeHm = null;
	private HashMap classUrlHm = null;
	private HashMap custGradeHm = null;   //客户等级
	// 当前时间(用于计算剩余时间)
	private Date todayTime;

	/**
	 * 此次将需要使用到对象赋值给对应的真实变量
	 * 
	 * @throws SQLException
	 * 
	 * 
	 */
	private void queryDomainTables() throws SQLException
	{
		// 首先确定当前时间
		todayTime = new Date();
		// All maps are replaced on every call. todayTime is already reset above this point. If one
		// lookup throws, the maps assigned before it are new and the later ones keep the values
		// from the previous call.
		try
		{
			ToolQuery toolQuery = new ToolQuery();
			custTypeHm = toolQuery.qryDomainTableHm("PM_CUST_TYPE", "CUST_TYPE", "CUST_TYPE_NAME");
			orderStateHm = toolQuery.qryDomainTableHm("OM_ORDER_STATE", "ORDER_STATE", "ORDER_STATE_NAME");
			orderPriorityHm = toolQuery.qryDomainTableHm("OM_ORDER_PRIORITY", "ORDER_PRIORITY", "ORDER_PRIORITY_NAME");
			orderTypeHm = toolQuery.qryDomainTableHm("OM_ORDER_TYPE", "BASE_ORDER_TYPE", "BASE_ORDER_TYPE_NAME");
			timeUnitHm = toolQuery.qryDomainTableHm("PB_TIME_UNIT", "TIME_UNIT", "TIME_UNIT_NAME") ;
			reasonTypeHm = toolQuery.qryDomainTableHm("UOS_REASON_TYPE", "REASON_TYPE", "REASON_TYPE_NAME");
			classUrlHm = toolQuery.qryDomainTableHm("OM_ORDER_CLASS", "ORDER_CLASS", "ORDER_CLASS_URL");
			custGradeHm = toolQuery.qryDomainTableHm("PM_CUST_GRADE", "ID", "GRADE_NAME");
		}
		catch (UOSException e)
		{
			
			// Only the message is carried over; the UOSException is not attached as a cause.
			// Domain-table failures therefore reach callers as plain SQLExceptions.
			throw new java.sql.SQLException(e.getMessage());
		}

	}

	/**
	 * 
	 * 已知条件查询各个工单
	 * 
	 * @throws SQLException
	 * @throws SystemException
	 * @throws RequiredException
	 */
	private OrderPageDto queryOrderByCondEx_(String sql, QryConditionDto qryConditionDto, int pageIndex, int pageSize)
			throws RequiredException, SystemException, SQLException
	{
		// Must come before getResultFromRsByCond, which reads the lookup maps and, through
		// setWholeLeftTime, the todayTime snapshot taken here.
		queryDomainTables();
		
		OrderPageDto orderPageDto = new OrderPageDto();
		int start = 0; // 开始记录行
		int count = 0; // 返回记录行
		// The query text is logged before counting, so the exact SQL is visible even when the
		// count query fails.
		logger.debug(new StringBuffer().append("querySql:").append(sql).toString());

		// The total is computed on the full query text before any paging and drives every value
		// below.
		int totalRecords = getOrderListCount(sql,qryConditionDto);
		// A negative pageSize means all rows on one page. It is replaced before the zero check, so
		// a zero total returns early and the division below never divides by zero. Example: 7 rows
		// with pageSize -1 gives pageSize 7 and one page.
		if(pageSize < 0)
			pageSize = totalRecords;
		if (totalRecords == 0)
		{
			orderPageDto.setTotalSize(0);
			return orderPageDto;
		}
		// totalSize holds the page count, not the row count. Example: 23 rows with pageSize 10
		// gives ceil(2.3) = 3 pages.
		orderPageDto.setTotalSize((int) Math.ceil( (double) totalRecords / (double) pageSize));

		// Any request at or beyond the last page is clamped to the last page. With 23 rows and
		// pageSize 10, pageIndex 5 becomes 3.
		if (pageIndex >= orderPageDto.getTotalSize())// 当跳到的页大于等于总页数时
		{
			pageIndex = orderPageDto.getTotalSize();
			// Only the last page may be short: 23 - (3 - 1) * 10 = 3 rows. When rows divide
			// evenly, e.g. 20 rows and page 2 of 2, this still gives the full 10.
			count = totalRecords - (pageIndex - 1) * pageSize;
		}
		else
		{
			count = pageSize;
		}
		orderPageDto.setPageIndex(pageIndex);
		orderPageDto.setPageSize(pageSize);
        orderPageDto.setTotalRecords(totalRecords);
		Connection connection = null;
		CallableStatement stmt = null;
		ResultSet rs = null;

		try
		{
			connection = this.getConnection();
			// Auto-commit stays on only for the paged call; the finally block switches it off
			// again before the connection goes back through cleanUp.
			connection.setAutoCommit(true);
			// The offset is (pageIndex - 1) * pageSize. For page 3 of 23 rows at size 10 that is
			// 20, with count 3.
			stmt = connection.prepareCall(DAOUtils.populateQuerySQL(sql, (pageIndex - 1) * pageSize,
					count, connection));

			// The call text from populateQuerySQL is bound with three parameters in this order:
			// page index, page size and the raw query text.
			stmt.setInt(1, pageIndex);
			stmt.setInt(2, pageSize);
			stmt.setString(3, sql);
			rs = stmt.executeQuery();
			// getResultFromRsByCond reads many columns by name, including the grade, bind number,
			// party name, manager name and accept staff columns. The caller's SQL must select
			// every one of them, or getString throws.
			Collection orderCol = this.getResultFromRsByCond(rs, qryConditionDto);
			orderPageDto.setOrderDtos((OrderDto[]) orderCol.toArray(new OrderDto[0]));
			// Runs on the same connection before cleanUp releases it, which is why it sits inside
			// the try after the rows are read.
			DAOUtils.dropDataPageTempTable(connection);
		}
		finally
		{
			// Runs even when the query throws, so the connection always has auto-commit switched
			// off before cleanUp.
			connection.setAutoCommit(false);
			this.cleanUp(connection, stmt, null, rs);
		}
		return orderPageDto;
	}

	/**
	 * 已定条件查询各个工单
	 * 
	 * @param qryConditionDto
	 * @throws SQLException
	 * @throws SystemException
	 * @throws RequiredException
	 */
	public OrderPageDto queryOrderByCondPage(QryConditionDto qryConditionDto, int pageIndex, int pageSize)
			throws RequiredException, SystemException, SQLException
	{
		// Refreshes the lookup maps and todayTime that getSQLResultFromRs and setWholeLeftTime
		// read for every row.
		queryDomainTables();
		
		String sql = "";
		// When an access number is given, this fixed query is used instead of createOrderQuerySQL
		// and getWhereStr. None of the other conditions in the DTO are applied. It matches
		// PN.ACC_NBR exactly through the product-instance number tables, and requires an
		// OM_SO_RES_ASSIGN row in state '10A'.
		if (qryConditionDto.getAccessNbr() != null)
		{
			// The NOT EXISTS tail leaves out an order that is linked through OM_RCO_SUB to a
			// resource change order in state '10A' whose own OM_ORDER row is not in state '10F'.
			// The column list matches the one getSQLResultFromRs expects, including CODE and the
			// PCODE alias.
			sql = new StringBuffer()
					.append("SELECT DISTINCT OO.ID, OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,")
					.append("OO.ORDER_STATE,OO.ORDER_TYPE,OO.ORDER_CLASS,OO.ORDER_TITLE,")
					.append("OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,")
					.append("OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,")
					.append("OSO.CRM_SO_ID,OOKI.CUST_ORDER_CODE,UA.AREA_NAME,UA.CODE,PS.NAME SERVICE_NAME,")
					.append("OO.LIMIT_VALUE, OO.ALERT_VALUE,OO.STATE_DATE,OO.FINISH_DATE,")
					.append("OO.ALERT_DATE,OO.CREATE_DATE, OO.LIMIT_DATE, OO.ACCEPT_DATE, ")
					.append("OO.SERVICE_ID,OO.TIME_UNIT, OO.PROCESSINSTANCEID, PP.CODE PCODE  ")
					.append("FROM OM_ORDER OO JOIN UOS_AREA UA ON OO.AREA_ID = UA.AREA_ID JOIN PM_SERVICE PS ON OO.SERVICE_ID = PS.ID ")
					.append("LEFT JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
					.append("LEFT JOIN PM_PRODUCT PP ON PP.ID = OSO.INDEP_PROD_ID LEFT JOIN OM_ORDER_KEY_INFO OOKI ON OO.ID = OOKI.ID ")
					.append(
							"JOIN OM_SO_RES_ASSIGN OSRA ON OSO.ID = OSRA.SERVICE_ORDER_ID AND OSRA.STATE='10A' ")
							.append("JOIN PM_INDEP_PROD_INST_NBR PIPIN ON OSO.INDEP_PROD_INST_ID=PIPIN.INDEP_PROD_INST_ID ")
							.append("JOIN PM_NBR PN ON PIPIN.NBR_ID = PN.ID ")
							.append("WHERE PN.ACC_NBR = '").append(escapeSql(qryConditionDto.getAccessNbr())).append("'").append(
									" AND NOT EXISTS (SELECT 1 FROM OM_RCO_SUB ORS,OM_RES_CHANGE_ORDER ORCO, OM_ORDER OO1 WHERE")
									.append(
											" OO.ID=ORS.SERVICE_ORDER_ID AND ORS.RES_CHANGE_ORDER_ID=ORCO.ID AND ORCO.ID=OO1.ID")
											.append(" AND ORCO.STATE='10A' AND OO1.ORDER_STATE!='10F')").toString();
		}
		else
		{
			// Without an access number, the SQL comes from createOrderQuerySQL, which applies
			// every condition in the DTO through getWhereStr.
			sql = this.createOrderQuerySQL(qryConditionDto);
		}
		int start = 0; // 开始记录行
		int count = 0; // 返回记录行
		OrderPageDto orderPageDto = new OrderPageDto();
		logger.debug(new StringBuffer().append("querySql:").append(sql).toString());
		// The paging below matches queryOrderByCondEx_: count, treat a negative pageSize as one
		// page, return early on zero, then clamp the page index to the last page.
		int totalRecords = getOrderListCount(sql,qryConditionDto);
		if(pageSize < 0)
			pageSize = totalRecords;
		if (totalRecords == 0)
		{
			orderPageDto.setTotalSize(0);
			return orderPageDto;
		}
		orderPageDto.setTotalSize((int) Math.ceil( (double) totalRecords / (double) pageSize));

		if (pageIndex >= orderPageDto.getTotalSize())// 当跳到的页大于等于总页数时
		{
			pageIndex = orderPageDto.getTotalSize();
			count = totalRecords - (pageIndex - 1) * pageSize;
		}
		else
		{
			count = pageSize;
		}
		orderPageDto.setPageIndex(pageIndex);
		orderPageDto.setPageSize(pageSize);
        orderPageDto.setTotalRecords(totalRecords);
		Connection connection = null;
		CallableStatement stmt = null;
		ResultSet rs = null;

		try
		{
			connection = this.getConnection();
			connection.setAutoCommit(true);
			// The offset and row count come from the clamped pageIndex, so an out-of-range request
			// returns the last page and never an empty one.
			stmt = connection.prepareCall(DAOUtils.populateQuerySQL(sql, (pageIndex - 1) * pageSize,
					count, connection));

			stmt.setInt(1, pageIndex);
			stmt.setInt(2, pageSize);
			stmt.setString(3, sql);
			rs = stmt.executeQuery();
			// getSQLResultFromRs differs from the other order mappers: it reads the area CODE and
			// PCODE, and it leaves the SLA grade names unset.
			Collection orderCol = this.getSQLResultFromRs(rs, qryConditionDto);
			orderPageDto.setOrderDtos((OrderDto[]) orderCol.toArray(new OrderDto[0]));
			DAOUtils.dropDataPageTempTable(connection);
		}
		finally
		{
			connection.setAutoCommit(false);
			this.cleanUp(connection, stmt, null, rs);
		}
		return orderPageDto;
	}

	/**
	 * 客户订单分页查询
	 * 
	 * @param sqlBuf
	 * @param qryConditionDto
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 * @throws SQLException
	 * @throws SystemException
	 * @throws RequiredException
	 */
	private CustOrderNoBytePageDto queryCustOrderByCondEX_(StringBuffer sqlBuf, QryConditionDto qryConditionDto,
			int pageIndex, int pageSize) throws RequiredException, SystemException, SQLException
	{
		// The caller's buffer is changed in place: the WHERE clause, the monitor exclusion and the
		// ORDER BY are appended to it. The caller's FROM clause must define OO and OCO, plus any
		// alias that getWhereStr uses for the conditions that are set.
		sqlBuf.append(this.getWhereStr(qryConditionDto));
		// Leaves out every order whose ID appears in OM_ORDER_MONIT.
		sqlBuf.append(" AND OO.ID NOT IN(SELECT ORDER_ID FROM OM_ORDER_MONIT)");
		// A fixed order on OCO.ID means the offset-based pages split one stable sequence.
		sqlBuf.append(" ORDER BY OCO.ID" );
		logger.debug(new StringBuffer().append("queryCustOrderByCond sql:").append(sqlBuf.toString()).toString());
		CustOrderNoBytePageDto pageDto = new CustOrderNoBytePageDto();
		int start = 0;// 开始查找行
		int count = 0;// 返回行
		// The count runs on the full text, including the ORDER BY just appended.
		int totalRecords = getOrderListCount(sqlBuf.toString(),qryConditionDto);
		if(pageSize < 0)
			pageSize = totalRecords;
		if (totalRecords == 0)
		{
			pageDto.setTotalSize(0);
			return pageDto;
		}
		// Same page maths as the order queries. For example, 5 rows with pageSize 2 gives 3 pages,
		// and the last page holds 1 row.
		pageDto.setTotalSize( (int) (Math.ceil( (double) totalRecords / pageSize)));
		if (pageIndex >= pageDto.getTotalSize())// 当跳到的页大于等于总页数时
		{
			pageIndex = pageDto.getTotalSize();
			count = totalRecords - (pageIndex - 1) * pageSize;
		}
		else
		{
			count = pageSize;
		}
		pageDto.setPageIndex(pageIndex);
		pageDto.setPageSize(pageSize);
        pageDto.setTotalRecords(totalRecords);

		Connection conn = null;
		CallableStatement stat = null;
		ResultSet rs = null;
		try
		{
			conn = this.getConnection();
			conn.setAutoCommit(true);
			stat = conn.prepareCall(DAOUtils.populateQuerySQL(sqlBuf.toString(), (pageIndex - 1) * pageSize, count, conn));
			stat.setInt(1, pageIndex);
			stat.setInt(2, pageSize);
			stat.setString(3, sqlBuf.toString());
			rs = stat.executeQuery();
			// getCustOrdersFromRs needs no lookup maps, which is why this method never calls
			// queryDomainTables.
			CustOrderNoByteDto[] custOrderNoByteDtos = (CustOrderNoByteDto[]) this.getCustOrdersFromRs(rs).toArray(
					new CustOrderNoByteDto[0]);
			pageDto.setCustOrderNoByteDtos(custOrderNoByteDtos);
			DAOUtils.dropDataPageTempTable(conn);
		}
		finally
		{
			conn.setAutoCommit(false);
			this.cleanUp(conn, stat, null, rs);
		}
		return pageDto;
	}

	/**
	 * 获取客户订单的RS集合
	 * 
	 * @param rs
	 * @return
	 * @throws SQLException
	 */
	private Collection getCustOrdersFromRs(ResultSet rs) throws SQLException
	{
		// Reads only CUST_ORDER_CODE, ID, CURRENT_SO_NUM, CUST_SO_NUM and ORDER_XML_ID, and adds
		// one DTO per row in ResultSet order.
		Collection col = new ArrayList();
		CustOrderNoByteDto custOrderNoByteDto = null;
		while (rs.next())
		{
			custOrderNoByteDto = new CustOrderNoByteDto();
			custOrderNoByteDto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
			custOrderNoByteDto.setId(LongUtils.valueOf(rs.getObject("ID")));
			custOrderNoByteDto.setCurrentSoNum(LongUtils.valueOf(rs.getObject("CURRENT_SO_NUM")));
			custOrderNoByteDto.setCustSoNum(LongUtils.valueOf(rs.getObject("CUST_SO_NUM")));
			custOrderNoByteDto.setOrderXmlId(LongUtils.valueOf(rs.getObject("ORDER_XML_ID")));
			col.add(custOrderNoByteDto);
		}
		return col;
	}

	/**
	 * 查询集团订单
	 * 
	 * @param sqlBuf
	 * @param qryConditionDto
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 * @throws SQLException
	 * @throws SystemException
	 * @throws RequiredException
	 */
	private GroupServiceOrderPageDto queryGroupServiceOrderByCondEX_(StringBuffer sqlBuf,
			QryConditionDto qryConditionDto, int pageIndex, int pageSize) throws RequiredException,
			SystemException, SQLException
	{
		// Loads the group-type name map that getGroupServiceOrdersFromRs reads. A lookup failure
		// is rethrown as an SQLException with only the message.
		try
		{
			ToolQuery toolQuery = new ToolQuery();
			groupTypeHm = toolQuery.qryDomainTableHm("PM_PROD_GROUP_TYPE","PROD_GROUP_TYPE","PROD_GROUP_TYPE_NAME");
		}
		catch (UOSException e) {throw new SQLException(e.getMessage());}
		// The caller's buffer only gets the WHERE clause; unlike the customer-order query, no
		// monitor exclusion or ORDER BY is added.
		sqlBuf.append(this.getWhereStr(qryConditionDto));
		GroupServiceOrderPageDto pageDto = new GroupServiceOrderPageDto();
		int start = 0;// 开始查找行
		int count = 0;// 返回行
		int totalRecords = getOrderListCount(sqlBuf.toString(),qryConditionDto);
		if(pageSize < 0)
			pageSize = totalRecords;
		if (totalRecords == 0)
		{
			pageDto.setTotalSize(0);
			return pageDto;
		}
		// Page count is ceil(totalRecords / pageSize). For example, 11 rows with pageSize 5 gives
		// 3 pages, and the last page holds 1 row.
		pageDto.setTotalSize( (int) (Math.ceil( (double) totalRecords / pageSize)));
		if (pageIndex >= pageDto.getTotalSize())// 当跳到的页大于等于总页数时
		{
			pageIndex = pageDto.getTotalSize();
			count = totalRecords - (pageIndex - 1) * pageSize;
		}
		else
		{
			count = pageSize;
		}
		pageDto.setPageIndex(pageIndex);
		pageDto.setPageSize(pageSize);
        pageDto.setTotalRecords(totalRecords);


		Connection conn = null;
		CallableStatement stat = null;
		ResultSet rs = null;
		try
		{
			conn = this.getConnection();
			conn.setAutoCommit(true);
			stat = conn.prepareCall(DAOUtils.populateQuerySQL(sqlBuf.toString(), (pageIndex - 1) * pageSize, count,
					conn));
			stat.setInt(1, pageIndex);
			stat.setInt(2, pageSize);
			stat.setString(3, sqlBuf.toString());
			rs = stat.executeQuery();
			// The mapper reads the columns named below, so the caller's SELECT must supply all of
			// them.
			GroupServiceOrderDto[] groupServiceOrderDtos = (GroupServiceOrderDto[]) this.getGroupServiceOrdersFromRs(
					rs).toArray(new GroupServiceOrderDto[0]);
			pageDto.setGroupServiceOrderDtos(groupServiceOrderDtos);
			DAOUtils.dropDataPageTempTable(conn);
		}
		finally
		{
			conn.setAutoCommit(false);
			this.cleanUp(conn, stat, null, rs);
		}
		return pageDto;
	}

	/**
	 * 获取集团订单的RS集合
	 * 
	 * @param rs
	 * @return
	 * @throws SQLException
	 */
	private Collection getGroupServiceOrdersFromRs(ResultSet rs) throws SQLException
	{
		// Numeric columns go through rs.getLong, which returns 0 for SQL NULL. A missing ID or
		// count therefore becomes 0, not null, unlike the LongUtils mappings elsewhere.
		Collection col = new ArrayList();
		GroupServiceOrderDto groupServiceOrderDto = null;
		while (rs.next())
		{
			groupServiceOrderDto = new GroupServiceOrderDto();
			groupServiceOrderDto.setGroupOrderCode(rs.getString("GROUP_ORDER_CODE"));
			groupServiceOrderDto.setId(new Long(rs.getLong("ID")));
			//主订单ID
			groupServiceOrderDto.setMainServiceOrderId(new Long(rs.getLong("MAIN_SERVICE_ORDER_ID")));
			groupServiceOrderDto.setOrderNum(new Long(rs.getLong("ORDER_NUM")));
			// The PROD_GROUP_TYPE code is turned into its name through groupTypeHm. A code that is
			// not in the map gives a null name.
			groupServiceOrderDto.setProdGroupTypeName((String)groupTypeHm.get(rs.getString("PROD_GROUP_TYPE")));
			// 集团产品id
			groupServiceOrderDto.setProdInstGroupId(new Long(rs.getLong("PROD_INST_GROUP_ID")));
			// 同步标志
			groupServiceOrderDto.setSynchFlag(rs.getString("SYNCH_FLAG"));			
			col.add(groupServiceOrderDto);
		}
		return col;
	}

	/**
	 * 获取集团订单下的子订单,分页查询
	 */
	public OrderPageDto queryServiceOrderDtoByGroupOrderIdPage(long groupServiceOrderId, int pageIndex, int pageSize)
			throws SQLException, RequiredException, SystemException
	{
		String sql = null;
		// Loads the maps that getResultFromRs uses and the todayTime snapshot that
		// setWholeLeftTime uses.
		queryDomainTables();
		OrderPageDto orderPageDto = new OrderPageDto();
		StringBuffer sqlBuf = new StringBuffer("SELECT OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.PROCESSINSTANCEID, ");
		sqlBuf.append(" OO.ORDER_CLASS,OO.ORDER_TITLE,OO.SERVICE_ID,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,OSO.CRM_SO_ID,");
		sqlBuf
				.append(" OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,");
		sqlBuf.append(" OCO.CUST_SO_NUM,OCO.CUST_ORDER_CODE,UA.AREA_NAME,PS.NAME SERVICE_NAME,");
		sqlBuf.append(" OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.LIMIT_VALUE,OO.ALERT_VALUE,OO.CREATE_DATE,");
		sqlBuf.append(" OO.STATE_DATE,OO.FINISH_DATE,OO.ALERT_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.TIME_UNIT");
		sqlBuf.append(" FROM OM_ORDER OO ").append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ");
		sqlBuf.append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ");
		sqlBuf.append(" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ");
		// The LEFT JOIN to OM_SO_SLA supplies SERVICE_GRADE, NETWORK_GRADE and MAINTENANCE_GRADE,
		// which getResultFromRs reads. A service order without an SLA row still appears, with null
		// grades.
		sqlBuf.append(" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ");
		sqlBuf.append(" JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ");
		// Only service orders linked to the group through OM_GROUP_ORDER_RELA are returned.
		sqlBuf.append(" JOIN OM_GROUP_ORDER_RELA OGOR ON OSO.ID=OGOR.SERVICE_ORDER_ID ");
		// The group ID is a long appended as a number, and the rows come newest first by
		// CREATE_DATE, so later pages hold older orders.
		sqlBuf.append(new StringBuffer().append(" WHERE OGOR.GROUP_SERVICE_ORDER_ID=").append(groupServiceOrderId)
				.append(" ORDER BY OO.CREATE_DATE DESC")
				.toString());
		logger.debug(new StringBuffer().append("sql:").append(sqlBuf.toString()).toString());
		sql = sqlBuf.toString();
		int start = 0; // 开始记录行
		int count = 0; // 返回记录行

		// The count comes from a query derived from this same text, so the total always matches
		// the filter used for the page.
		int totalRecords = this.getServiceOrderDtoByGroupOrderIdCount(sql, groupServiceOrderId);
		if(pageSize < 0)
			pageSize = totalRecords;
		if (totalRecords == 0)
		{
			// On zero rows this sets totalRecords, not totalSize, and returns with no DTO array.
			orderPageDto.setTotalRecords(0);
			return orderPageDto;
		}
		// Same page maths as the other queries. For example, 9 rows with pageSize 4 gives 3 pages,
		// and the last page holds 1 row.
		orderPageDto.setTotalSize( (int) Math.ceil( (double) totalRecords / pageSize));

		if (pageIndex >= orderPageDto.getTotalSize())// 当跳到的页大于等于总页数时
		{
			pageIndex = orderPageDto.getTotalSize();
			count = totalRecords - (pageIndex - 1) * pageSize;
		}
		else
		{
			count = pageSize;
		}
		orderPageDto.setPageIndex(pageIndex);
        orderPageDto.setTotalRecords(totalRecords);
		orderPageDto.setPageSize(pageSize);

		Connection connection = null;
		CallableStatement stmt = null;
		ResultSet rs = null;

		try
		{
			connection = this.getConnection();
			connection.setAutoCommit(true);
			stmt = connection.prepareCall(DAOUtils.populateQuerySQL(sql, (pageIndex - 1) * pageSize,
					count, connection));

			stmt.setInt(1, pageIndex);
			stmt.setInt(2, pageSize);
			stmt.setString(3, sql);
			rs = stmt.executeQuery();
			// A null condition skips the suspend-order block in getResultFromRs, so the reason
			// columns are never read here.
			Collection dtoCol = this.getResultFromRs(rs,null);
			OrderDto[] orderDtos = (OrderDto[]) dtoCol.toArray(new OrderDto[0]);
			orderPageDto.setOrderDtos(orderDtos);
			DAOUtils.dropDataPageTempTable(connection);
		}
		finally
		{
			connection.setAutoCommit(false);
			this.cleanUp(connection, stmt, null, rs);
		}
		return orderPageDto;
	}
	/**
	 * 
	 * @param sql
	 * @param groupServiceOrderId
	 * @return
	 * @throws DAOSysException
	 * @throws SQLException
	 */
	private int getServiceOrderDtoByGroupOrderIdCount(String sql,long groupServiceOrderId) throws DAOSysException,SQLException{
		// 用于统计行数
		String calcQuerySQL = DAOUtils.preparedCalculateSQL(sql);
		
		// DAOUtils.preparedCalculateSQL derives the count query from the page query text. Only
		// that text is run, so the row count always matches the page filter.
		Connection conn = null;
        PreparedStatement stat = null;
        ResultSet rs=null;
        try{
	        conn = this.getConnection();
	        stat = conn.prepareStatement(calcQuerySQL);
	        rs = stat.executeQuery();
	        // Expects the count query to return one row and reads its first column. The ResultSet
	        // is closed before returning and also passed to cleanUp in finally.
	        rs.next();
	        int size = rs.getInt(1);
	        rs.close();
	        
	        return size;
        }finally{
	        this.cleanUp(conn,null,stat,rs);
        }
	}
	/**
	 * 在此得到sql结果
	 * 
	 * @param rs
	 * @return
	 * @throws SQLException
	 */
	private Collection getResultFromRs(ResultSet rs,QryConditionDto qryConditionDto) throws SQLException
	{
		// Builds one OrderDto per row with nested ServiceOrderDto, SoSlaDto and CustOrderNoByteDto
		// objects. The codes are turned into names through the lookup maps, so queryDomainTables
		// must have run first.
		Collection col = new ArrayList();
		OrderDto orderDto = null;
		while (rs.next())
		{
			orderDto = new OrderDto();
			orderDto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
			orderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
			orderDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
			orderDto.setAreaName(rs.getString("AREA_NAME"));
			orderDto.setOrderCode(rs.getString("ORDER_CODE"));
			orderDto.setOrderTitle(rs.getString("ORDER_TITLE"));
			orderDto.setOrderType(rs.getString("ORDER_TYPE"));
			// Both the raw code and its looked-up name are kept. A code that is not in orderTypeHm
			// leaves the name null.
			orderDto.setOrderTypeName((String) orderTypeHm.get(rs.getString("ORDER_TYPE")));
			orderDto.setServiceName(rs.getString("SERVICE_NAME"));
			orderDto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
			orderDto.setOrderState(rs.getString("ORDER_STATE"));
			orderDto.setOrderStateName((String) orderStateHm.get(rs.getString("ORDER_STATE")));
			orderDto.setOrderPriorityName((String) orderPriorityHm.get(rs.getString("ORDER_PRIORITY")));
			orderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
			orderDto.setOrderClass(rs.getString("ORDER_CLASS"));
			orderDto.setOrderClassUrl((String) classUrlHm.get(rs.getString("ORDER_CLASS")));
			orderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
			orderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
			orderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
			// The SLA grades are stored as read. The SQL selects them from OM_SO_SLA as plain
			// grade values, not through a lookup.
			SoSlaDto soSlaDto = new SoSlaDto();
			//此处需要服务等级及维护等级
			soSlaDto.setMaintenanceGradeName(rs.getString("MAINTENANCE_GRADE"));
			soSlaDto.setNetworkGradeName(rs.getString("NETWORK_GRADE"));
			soSlaDto.setServiceGradeName(rs.getString("SERVICE_GRADE"));
			
			CustOrderNoByteDto custOrderNoByteDto = new CustOrderNoByteDto();
			custOrderNoByteDto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
			
			ServiceOrderDto serviceOrderDto = new ServiceOrderDto();
			serviceOrderDto.setCustTypeName((String) custTypeHm.get(rs.getString("CUST_TYPE")));
			serviceOrderDto.setAccNbr(rs.getString("ACC_NBR"));
			serviceOrderDto.setCrmSoId(rs.getString("CRM_SO_ID"));
			orderDto.setServiceOrderDto(serviceOrderDto);
			// The time unit is set before setWholeLeftTime runs, because that method branches on
			// it and defaults a null unit to DAY.
			orderDto.setTimeUnitName((String)timeUnitHm.get(rs.getString("TIME_UNIT")));
			orderDto.setTimeUnit(rs.getString("TIME_UNIT"));
			// 获取限制时间
			orderDto.setOrderState(rs.getString("ORDER_STATE"));
			orderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
			orderDto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
			orderDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
			orderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
			// The suspend-order columns exist only in SQL built with reason IDs, because
			// createOrderQuerySQL adds them only in that case. This check keeps the mapper from
			// reading columns that were never selected.
			if(qryConditionDto != null  && qryConditionDto.getReasonIds() != null){
				SuspendBaseOrderDto suspendBaseOrderDto = new SuspendBaseOrderDto();
				suspendBaseOrderDto.setReturnReasonId(LongUtils.valueOf(rs.getObject("RETURN_REASON_ID")));
				suspendBaseOrderDto.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
				suspendBaseOrderDto.setReasonTypeName((String) reasonTypeHm.get(rs.getString("REASON_TYPE")));
				//冗余的相应原因工单ID
				suspendBaseOrderDto.setId(new Long(rs.getLong("SUSPEND_ORDER_ID")));
				
				// SUSPEND_ORDER_ID uses getLong, so NULL becomes 0, while WORK_ORDER_ID goes
				// through LongUtils.valueOf.
				suspendBaseOrderDto.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));				
				orderDto.setSuspendBaseOrderDto(suspendBaseOrderDto);
			}
			// Must come after the state, limit value, limit date, create date, state date and time
			// unit are set, because setWholeLeftTime reads all of them from the DTO.
			this.setWholeLeftTime(orderDto);
			serviceOrderDto.setSoSlaDto(soSlaDto);
			orderDto.setCustOrderNoByteDto(custOrderNoByteDto);
			col.add(orderDto);
		}
		return col;
	}
	
	/**
	 * 查询单据资源变更
	 */
	public ResChangeOrderPageDto queryResChangeOrderByCond(Param[] params,int pageIndex, int pageSize)
		throws RequiredException, SystemException, SQLException, ParseException,DAOSysException
	{
		// The same pattern parses and then reformats START_DATE and END_DATE. A value that does
		// not match yyyy-MM-dd HH:mm:ss fails with ParseException before any SQL runs.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 分页时的统一输出类
		ResChangeOrderPageDto resChange = new ResChangeOrderPageDto();
		String sql = null;

		 // 组合query用的查询语句
		StringBuffer querySql = new StringBuffer("SELECT DISTINCT ORCO.ID,ORCO.RES_MODIFY,ORCO.RETURN_REASON_ID,ORCO.RES_MODIFY_REASON,");
		querySql.append("ORCO.START_ORG,ORCO.START_STAFF,ORCO.CONFIRM_ORG,ORCO.CONFIRM_STAFF,");
		querySql.append("ORCO.IS_OK,ORCO.COMMENTS,ORCO.CREATE_DATE,ORCO.STATE,");
		querySql.append("ORM.RES_MODIFY_NAME,URR.RETURN_REASON_NAME,US.STAFF_NAME START_STAFF_NAME,USS.STAFF_NAME CONFIRM_STAFF_NAME,");
		querySql.append("UO.ORG_NAME START_ORG_NAME,UOO.ORG_NAME CONFIRM_ORG_NAME,");
		querySql.append("UA.AREA_NAME,PS.NAME SERVICE_NAME,OO.ORDER_CODE,OO.ORDER_TITLE ");
		// The main branch joins the order, area, service, modify type, reason, staff and org
		// tables to the change order with LEFT JOINs. A missing name therefore yields null columns
		// instead of dropping the row.
		querySql.append("FROM OM_RES_CHANGE_ORDER ORCO LEFT JOIN OM_ORDER OO ON ORCO.ID=OO.ID ");
		querySql.append("LEFT JOIN UOS_AREA UA ON UA.AREA_ID=OO.AREA_ID ");
		querySql.append("LEFT JOIN PM_SERVICE PS ON PS.ID=OO.SERVICE_ID ");
		querySql.append("LEFT JOIN OM_RES_MODIFY ORM ON ORM.RES_MODIFY=ORCO.RES_MODIFY ");
		querySql.append("LEFT JOIN UOS_RETURN_REASON URR ON URR.ID=ORCO.RETURN_REASON_ID ");
		querySql.append("LEFT JOIN UOS_STAFF US ON US.STAFF_ID=ORCO.START_STAFF ");
		querySql.append("LEFT JOIN UOS_STAFF USS ON USS.STAFF_ID=ORCO.CONFIRM_STAFF ");
		querySql.append("LEFT JOIN UOS_ORG UO ON UO.ORG_ID=ORCO.START_ORG ");
		querySql.append("LEFT JOIN UOS_ORG UOO ON UOO.ORG_ID=ORCO.CONFIRM_ORG "); 
		// Every filter reads the first value of its Param from findParam. A filter is applied only
		// when that value is non-null and not blank after trimming. Here a non-blank ACC_NBR adds
		// the OM_RCO_SUB and OM_SERVICE_ORDER joins, which the access number filter further down
		// depends on.
		if(Param.findParam(params, "ACC_NBR").getParamValues()[0] != null && !Param.findParam(params, "ACC_NBR").getParamValues()[0].trim().equals(""))
			querySql.append("JOIN OM_RCO_SUB ORS ON ORS.RES_CHANGE_ORDER_ID=ORCO.ID ");
		if(Param.findParam(params, "ACC_NBR").getParamValues()[0] != null && !Param.findParam(params, "ACC_NBR").getParamValues()[0].trim().equals(""))
			querySql.append(" JOIN OM_SERVICE_ORDER OSO ON OSO.ID=ORS.SERVICE_ORDER_ID");
		
		// 组合过滤条件
		querySql.append(" WHERE OO.AREA_ID IN ("+Param.findParam(params, "AREA_IDS").getParamValues()[0]+") ");	
		// The value is wrapped in one pair of single quotes inside IN (...). A list of several
		// states must therefore carry its own inner quote-comma-quote separators.
		if(Param.findParam(params, "STATES").getParamValues()[0] != null && !Param.findParam(params, "STATES").getParamValues()[0].trim().equals(""))
			querySql.append(" AND ORCO.STATE IN ('"+Param.findParam(params, "STATES").getParamValues()[0]+"')");
		// The START_STAFF_NAME value is matched as a substring of US.STAFF_ID, not of the staff
		// name. The three filters that follow likewise match org and staff IDs.
		if(Param.findParam(params, "START_STAFF_NAME").getParamValues()[0] != null && !Param.findParam(params, "START_STAFF_NAME").getParamValues()[0].trim().equals(""))
			querySql.append(" AND US.STAFF_ID LIKE '%"+escapeSql(Param.findParam(params, "START_STAFF_NAME").getParamValues()[0])+"%'");
		if(Param.findParam(params, "START_ORG_NAME").getParamValues()[0] != null && !Param.findParam(params, "START_ORG_NAME").getParamValues()[0].trim().equals(""))
			querySql.append(" AND UO.ORG_ID LIKE '%"+escapeSql(Param.findParam(params, "START_ORG_NAME").getParamValues()[0])+"%'");
		if(Param.findParam(params, "CONFIRM_STAFF_NAME").getParamValues()[0] != null && !Param.findParam(params, "CONFIRM_STAFF_NAME").getParamValues()[0].trim().equals(""))
			querySql.append(" AND USS.STAFF_ID LIKE '%"+escapeSql(Param.findParam(params, "CONFIRM_STAFF_NAME").getParamValues()[0])+"%'");
		if(Param.findParam(params, "CONFIRM_ORG_NAME").getParamValues()[0] != null && !Param.findParam(params, "CONFIRM_ORG_NAME").getParamValues()[0].trim().equals(""))
			querySql.append(" AND UOO.ORG_ID LIKE '%"+escapeSql(Param.findParam(params, "CONFIRM_ORG_NAME").getParamValues()[0])+"%'");
		if(Param.findParam(params, "RES_MODIFY_REASON").getParamValues()[0] != null && !Param.findParam(params, "RES_MODIFY_REASON").getParamValues()[0].trim().equals(""))
			querySql.append(" AND ORCO.RES_MODIFY_REASON LIKE '%"+escapeSql(Param.findParam(params, "RES_MODIFY_REASON").getParamValues()[0])+"%'");
		if(Param.findParam(params, "RES_CHG_ORDER_CODE").getParamValues()[0] != null && !Param.findParam(params, "RES_CHG_ORDER_CODE").getParamValues()[0].trim().equals(""))
			querySql.append(" AND OO.ORDER_CODE LIKE '%"+escapeSql(Param.findParam(params, "RES_CHG_ORDER_CODE").getParamValues()[0])+"%'");
		if(Param.findParam(params, "RES_CHG_ORDER_TITLE").getParamValues()[0] != null && !Param.findParam(params, "RES_CHG_ORDER_TITLE").getParamValues()[0].trim().equals(""))
			querySql.append(" AND OO.ORDER_TITLE LIKE '%"+escapeSql(Param.findParam(params, "RES_CHG_ORDER_TITLE").getParamValues()[0])+"%'");
		// RETURN_REASON_IDS and RES_MODIFYS are inserted into IN (...) as given, without quoting
		// or escaping.
		if(Param.findParam(params, "RETURN_REASON_IDS").getParamValues()[0] != null && !Param.findParam(params, "RETURN_REASON_IDS").getParamValues()[0].trim().equals(""))
			querySql.append(" AND URR.ID IN ("+Param.findParam(params, "RETURN_REASON_IDS").getParamValues()[0]+")");
		if(Param.findParam(params, "RES_MODIFYS").getParamValues()[0] != null && !Param.findParam(params, "RES_MODIFYS").getParamValues()[0].trim().equals(""))
			querySql.append(" AND ORCO.RES_MODIFY IN ("+Param.findParam(params, "RES_MODIFYS").getParamValues()[0]+")");
		if(Param.findParam(params, "ISOK").getParamValues()[0] != null && !Param.findParam(params, "ISOK").getParamValues()[0].trim().equals(""))
			querySql.append(" AND ORCO.IS_OK IN ('"+Param.findParam(params, "ISOK").getParamValues()[0]+"')");
		
		if (Param.findParam(params, "START_DATE").getParamValues()[0] != null && 
				Param.findParam(params, "START_DATE").getParamValues()[0].trim().equals("") == false){
			// Parsing and then reformatting rewrites the date in one fixed layout before it goes
			// into CONVERT(DATETIME, ...).
			String strDate = sdf.format(sdf.parse(Param.findParam(params, "START_DATE").getParamValues()[0]));
			querySql.append(" AND ORCO.CREATE_DATE >= CONVERT(DATETIME,'"+strDate+"',102) ") ;
		}
		if (Param.findParam(params, "END_DATE").getParamValues()[0] != null && 
				Param.findParam(params, "END_DATE").getParamValues()[0].trim().equals("") == false){
			String strDate = sdf.format(sdf.parse(Param.findParam(params, "END_DATE").getParamValues()[0]));
			querySql.append(" AND ORCO.CREATE_DATE <= CONVERT(DATETIME,'"+strDate+"',102) ") ;
		}
		// Matches the access number as a substring of OSO.ACC_NBR, which is reachable only through
		// the joins added at the top when ACC_NBR is non-blank.
		if(Param.findParam(params, "ACC_NBR").getParamValues()[0] != null && !Param.findParam(params, "ACC_NBR").getParamValues()[0].trim().equals(""))
			querySql.append(" AND OSO.ACC_NBR LIKE '%"+escapeSql(Param.findParam(params, "ACC_NBR").getParamValues()[0])+"%'");
	
		// With an access number, a UNION branch from getSql is appended. That branch finds the
		// same change orders through PM_NBR numbers, and UNION merges duplicate rows from the two
		// branches.
		if(Param.findParam(params, "ACC_NBR").getParamValues()[0] != null && !Param.findParam(params, "ACC_NBR").getParamValues()[0].trim().equals(""))
			querySql.append(getSql(params));
		
		// 统计行数
		int totalRecords = this.getResChangeOrderListCount(querySql.toString(), params);
		if(pageSize < 0)
			pageSize = totalRecords;
		if (totalRecords == 0)
		{
			resChange.setTotalSize(0);
			return resChange;
		}
		
		// Paging follows the same rules as the order queries. For example, 45 rows with pageSize
		// 20 gives 3 pages, and page 3 holds 5 rows.
		resChange.setTotalSize((int)Math.ceil((double)totalRecords/pageSize));
		
		int count = 0;
		if (pageIndex >= resChange.getTotalSize())// 当跳到的页大于等于总页数时
		{
			pageIndex = resChange.getTotalSize();
			count = totalRecords - (pageIndex - 1) * pageSize;
		}
		else
			count = pageSize;
		
		resChange.setPageIndex(pageIndex);
		resChange.setPageSize(pageSize);
		resChange.setTotalRecords(totalRecords);
		
		Connection connection = null;
		CallableStatement stmt = null;
		ResultSet rs = null;

		List resversChangeOrderList = new ArrayList();
		try{
			connection = getConnection();
			connection.setAutoCommit(true);
			// The populated call uses the full UNION text as the query and the clamped page values
			// as the window.
			stmt = connection.prepareCall(DAOUtils.populateQuerySQL(querySql.toString(), (pageIndex - 1) * pageSize, count, connection));
			stmt.setInt(1, pageIndex);
			stmt.setInt(2, pageSize);
			stmt.setString(3, querySql.toString());
			rs = stmt.executeQuery();
			// Each row becomes a ResChangeOrderDto. IS_OK 'Y' maps to the pass label and any other
			// value, including null, to the fail label. STATE '10A' and '10C' get their own
			// labels, and every other state gets the cancelled label.
			while (rs.next())
			{
				ResChangeOrderDto resChangeO = new ResChangeOrderDto();
				
				//订单ID
				resChangeO.setId(new Long(rs.getLong("ID")));
				//所属地区
				resChangeO.setAreaName(rs.getString("AREA_NAME"));
				//备注
				resChangeO.setComments(rs.getString("COMMENTS"));
				//受理机构名称
				resChangeO.setConfirmOrgname(rs.getString("CONFIRM_ORG_NAME"));
				//受理员工名称
				resChangeO.setConfirmStaffName(rs.getString("CONFIRM_STAFF_NAME"));
				//创建时间
				resChangeO.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				//相应原因名称
				resChangeO.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
				//资源单订单编码
				resChangeO.setResChgOrderCode(rs.getString("ORDER_CODE"));
				//资源单订单名称
				resChangeO.setResChgOrderTitle(rs.getString("ORDER_TITLE"));
				//资源变更类型
				resChangeO.setResModifyName(rs.getString("RES_MODIFY_NAME"));
				//资源变更原因
				resChangeO.setResModifyReason(rs.getString("RES_MODIFY_REASON"));
				//所属业务
				resChangeO.setServiceName(rs.getString("SERVICE_NAME"));
				//发展机构名称
				resChangeO.setStartOrgName(rs.getString("START_ORG_NAME"));
				//发展员工名称
				resChangeO.setStartStaffName(rs.getString("START_STAFF_NAME"));
				//是否通过
				if(rs.getString("IS_OK") != null && rs.getString("IS_OK").equals("Y"))
					resChangeO.setIsOk("通过");
				else
					resChangeO.setIsOk("不通过");
				//状态
				if(rs.getString("STATE").equals("10A"))
					resChangeO.setState("处理中");
				else if(rs.getString("STATE").equals("10C"))
					resChangeO.setState("已归档");
				else
					resChangeO.setState("已取消");
				
				resversChangeOrderList.add(resChangeO);
			}
			// The array is sized from the list, so an empty page gives a zero-length array, not
			// null.
			resChange.setResChangeOrderDtos((ResChangeOrderDto[])resversChangeOrderList.toArray(new ResChangeOrderDto[resversChangeOrderList.size()]));
			DAOUtils.dropDataPageTempTable(connection);
		}
		finally
		{
			// The auto-commit reset and cleanUp run even when reading rows fails.
			connection.setAutoCommit(false);
			this.cleanUp(connection, stmt, null, rs);
		}
		
		return resChange;
	}
	
	/**
	 * Builds the second SELECT of the access-number UNION. It starts with " UNION", so it only
	 * works appended after the main query's WHERE clause. Its column list must stay in the same
	 * order and count as the main SELECT in queryResChangeOrderByCond.
	 */
	private String getSql(Param[] params) throws ParseException{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String sql = null;
		// The date format here is only used to normalise START_DATE and END_DATE; a malformed
		// value throws ParseException.
		StringBuffer queryAccNbrSql = new StringBuffer(" UNION SELECT DISTINCT ORCO.ID,ORCO.RES_MODIFY,ORCO.RETURN_REASON_ID,ORCO.RES_MODIFY_REASON,");
		queryAccNbrSql.append("ORCO.START_ORG,ORCO.START_STAFF,ORCO.CONFIRM_ORG,ORCO.CONFIRM_STAFF,");
		queryAccNbrSql.append("ORCO.IS_OK,ORCO.COMMENTS,ORCO.CREATE_DATE,ORCO.STATE,");
		queryAccNbrSql.append("ORM.RES_MODIFY_NAME,URR.RETURN_REASON_NAME,US.STAFF_NAME START_STAFF_NAME,USS.STAFF_NAME CONFIRM_STAFF_NAME,");
		queryAccNbrSql.append("UO.ORG_NAME START_ORG_NAME,UOO.ORG_NAME CONFIRM_ORG_NAME,");
		queryAccNbrSql.append("UA.AREA_NAME,PS.NAME SERVICE_NAME,OO.ORDER_CODE,OO.ORDER_TITLE ");
		queryAccNbrSql.append("FROM OM_RES_CHANGE_ORDER ORCO LEFT JOIN OM_ORDER OO ON ORCO.ID=OO.ID ");
		queryAccNbrSql.append("LEFT JOIN UOS_AREA UA ON UA.AREA_ID=OO.AREA_ID ");
		queryAccNbrSql.append("LEFT JOIN PM_SERVICE PS ON PS.ID=OO.SERVICE_ID ");
		queryAccNbrSql.append("LEFT JOIN OM_RES_MODIFY ORM ON ORM.RES_MODIFY=ORCO.RES_MODIFY ");
		queryAccNbrSql.append("LEFT JOIN UOS_RETURN_REASON URR ON URR.ID=ORCO.RETURN_REASON_ID ");
		queryAccNbrSql.append("LEFT JOIN UOS_STAFF US ON US.STAFF_ID=ORCO.START_STAFF ");
		queryAccNbrSql.append("LEFT JOIN UOS_STAFF USS ON USS.STAFF_ID=ORCO.CONFIRM_STAFF ");
		queryAccNbrSql.append("LEFT JOIN UOS_ORG UO ON UO.ORG_ID=ORCO.START_ORG ");
		queryAccNbrSql.append("LEFT JOIN UOS_ORG UOO ON UOO.ORG_ID=ORCO.CONFIRM_ORG "); 
		// This branch reaches numbers through OM_RCO_SUB and PM_INDEP_PROD_INST_NBR rows in state
		// '10A', and does not go through OM_SERVICE_ORDER.
		queryAccNbrSql.append("JOIN OM_RCO_SUB ORS ON ORS.RES_CHANGE_ORDER_ID=ORCO.ID ");
		queryAccNbrSql.append(" JOIN PM_INDEP_PROD_INST_NBR PIN ON PIN.INDEP_PROD_INST_ID=ORS.INDEP_PROD_INST_ID AND PIN.STATE='10A' ");
		queryAccNbrSql.append("JOIN PM_NBR PN ON PN.ID=PIN.NBR_ID ");
		
		// 组合过滤条件
		queryAccNbrSql.append("WHERE OO.AREA_ID IN ("+Param.findParam(params, "AREA_IDS").getParamValues()[0]+") ");
		if(Param.findParam(params, "STATES").getParamValues()[0] != null && !Param.findParam(params, "STATES").getParamValues()[0].trim().equals(""))
			queryAccNbrSql.append(" AND ORCO.STATE IN ('"+Param.findParam(params, "STATES").getParamValues()[0]+"')");
		if(Param.findParam(params, "START_STAFF_NAME").getParamValues()[0] != null && !Param.findParam(params, "START_STAFF_NAME").getParamValues()[0].trim().equals(""))
			queryAccNbrSql.append(" AND US.STAFF_ID LIKE '%"+escapeSql(Param.findParam(params, "START_STAFF_NAME").getParamValues()[0])+"%'");
		if(Param.findParam(params, "START_ORG_NAME").getParamValues()[0] != null && !Param.findParam(params, "START_ORG_NAME").getParamValues()[0].trim().equals(""))
			queryAccNbrSql.append(" AND UO.ORG_ID LIKE '%"+escapeSql(Param.findParam(params, "START_ORG_NAME").getParamValues()[0])+"%'");
		if(Param.findParam(params, "CONFIRM_STAFF_NAME").getParamValues()[0] != null && !Param.findParam(params, "CONFIRM_STAFF_NAME").getParamValues()[0].trim().equals(""))
			queryAccNbrSql.append(" AND USS.STAFF_ID LIKE '%"+escapeSql(Param.findParam(params, "CONFIRM_STAFF_NAME").getParamValues()[0])+"%'");
		if(Param.findParam(params, "CONFIRM_ORG_NAME").getParamValues()[0] != null && !Param.findParam(params, "CONFIRM_ORG_NAME").getParamValues()[0].trim().equals(""))
			queryAccNbrSql.append(" AND UOO.ORG_ID LIKE '%"+escapeSql(Param.findParam(params, "CONFIRM_ORG_NAME").getParamValues()[0])+"%'");
		if(Param.findParam(params, "RES_MODIFY_REASON").getParamValues()[0] != null && !Param.findParam(params, "RES_MODIFY_REASON").getParamValues()[0].trim().equals(""))
			queryAccNbrSql.append(" AND ORCO.RES_MODIFY_REASON LIKE '%"+escapeSql(Param.findParam(params, "RES_MODIFY_REASON").getParamValues()[0])+"%'");
		if(Param.findParam(params, "RES_CHG_ORDER_CODE").getParamValues()[0] != null && !Param.findParam(params, "RES_CHG_ORDER_CODE").getParamValues()[0].trim().equals(""))
			queryAccNbrSql.append(" AND OO.ORDER_CODE LIKE '%"+escapeSql(Param.findParam(params, "RES_CHG_ORDER_CODE").getParamValues()[0])+"%'");
		if(Param.findParam(params, "RES_CHG_ORDER_TITLE").getParamValues()[0] != null && !Param.findParam(params, "RES_CHG_ORDER_TITLE").getParamValues()[0].trim().equals(""))
			queryAccNbrSql.append(" AND OO.ORDER_TITLE LIKE '%"+escapeSql(Param.findParam(params, "RES_CHG_ORDER_TITLE").getParamValues()[0])+"%'");
		if(Param.findParam(params, "RETURN_REASON_IDS").getParamValues()[0] != null && !Param.findParam(params, "RETURN_REASON_IDS").getParamValues()[0].trim().equals(""))
			queryAccNbrSql.append(" AND URR.ID IN ("+Param.findParam(params, "RETURN_REASON_IDS").getParamValues()[0]+")");
		if(Param.findParam(params, "RES_MODIFYS").getParamValues()[0] != null && !Param.findParam(params, "RES_MODIFYS").getParamValues()[0].trim().equals(""))
			queryAccNbrSql.append(" AND ORCO.RES_MODIFY IN ("+Param.findParam(params, "RES_MODIFYS").getParamValues()[0]+")");
		if(Param.findParam(params, "ISOK").getParamValues()[0] != null && !Param.findParam(params, "ISOK").getParamValues()[0].trim().equals(""))
			queryAccNbrSql.append(" AND ORCO.IS_OK IN ('"+Param.findParam(params, "ISOK").getParamValues()[0]+"')");
		
		if (Param.findParam(params, "START_DATE").getParamValues()[0] != null && 
				Param.findParam(params, "START_DATE").getParamValues()[0].trim().equals("") == false){
			String strDate = sdf.format(sdf.parse(Param.findParam(params, "START_DATE").getParamValues()[0]));
			queryAccNbrSql.append(" AND ORCO.CREATE_DATE >= CONVERT(DATETIME,'"+strDate+"',102)") ;
		}
		if (Param.findParam(params, "END_DATE").getParamValues()[0] != null && 
				Param.findParam(params, "END_DATE").getParamValues()[0].trim().equals("") == false){
			String strDate = sdf.format(sdf.parse(Param.findParam(params, "END_DATE").getParamValues()[0]));
			queryAccNbrSql.append(" AND ORCO.CREATE_DATE <= CONVERT(DATETIME,'"+strDate+"',102)") ;
		}
		// Here the access number is matched as a substring of PN.ACC_NBR instead of OSO.ACC_NBR.
		if(Param.findParam(params, "ACC_NBR").getParamValues()[0] != null && !Param.findParam(params, "ACC_NBR").getParamValues()[0].trim().equals(""))
			queryAccNbrSql.append(" AND PN.ACC_NBR LIKE '%"+escapeSql(Param.findParam(params, "ACC_NBR").getParamValues()[0])+"%'");
		
		
		return queryAccNbrSql.toString();
	}
	
	/**
	 * 得到查询资源变更列表中返回的总行数
	 * 
	 * @param sql
	 * @param params
	 * @return
	 * @throws ParseException 
	 */
    public int getResChangeOrderListCount(String sql,Param[] params) throws DAOSysException,SQLException, ParseException
    {
	    // 用于统计行数
        int orderListCount = 0;
        // The count query is derived from the same text as the page, UNION included, so both
        // always use the same filter.
        String calcQuerySQL = DAOUtils.preparedCalculateSQL(sql);
        
        Connection conn = null;
        PreparedStatement stat = null;
        ResultSet rs=null;

        try{
		        conn = getConnection();
		        stat = conn.prepareStatement(calcQuerySQL.toString());
		        
		        rs = stat.executeQuery();
		        // Expects the count query to return one row, and takes its first column as the
		        // total. An empty result would make getInt throw.
		        rs.next();
		        
		        orderListCount = rs.getInt(1);
		        rs.close();
		        
		        return orderListCount;
        }finally{
	        this.cleanUp(conn,null,stat,rs);
        }
    }
	/**
	 * 在此得到sql结果
	 * 
	 * @param rs
	 * @return
	 * @throws SQLException
	 */
	private Collection getSQLResultFromRs(ResultSet rs,QryConditionDto qryConditionDto) throws SQLException
	{
		// Mirrors getResultFromRs but also reads CODE into the area code and PCODE into the
		// product code. The SoSlaDto stays empty because neither SQL path that calls it selects
		// SLA grades.
		Collection col = new ArrayList();
		OrderDto orderDto = null;
		while (rs.next())
		{
			orderDto = new OrderDto();
			orderDto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
			orderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
			orderDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
			orderDto.setAreaName(rs.getString("AREA_NAME"));
			// CODE comes from UOS_AREA in both the access-number SQL and createOrderQuerySQL.
			orderDto.setAreaCode(rs.getString("CODE"));
			orderDto.setOrderCode(rs.getString("ORDER_CODE"));
			orderDto.setOrderTitle(rs.getString("ORDER_TITLE"));
			orderDto.setOrderType(rs.getString("ORDER_TYPE"));
			orderDto.setOrderTypeName((String) orderTypeHm.get(rs.getString("ORDER_TYPE")));
			orderDto.setServiceName(rs.getString("SERVICE_NAME"));
			orderDto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
			orderDto.setOrderState(rs.getString("ORDER_STATE"));
			orderDto.setOrderStateName((String) orderStateHm.get(rs.getString("ORDER_STATE")));
			orderDto.setOrderPriorityName((String) orderPriorityHm.get(rs.getString("ORDER_PRIORITY")));
			orderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
			orderDto.setOrderClass(rs.getString("ORDER_CLASS"));
			orderDto.setOrderClassUrl((String)classUrlHm.get(rs.getString("ORDER_CLASS")));
			orderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
			orderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
			orderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
			SoSlaDto soSlaDto = new SoSlaDto();
			
			CustOrderNoByteDto custOrderNoByteDto = new CustOrderNoByteDto();
			custOrderNoByteDto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
			
			ServiceOrderDto serviceOrderDto = new ServiceOrderDto();
			serviceOrderDto.setCustTypeName((String) custTypeHm.get(rs.getString("CUST_TYPE")));
			serviceOrderDto.setAccNbr(rs.getString("ACC_NBR"));
			serviceOrderDto.setCrmSoId(rs.getString("CRM_SO_ID"));
			// PCODE is the product code from the LEFT JOIN to PM_PRODUCT, so it is null when a
			// service order has no product.
			serviceOrderDto.setIndepProdCode(rs.getString("PCODE"));//产品编码
			orderDto.setServiceOrderDto(serviceOrderDto);
			orderDto.setTimeUnitName((String)timeUnitHm.get(rs.getString("TIME_UNIT")));
			orderDto.setTimeUnit(rs.getString("TIME_UNIT"));
			// 获取限制时间
			orderDto.setOrderState(rs.getString("ORDER_STATE"));
			orderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
			orderDto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
			orderDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
			orderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
			// Reads the suspend columns only when reason IDs are set, matching the columns
			// createOrderQuerySQL adds in that case. The access-number SQL never selects them, so
			// a DTO with both an access number and reason IDs would fail on this read.
			if(qryConditionDto != null  && qryConditionDto.getReasonIds() != null){
				SuspendBaseOrderDto suspendBaseOrderDto = new SuspendBaseOrderDto();
				suspendBaseOrderDto.setReturnReasonId(LongUtils.valueOf(rs.getObject("RETURN_REASON_ID")));
				suspendBaseOrderDto.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
				suspendBaseOrderDto.setReasonTypeName((String) reasonTypeHm.get(rs.getString("REASON_TYPE")));
				//冗余的相应原因工单ID
				suspendBaseOrderDto.setId(new Long(rs.getLong("SUSPEND_ORDER_ID")));
				
				suspendBaseOrderDto.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));				
				orderDto.setSuspendBaseOrderDto(suspendBaseOrderDto);
			}
			// Runs after all the timing fields are set, because setWholeLeftTime reads them back
			// from the DTO.
			this.setWholeLeftTime(orderDto);
			serviceOrderDto.setSoSlaDto(soSlaDto);
			orderDto.setCustOrderNoByteDto(custOrderNoByteDto);
			col.add(orderDto);
		}
		return col;
	}

	/**
	 * 创建查询SQL语句
	 * 
	 * @param qryConditionDto
	 * @return
	 */
	private String createOrderQuerySQL(QryConditionDto qryConditionDto)
	{
		// DISTINCT is needed because the joins, such as the resource assignment and suspend-order
		// joins, can repeat an order.
		StringBuffer sqlBuf = new StringBuffer("SELECT DISTINCT  OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,");
		sqlBuf.append(" OO.ORDER_CLASS,OO.ORDER_TITLE,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,");
		sqlBuf
				.append(" OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,");
		sqlBuf.append(" OOKI.CUST_ORDER_CODE,UA.AREA_NAME,UA.CODE,PS.NAME SERVICE_NAME,");
		sqlBuf.append(" OO.LIMIT_VALUE,OO.ALERT_VALUE,OO.STATE_DATE,OO.ALERT_DATE,OO.CREATE_DATE,");
		sqlBuf.append(" OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.SERVICE_ID,OO.TIME_UNIT,OO.PROCESSINSTANCEID,OO.FINISH_DATE,PP.CODE PCODE ");
		// Suspend-order columns are added only together with their joins below. The mappers check
		// the same condition before reading these columns.
		if(qryConditionDto.getReasonIds() != null)
		{
			sqlBuf.append(",OSBO.WORK_ORDER_ID,OSBO.ID SUSPEND_ORDER_ID, OSBO.RETURN_REASON_ID,URR.REASON_TYPE,URR.RETURN_REASON_NAME ");
		}
		sqlBuf.append(" FROM OM_ORDER OO ").append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ");
		sqlBuf.append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ");
		sqlBuf.append(" LEFT JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ");
		sqlBuf.append(" LEFT JOIN PM_PRODUCT PP ON PP.ID=OSO.INDEP_PROD_ID");
		sqlBuf.append(" LEFT JOIN OM_ORDER_KEY_INFO OOKI ON OO.ID = OOKI.ID");
		// This inner join returns only service orders that have an OM_SO_RES_ASSIGN row in state
		// '10A'. Its condition on OSO also drops orders without a service order, even though OSO
		// is left-joined above.
		sqlBuf.append(" JOIN OM_SO_RES_ASSIGN OSRA ON OSO.ID = OSRA.SERVICE_ORDER_ID AND OSRA.STATE='10A'");
		// WWO is joined only when getWhereStr will filter on WORK_ORDER_CODE, which refers to that
		// alias.
		if(qryConditionDto.getWorkOrderCode() != null)
		{
			sqlBuf.append(" LEFT JOIN WO_WORK_ORDER WWO ON OO.ID=WWO.BASE_ORDER_ID ");
		}
		// Inner joins, so with reason IDs only orders that have a suspend-order row with a known
		// return reason remain.
		if(qryConditionDto.getReasonIds() != null)
		{
			sqlBuf.append(" JOIN OM_SUSPEND_BASE_ORDER OSBO ON OSBO.ORDER_ID=OO.ID ");
			sqlBuf.append(" JOIN UOS_RETURN_REASON URR ON URR.ID = OSBO.RETURN_REASON_ID ");		
		}
		
		// getWhereStr adds OOPM, OCO and OGSO conditions when their fields are set, but this SQL
		// does not join those aliases. Those fields must be left null for queries built here.
		sqlBuf.append(this.getWhereStr(qryConditionDto));
		
		// ids集合为空时，过滤资源变更未完成的单据
		if (qryConditionDto.getIds() == null)
			sqlBuf
					.append(" AND NOT EXISTS (SELECT 1 FROM OM_RCO_SUB ORS,OM_RES_CHANGE_ORDER ORCO,OM_ORDER OO1 WHERE")
					.append(
							" OO.ID=ORS.SERVICE_ORDER_ID AND ORS.RES_CHANGE_ORDER_ID=ORCO.ID AND ORCO.ID=OO1.ID")
					.append(" AND ORCO.STATE='10A' AND OO1.ORDER_STATE!='10F')");
		return sqlBuf.toString();
	}

	/**
	 * Doubles each single quote so that a value stays inside its quoted SQL literal. For example,
	 * it's becomes it''s. A null value stays null and would be appended as the text null.
	 */
	private static String escapeSql(Object value)
	{
		return value == null ? null : value.toString().replaceAll("'", "''");
	}


	/**
	 * Builds the WHERE clause used by createOrderQuerySQL and the customer and group order
	 * queries. Each set field adds one condition, and each condition names an alias that the
	 * caller's FROM clause must define: OO, OSO, OOKI, OOPM, WWO, OSBO, OCO or OGSO.
	 */
	private String getWhereStr(QryConditionDto qryConditionDto)
	{
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The current time is taken once, so every overtime and alert condition below compares
		// against the same moment.
		Date dateTime = new Date();
		// 1=1 lets every later condition start with AND, whichever ones are present.
		StringBuffer whereStrBuf = new StringBuffer(" WHERE 1=1 ");
		// 个人
		boolean bl = false;
		// The staff, org and job conditions form one bracketed OR group. bl records whether the
		// bracket is open. For example, staff and job set give AND ( staff OR job ) AND OOPM.STATE
		// = '10A'.
		if (qryConditionDto.getProjMgrId() != null)
		{
			whereStrBuf.append(new StringBuffer(" AND ( OOPM.STAFF_ID = ").append(OrderQueryDAOSybase.toIdList(qryConditionDto.getProjMgrId()))
					.toString());
			bl = true;
		}
		// 组织
		if (qryConditionDto.getProjMgrOrgId() != null)
		{
			// The first member of the group opens the bracket and later members are joined with
			// OR.
			if (bl)
				whereStrBuf.append(" OR ");
			else
				whereStrBuf.append(" AND (");
			whereStrBuf.append(new StringBuffer(" OOPM.ORG_ID = ").append(OrderQueryDAOSybase.toIdList(qryConditionDto.getProjMgrOrgId()))
					.toString());
			bl = true;
		}
		// 岗位
		if (qryConditionDto.getProjMgrJobId() != null)
		{
			if (bl)
				whereStrBuf.append(" OR ");
			else
				whereStrBuf.append(" AND (");
			whereStrBuf.append(new StringBuffer(" OOPM.JOB_ID = ").append(OrderQueryDAOSybase.toIdList(qryConditionDto.getProjMgrJobId()))
					.toString());
			bl = true;
		}
		// The bracket is closed and the state check added only when at least one manager condition
		// was written.
		if(bl) whereStrBuf.append(" ) AND OOPM.STATE = '10A' ");
		
		// 区域
		if (qryConditionDto.getAreaIds() != null)
			whereStrBuf.append(new StringBuffer(" AND OO.AREA_ID IN ").append(OrderQueryDAOSybase.toIdList(qryConditionDto.getAreaIds()))
					.toString());
		// 优先级
		if (qryConditionDto.getOrderPriority() != null)
			whereStrBuf.append(new StringBuffer(" AND OO.ORDER_PRIORITY IN ").append(
					qryConditionDto.getOrderPriority()).toString());
		// 工单状态
		if (qryConditionDto.getOrderState() != null)
			whereStrBuf.append(new StringBuffer(" AND OO.ORDER_STATE IN ").append(qryConditionDto.getOrderState())
					.toString());
		// 时间段
		if (qryConditionDto.getStartDate() != null)
		{
			// Dates are formatted as yyyy-MM-dd HH:mm:ss and converted in SQL, so the bound
			// includes its time of day.
			whereStrBuf.append(new StringBuffer(" AND OO.ACCEPT_DATE >= CONVERT(DATETIME,'").append(
					df.format(qryConditionDto.getStartDate())).append("',102) ").toString());
		}
		if (qryConditionDto.getEndDate() != null)
		{        
			whereStrBuf.append(new StringBuffer(" AND OO.ACCEPT_DATE <= CONVERT(DATETIME,'").append(
					df.format(qryConditionDto.getEndDate())).append("',102) ").toString());
		}
		// 工单类型
		if (qryConditionDto.getOrderType() != null)
		{
			// Order type, like priority, state, customer type, cert type, exchange, order class
			// and SO type, is appended as given after IN, so the DTO must hold a ready bracketed
			// list.
			whereStrBuf.append(new StringBuffer(" AND OO.ORDER_TYPE IN ").append(qryConditionDto.getOrderType())
					.toString());
		}
		// 工单编码
		if (qryConditionDto.getOrderCode() != null)
		{
			// Like the other text filters, a null isLike means exact equality, and any non-null
			// isLike means a substring match with LIKE '%value%'.
			if (qryConditionDto.getIsLike() == null)
				whereStrBuf.append(new StringBuffer(" AND OO.ORDER_CODE = '").append(escapeSql(qryConditionDto.getOrderCode()))
						.append("' ").toString());
			else
				whereStrBuf.append(new StringBuffer(" AND OO.ORDER_CODE LIKE '%")
						.append(escapeSql(qryConditionDto.getOrderCode())).append("%' ").toString());

		}
		// 客户等级
		if (qryConditionDto.getCustGrades() != null)
		{
			whereStrBuf.append(new StringBuffer(" AND OSO.CUST_GRADE_ID IN ").append(OrderQueryDAOSybase.toIdList(qryConditionDto.getCustGrades()))
					.toString());
		}
		// 客户类型
		if (qryConditionDto.getCustTypes() != null)
			whereStrBuf.append(new StringBuffer(" AND OSO.CUST_TYPE IN").append(qryConditionDto.getCustTypes())
					.toString());
		//超时
		if (qryConditionDto.getIsOverTime() != null && qryConditionDto.getIsOverTime().equals("1"))
		{
			// isOverTime "1" selects two cases: orders not in state '10F' whose limit date has
			// passed, and orders in state '10F' whose state date is later than their limit date.
			whereStrBuf
					.append(new StringBuffer(" AND ((OO.ORDER_STATE!='10F' AND OO.LIMIT_DATE<CONVERT(DATETIME,'")
							.append(df.format(dateTime)).append("',102)) OR (OO.ORDER_STATE='10F' AND OO.LIMIT_DATE<OO.STATE_DATE)) ")
							.toString());
		}
		//预警
		if (qryConditionDto.getIsOverTime() != null && qryConditionDto.getIsOverTime().equals("2"))
		{
			// isOverTime "2" selects orders not in state '10F' whose alert date has passed while
			// the limit date is still ahead or null.
			whereStrBuf.append(new StringBuffer(" AND ((OO.ORDER_STATE!='10F' AND OO.ALERT_DATE<CONVERT(DATETIME,'").append(df.format(dateTime)).append("',102) AND OO.LIMIT_DATE>CONVERT(DATETIME,'").append(df.format(dateTime)).append("',102)) ").toString())
			.append(new StringBuffer(" OR (OO.ORDER_STATE!='10F' AND OO.ALERT_DATE<CONVERT(DATETIME,'").append(df.format(dateTime)).append("',102) AND OO.LIMIT_DATE IS NULL))").toString());
		}
		//未超限
		if (qryConditionDto.getIsOverTime() != null && qryConditionDto.getIsOverTime().equals("0"))
		{
			// isOverTime "0" selects orders whose alert date is still ahead, orders in state '10F'
			// that ended before their limit, orders with no alert date and a future limit, and
			// orders with neither date.
			whereStrBuf.append(new StringBuffer(" AND ((OO.ORDER_STATE!='10F' AND OO.ALERT_DATE>CONVERT(DATETIME,'").append(df.format(dateTime)).append("',102)) OR (OO.ORDER_STATE='10F' AND OO.LIMIT_DATE>OO.STATE_DATE)").toString())
			.append(new StringBuffer(" OR (OO.ORDER_STATE!='10F' AND OO.ALERT_DATE IS NULL AND OO.LIMIT_DATE>CONVERT(DATETIME,'").append(df.format(dateTime)).append("',102)) OR (OO.ALERT_DATE IS NULL AND OO.LIMIT_DATE IS NULL)  )").toString());
		}
		if(qryConditionDto.getAccNbr() != null)
		{
			if (qryConditionDto.getIsLike() == null)
				whereStrBuf.append(new StringBuffer(" AND OSO.ACC_NBR = '").append(escapeSql(qryConditionDto.getAccNbr()))
						.append("' ").toString());
			else
				whereStrBuf.append(new StringBuffer(" AND OSO.ACC_NBR LIKE '%").append(escapeSql(qryConditionDto.getAccNbr()))
						.append("%' ").toString());
		}
		if (qryConditionDto.getPartyName() != null)
		{
			if (qryConditionDto.getIsLike() == null)
				whereStrBuf.append(new StringBuffer(" AND OOKI.CUST_NAME = '").append(escapeSql(qryConditionDto.getPartyName()))
						.append("' ").toString());
			else
				whereStrBuf.append(new StringBuffer(" AND OOKI.CUST_NAME LIKE '%").append(escapeSql(qryConditionDto.getPartyName()))
						.append("%' ").toString());
		}
		if (qryConditionDto.getWorkOrderCode() != null)
		{
			if (qryConditionDto.getIsLike() == null)
				whereStrBuf.append(new StringBuffer(" AND WWO.WORK_ORDER_CODE = '").append(escapeSql(qryConditionDto.getWorkOrderCode()))
						.append("' ").toString());
			else
				whereStrBuf.append(new StringBuffer(" AND WWO.WORK_ORDER_CODE LIKE '%").append(escapeSql(qryConditionDto.getWorkOrderCode()))
						.append("%' ").toString());
		}
		if (qryConditionDto.getCustOrderCode() != null)
		{
			if (qryConditionDto.getIsLike() == null)
				whereStrBuf.append(new StringBuffer(" AND OOKI.CUST_ORDER_CODE = '")
						.append(escapeSql(qryConditionDto.getCustOrderCode())).append("' ").toString());
			else
				whereStrBuf.append(new StringBuffer(" AND OOKI.CUST_ORDER_CODE LIKE '%")
						.append(escapeSql(qryConditionDto.getCustOrderCode())).append("%' ").toString());
		}
		if (qryConditionDto.getCertTypeId() != null)
			whereStrBuf.append(new StringBuffer(" AND OOKI.CERT_TYPE_ID IN ").append(qryConditionDto.getCertTypeId())
					.toString());
		if (qryConditionDto.getCertNbr() != null)
		{
			if (qryConditionDto.getIsLike() == null)
				whereStrBuf.append(new StringBuffer(" AND OOKI.CERT_NBR = '").append(escapeSql(qryConditionDto.getCertNbr()))
						.append("' ").toString());
			else
				whereStrBuf.append(new StringBuffer(" AND OOKI.CERT_NBR LIKE '%").append(escapeSql(qryConditionDto.getCertNbr()))
						.append("%' ").toString());
		}
		if (qryConditionDto.getCustCode() != null)
		{
			if (qryConditionDto.getIsLike() == null)
				whereStrBuf.append(new StringBuffer(" AND OOKI.CUST_CODE = '").append(escapeSql(qryConditionDto.getCustCode()))
						.append("' ").toString());
			else
				whereStrBuf.append(new StringBuffer(" AND OOKI.CUST_CODE LIKE '%").append(escapeSql(qryConditionDto.getCustCode()))
						.append("%' ").toString());
		}
		// The exchange IDs are appended raw after IN, so the DTO must hold a bracketed list.
		if (qryConditionDto.getExchIds() != null)
			whereStrBuf.append(new StringBuffer(" AND OOKI.EXCH_ID IN  ").append(qryConditionDto.getExchIds())
					.toString());
		if (qryConditionDto.getServiceIds() != null)
			whereStrBuf.append(new StringBuffer(" AND OO.SERVICE_ID IN  ").append(OrderQueryDAOSybase.toIdList(qryConditionDto.getServiceIds()))
					.toString());
		
		if (qryConditionDto.getTacheIds() != null)
		{
			// Keeps only orders that have a work order in one of the given taches whose work-order
			// state is not '10F', '10A' or '10R'.
			whereStrBuf.append(" AND OO.ID IN (  ");
			whereStrBuf.append(" SELECT DISTINCT(WWO.BASE_ORDER_ID) FROM WO_WORK_ORDER WWO JOIN UOS_TACHE_DEFINE UTD ON WWO.TACHE_DEFINE_ID=UTD.ID");
			whereStrBuf.append(new StringBuffer("  WHERE UTD.TACHE_ID IN ").append(OrderQueryDAOSybase.toIdList(qryConditionDto.getTacheIds()))
					.append("  AND WWO.WORK_ORDER_STATE NOT IN('10F','10A','10R')) ").toString());
		}

		// The reason filters run when reason IDs are set or the query type is orderAudit or
		// orderQuery. They all reference OSBO, which createOrderQuerySQL joins only for reason
		// IDs, so for the query types the caller's SQL must join it.
		if (qryConditionDto.getReasonIds() != null || "orderAudit".equals(qryConditionDto.getQueryType()) 
				|| "orderQuery".equals(qryConditionDto.getQueryType()))
		{
            if(qryConditionDto.getReasonIds() != null)
			whereStrBuf.append(new StringBuffer(" AND OSBO.RETURN_REASON_ID IN ").append(OrderQueryDAOSybase.toIdList(qryConditionDto.getReasonIds()))
					.toString());
			if (qryConditionDto.getReturnReasonRemarks() != null)
			{
				if (qryConditionDto.getIsLike() == null)
				{
					whereStrBuf.append(" AND OSBO.RETURN_REASON_REMARKS='").append(escapeSql(qryConditionDto.getReturnReasonRemarks())).append("' ");
				}
				else
				{
					whereStrBuf.append(" AND OSBO.RETURN_REASON_REMARKS LIKE '%").append(escapeSql(qryConditionDto.getReturnReasonRemarks())).append("%' ");
				}

			}
			if (qryConditionDto.getHappenStartDate() != null)
			{
				whereStrBuf.append(new StringBuffer(" AND OSBO.HAPPEN_DATE >= CONVERT(DATETIME,'").append(
						df.format(qryConditionDto.getHappenStartDate())).append("',102) ").toString());
			}
			if (qryConditionDto.getHappenEndDate() != null)
			{
				whereStrBuf.append(new StringBuffer(" AND OSBO.HAPPEN_DATE <= CONVERT(DATETIME,'").append(
						df.format(qryConditionDto.getHappenEndDate())).append("',102) ").toString());
			}
		}
		// References OCO, so this condition only works when the caller joins the customer order
		// table under that alias.
		if (qryConditionDto.getCustOrderId() != null)
		{
			whereStrBuf.append(new StringBuffer(" AND OCO.ID =").append(OrderQueryDAOSybase.toIdList(qryConditionDto.getCustOrderId())).toString());
		}
		if (qryConditionDto.getAlertStartDate() != null)
		{
			whereStrBuf.append(new StringBuffer(" AND OO.ALERT_DATE >= CONVERT(DATETIME,'").append(
					df.format(qryConditionDto.getAlertStartDate())).append("',102) ").toString());
		}
		if (qryConditionDto.getAlertEndDate() != null)
		{
			whereStrBuf.append(new StringBuffer(" AND OO.ALERT_DATE <= CONVERT(DATETIME,'").append(
					df.format(qryConditionDto.getAlertEndDate())).append("',102) ").toString());
		}
		if (qryConditionDto.getLimitStartDate() != null)
		{
			whereStrBuf.append(new StringBuffer(" AND OO.LIMIT_DATE >= CONVERT(DATETIME,'").append(
					df.format(qryConditionDto.getLimitStartDate())).append("',102) ").toString());
		}
		if (qryConditionDto.getLimitEndDate() != null)
		{
			whereStrBuf.append(new StringBuffer(" AND OO.LIMIT_DATE <= CONVERT(DATETIME,'").append(
					df.format(qryConditionDto.getLimitEndDate())).append("',102) ").toString());
		}
		// 订单分类
		if (qryConditionDto.getOrderClass() != null)
		{
			whereStrBuf.append(new StringBuffer(" AND OO.ORDER_CLASS IN ").append(qryConditionDto.getOrderClass())
					.toString());
		}
		// 订单标识
		if (qryConditionDto.getIds() != null)
		{
			// An ID list here also turns off createOrderQuerySQL's exclusion of orders held by
			// resource change orders.
			whereStrBuf.append(new StringBuffer(" AND OO.ID IN ").append(OrderQueryDAOSybase.toIdList(qryConditionDto.getIds())).toString());
		}
		//订单title
		if(qryConditionDto.getOrderTitle() != null)
		{
			if (qryConditionDto.getIsLike() == null)
			{
				whereStrBuf.append(new StringBuffer(" AND OO.ORDER_TITLE = '").append(escapeSql(qryConditionDto.getOrderTitle()))
						.append("' ").toString());
			}
			else
			{
				whereStrBuf.append(new StringBuffer(" AND OO.ORDER_TITLE like '%").append(
						escapeSql(qryConditionDto.getOrderTitle())).append("%' ").toString());
			}
		}
		//归档时间
		if(qryConditionDto.getOrderStartDate() != null)
		{
			// Both archive-date bounds also require state '10F', so a bound on state date alone
			// never returns orders in other states.
			whereStrBuf.append(new StringBuffer(" AND (OO.STATE_DATE >= CONVERT(DATETIME,'").append(
					df.format(qryConditionDto.getOrderStartDate())).append("',102) AND OO.ORDER_STATE='10F') ").toString());
		}
		if(qryConditionDto.getOrderEndDate() != null)
		{
			whereStrBuf.append(new StringBuffer(" AND (OO.STATE_DATE <= CONVERT(DATETIME,'").append(
					df.format(qryConditionDto.getOrderEndDate())).append("',102) AND OO.ORDER_STATE='10F') ").toString());
		}
		//客户经理
		if(qryConditionDto.getCustManagerName() != null)
		{
			if (qryConditionDto.getIsLike() == null)
			{
				whereStrBuf.append(new StringBuffer(" AND OOKI.CUST_MANAGER_NAME = '").append(escapeSql(qryConditionDto.getCustManagerName()))
						.append("' ").toString());
			}
			else
			{
				whereStrBuf.append(new StringBuffer(" AND OOKI.CUST_MANAGER_NAME like '%").append(
						escapeSql(qryConditionDto.getCustManagerName())).append("%' ").toString());
			}
		}
		//受理员工
		if(qryConditionDto.getAcceptStaff() != null)
		{
			if (qryConditionDto.getIsLike() == null)
			{
				whereStrBuf.append(new StringBuffer(" AND OOKI.ACCEPT_STAFF_NAME = '").append(escapeSql(qryConditionDto.getAcceptStaff()))
						.append("'").toString());
			}
			else
			{
				whereStrBuf.append(new StringBuffer(" AND OOKI.ACCEPT_STAFF_NAME LIKE '%").append(
						escapeSql(qryConditionDto.getAcceptStaff())).append("%' ").toString());
			}
		}
		// Keeps parent orders that have at least one child order of the given class.
		if(qryConditionDto.getChildOrderClass() != null){
			whereStrBuf.append(" AND OO.ID IN (  ");
			whereStrBuf.append(new StringBuffer(" SELECT PARENT_ORD_ID FROM OM_ORDER WHERE PARENT_ORD_ID IS NOT NULL AND ORDER_CLASS='")
					.append(escapeSql(qryConditionDto.getChildOrderClass()))
					.append("') ").toString());
		}
		// Unlike the other text filters, an empty group order code is ignored as well as a null
		// one.
		if(qryConditionDto.getGroupOrderCode() != null && !qryConditionDto.getGroupOrderCode().equals(""))
		{
			if (qryConditionDto.getIsLike() == null)
				whereStrBuf.append(new StringBuffer(" AND OGSO.GROUP_ORDER_CODE = '").append(escapeSql(qryConditionDto.getGroupOrderCode()))
						.append("'").toString());
			else
				whereStrBuf.append(new StringBuffer(" AND OGSO.GROUP_ORDER_CODE like '%").append(escapeSql(qryConditionDto.getGroupOrderCode()))
						.append("%'").toString());
		}
		if (qryConditionDto.getSoType() != null ){
			whereStrBuf.append(new StringBuffer(" AND OSO.SO_TYPE IN ").append(qryConditionDto.getSoType()).toString());
		}
		if(qryConditionDto.getBindNbr() != null){
			if (qryConditionDto.getIsLike() == null)
			{
				whereStrBuf.append(new StringBuffer(" and OSO.BIND_NBR = '").append(escapeSql(qryConditionDto.getBindNbr())).append("' ").toString());
			}
			else
			{
				whereStrBuf.append(new StringBuffer("  and OSO.BIND_NBR like '%").append(escapeSql(qryConditionDto.getBindNbr())).append("%' ").toString());
			}
		}
		if(qryConditionDto.getChargeNbr() != null){
			if (qryConditionDto.getIsLike() == null)
			{
				whereStrBuf.append(new StringBuffer(" and OSO.CHARGE_NBR = '").append(escapeSql(qryConditionDto.getChargeNbr())).append("' ").toString());
			}
			else
			{
				whereStrBuf.append(new StringBuffer(" and  OSO.CHARGE_NBR like '%").append(escapeSql(qryConditionDto.getChargeNbr())).append("%' ").toString());
			}
		}	
		// isBindRes "0" keeps service orders with no resource assignment whose OUT_SYSTEM is
		// 'RIM'; "1" keeps only those that have one. Any other value adds no condition.
		if(qryConditionDto.getIsBindRes() != null && qryConditionDto.getIsBindRes().equals("0")){
			whereStrBuf.append(" AND NOT EXISTS (SELECT 1 FROM OM_SO_RES_ASSIGN OSRA,PM_RES_ASSIGN PRA")
						.append(" WHERE OSRA.SERVICE_ORDER_ID=OSO.ID AND OSRA.RES_ASSIGN_ID=PRA.ID AND")
						.append(" PRA.OUT_SYSTEM='RIM')")
						;
		}
		if(qryConditionDto.getIsBindRes() != null && qryConditionDto.getIsBindRes().equals("1")){
			whereStrBuf.append(" AND EXISTS (SELECT 1 FROM OM_SO_RES_ASSIGN OSRA,PM_RES_ASSIGN PRA")
						.append(" WHERE OSRA.SERVICE_ORDER_ID=OSO.ID AND OSRA.RES_ASSIGN_ID=PRA.ID AND")
						.append(" PRA.OUT_SYSTEM='RIM')");
		}	
		
		return whereStrBuf.toString();

	}

	/**
	 * The fullest order mapper. Besides the common fields, it reads SLA grades, BIND_NBR,
	 * PARTY_NAME, CUST_GRADE_ID, MANAGER_NAME and ACCEPT_STAFF_NAME on every row. For the reason
	 * and query-type cases it also reads suspend-order columns, plus extra audit columns for
	 * orderAudit.
	 */
	private Collection getResultFromRsByCond(ResultSet rs,QryConditionDto qryConditionDto) throws SQLException
	{
		Collection col = new ArrayList();
		OrderDto orderDto = null;
		while (rs.next())
		{
			orderDto = new OrderDto();
			orderDto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
			orderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
			orderDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
			orderDto.setAreaName(rs.getString("AREA_NAME"));
			orderDto.setOrderCode(rs.getString("ORDER_CODE"));
			orderDto.setOrderTitle(rs.getString("ORDER_TITLE"));
			orderDto.setOrderType(rs.getString("ORDER_TYPE"));
			orderDto.setOrderTypeName((String) orderTypeHm.get(rs.getString("ORDER_TYPE")));
			orderDto.setServiceName(rs.getString("SERVICE_NAME"));
			orderDto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
			orderDto.setOrderState(rs.getString("ORDER_STATE"));
			orderDto.setOrderStateName((String) orderStateHm.get(rs.getString("ORDER_STATE")));
			orderDto.setOrderPriorityName((String) orderPriorityHm.get(rs.getString("ORDER_PRIORITY")));
			orderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
			orderDto.setOrderClass(rs.getString("ORDER_CLASS"));
			orderDto.setOrderClassUrl((String)classUrlHm.get(rs.getString("ORDER_CLASS")));
			orderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
			orderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
			orderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
			SoSlaDto soSlaDto = new SoSlaDto();
			// 此处需要服务等级及维护等级
			soSlaDto.setMaintenanceGradeName(rs.getString("MAINTENANCE_GRADE"));
			soSlaDto.setNetworkGradeName(rs.getString("NETWORK_GRADE"));
			soSlaDto.setServiceGradeName(rs.getString("SERVICE_GRADE"));

			CustOrderNoByteDto custOrderNoByteDto = new CustOrderNoByteDto();
			custOrderNoByteDto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));

			ServiceOrderDto serviceOrderDto = new ServiceOrderDto();
			serviceOrderDto.setCustTypeName((String) custTypeHm.get(rs.getString("CUST_TYPE")));
			serviceOrderDto.setAccNbr(rs.getString("ACC_NBR"));
			// BIND_NBR is read only by this mapper; the other two order mappers leave the bind
			// number unset.
			serviceOrderDto.setBindNbr(rs.getString("BIND_NBR"));
			serviceOrderDto.setCrmSoId(rs.getString("CRM_SO_ID"));
			orderDto.setServiceOrderDto(serviceOrderDto);
			orderDto.setTimeUnitName((String)timeUnitHm.get(rs.getString("TIME_UNIT")));
			orderDto.setTimeUnit(rs.getString("TIME_UNIT"));
			// 获取限制时间
			orderDto.setOrderState(rs.getString("ORDER_STATE"));
			orderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
			orderDto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
			orderDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
			orderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
			// Uses the same three-way condition as getWhereStr's reason block, so the suspend
			// columns are read exactly when the filter that needs OSBO was applied.
			if(qryConditionDto != null  && (qryConditionDto.getReasonIds() != null || "orderAudit".equals(qryConditionDto.getQueryType())
					|| "orderQuery".equals(qryConditionDto.getQueryType()))){
				SuspendBaseOrderDto suspendBaseOrderDto = new SuspendBaseOrderDto();
				suspendBaseOrderDto.setReturnReasonId(LongUtils.valueOf(rs.getObject("RETURN_REASON_ID")));
				suspendBaseOrderDto.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
				suspendBaseOrderDto.setReasonTypeName((String) reasonTypeHm.get(rs.getString("REASON_TYPE")));
				suspendBaseOrderDto.setReasonType(rs.getString("REASON_TYPE"));
				// 冗余的相应原因工单ID
				suspendBaseOrderDto.setId(new Long(rs.getLong("SUSPEND_ORDER_ID")));
				suspendBaseOrderDto.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
				orderDto.setSuspendBaseOrderDto(suspendBaseOrderDto);
				
				// Only orderAudit queries read these five extra columns, so only that query type's
				// SQL must select them.
				if("orderAudit".equals(qryConditionDto.getQueryType())){//业务工单审核查询涉及的字段
					orderDto.setExecuteStaffName(rs.getString("EXECUTE_STAFF_NAME"));
					orderDto.setReturnReasonRemarks(rs.getString("RETURN_REASON_REMARKS"));
					orderDto.setResCode(rs.getString("RES_CODE"));
					orderDto.setExchName(rs.getString("EXCH_NAME"));
					orderDto.setAddrName(rs.getString("ADDR_NAME"));
				}
				
			}
			
			// Called before the party and grade fields are set, but it only reads the timing
			// fields and time unit, which are already filled at this point.
			this.setWholeLeftTime(orderDto);
			serviceOrderDto.setSoSlaDto(soSlaDto);
			orderDto.setCustOrderNoByteDto(custOrderNoByteDto);
			orderDto.setPartyName(rs.getString("PARTY_NAME"));
			// The grade ID is read as a string and looked up in custGradeHm. An unknown or null ID
			// gives a null grade name.
			orderDto.setCustGrade((String) custGradeHm.get( (rs.getString("CUST_GRADE_ID") ) ));
			//客户经理
			orderDto.setCustManagerName(rs.getString("MANAGER_NAME"));
			//受理员工
			orderDto.setAcceptStaff(rs.getString("ACCEPT_STAFF_NAME"));
			col.add(orderDto);
		}
		return col;
	}

	/**
	 * 此方法用于计算出流程到达当前系统中的的（用时及剩余时间）
	 * 
	 * @param orderDto
	 */
	private void setWholeLeftTime(OrderDto orderDto)
	{
		// The results are written back as strings through setWholeTime and setLeftTime. A time
		// unit other than MIN, HOR or DAY leaves them unset in every branch except the limit-value
		// wholeTime.
		String timeUnit=orderDto.getTimeUnit() ;
		// A null unit defaults to DAY, and the DTO is updated so that callers also see DAY and its
		// looked-up name.
		if(timeUnit==null){
			timeUnit="DAY" ;
			orderDto.setTimeUnit("DAY");
			orderDto.setTimeUnitName((String)timeUnitHm.get("DAY"));
		}
		// Orders with a state other than '10F' get a remaining time. '10F' orders, and orders with
		// a null state, take the else branch and get the time used.
		if (orderDto.getOrderState() != null && !orderDto.getOrderState().equals("10F"))
		{
			long wholeTime = 0;
			// 时间计算时一定要注意一下时间单位
			if (orderDto.getLimitValue() != null)
			{
				// With a limit value, the whole time is that value in the order's own unit, and
				// the remaining time is the limit minus the minutes elapsed since creation,
				// converted to that unit.
				orderDto.setWholeTime(orderDto.getLimitValue().toString());
				wholeTime = orderDto.getLimitValue();
				long minLeftTime = 0;
				// Elapsed minutes are taken from the todayTime snapshot set by queryDomainTables,
				// and integer division drops partial minutes.
				minLeftTime = (this.todayTime.getTime() - orderDto.getCreateDate().getTime()) / (60 * 1000);

				if (timeUnit.equals("MIN"))
				{
					// Example: limit 90 MIN with 100 minutes elapsed goes negative, so it is
					// floored at "0".
					orderDto.setLeftTime((wholeTime - minLeftTime) < 0 ? "0" : String.valueOf((wholeTime - minLeftTime)));
				}
				else if (timeUnit.equals("HOR"))
				{
					// The value is cut, not rounded, to two decimals. Example: limit 8 HOR with
					// 125 minutes elapsed gives 8 - 2.0833 = 5.9166, shown as 5.91. A negative
					// value shows as "0.0".
					orderDto.setLeftTime(String.valueOf((wholeTime - (double) minLeftTime / 60) < 0 ? 0.0
							: ((int) ((wholeTime - (double) minLeftTime / 60) * 100) / 100.0)));
				}
				else if (timeUnit.equals("DAY"))
				{
					// Example: limit 3 DAY with 2000 minutes elapsed gives 3 - 1.3889 = 1.6111,
					// shown as 1.61.
					orderDto.setLeftTime(String.valueOf((wholeTime - (double) minLeftTime / (60 * 24)) < 0 ? 0.0
							: ((int) ((wholeTime - (double) minLeftTime / (60 * 24)) * 100) / 100.0)));
				}
			}
			else if (orderDto.getLimitDate() != null)
			{
				// leftTime用来全记录离到最后时间的分钟数
				long leftTime = (orderDto.getLimitDate().getTime() - this.todayTime.getTime()) / (60 * 1000);
				// Without a limit value, the remaining time is the number of minutes until the
				// limit date, floored at 0 once the date has passed. The whole time stays unset.
				leftTime = leftTime < 0 ? 0 : leftTime;
				if (timeUnit.equals("MIN"))
				{					
					orderDto.setLeftTime(String.valueOf((leftTime)));
				}
				else if (timeUnit.equals("HOR"))
				{
					// This branch is not cut to two decimals. 90 minutes gives "1.5", but 100
					// minutes gives the full double 1.6666666666666667.
					orderDto.setLeftTime(String.valueOf((leftTime) / (double)60));
				}
				else if (timeUnit.equals("DAY"))
				{
					orderDto.setLeftTime(String.valueOf((leftTime) / (double)(60 * 24)));
				}
			}
		}
		else
		{
			if (orderDto.getStateDate() != null)
			{
				// The time used is the number of minutes from creation to the state date,
				// converted to the unit below.
				long wholeTime = (orderDto.getStateDate().getTime() - orderDto.getCreateDate().getTime()) / (60 * 1000);
				// 结束时间,及用了多少时
				if (timeUnit.equals("MIN"))
				{
					orderDto.setWholeTime(String.valueOf((wholeTime)));
				}
				else if (timeUnit.equals("HOR"))
				{
					// Cut to two decimals. Example: 150 minutes shows as 2.5, and 2000 minutes in
					// DAY shows as 1.38.
					orderDto.setWholeTime(String.valueOf(((int) (((double) (wholeTime) / 60) * 100)) / 100.0));
				}
				else if (timeUnit.equals("DAY"))
				{
					orderDto.setWholeTime(String.valueOf(((int) ( ((double) (wholeTime) / (60 * 24)) * 100)) / 100.0));
				}
				// A finished order always shows zero time left once its time used is known.
				orderDto.setLeftTime("0");
			}
			else
			{
				// Without a state date, neither time is set, and the DTO keeps whatever values it
				// already had.
				logger.debug("流程已结束，但是流程状态日期为空");
			}
		}
	}
}
