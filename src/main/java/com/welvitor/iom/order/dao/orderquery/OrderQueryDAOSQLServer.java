/*
 * Reads order data over JDBC and turns the rows into DTOs for order search screens and detail
 * lookups. The paged searches build a SELECT from a QryConditionDto, count the matches through
 * getOrderListCount, work out the page, run the page query, and map each row through one of three
 * row readers. getWhereStr appends placeholders and setPsString binds them in the same order, so a
 * filter added to one must be added to the other. queryDomainTables loads the code-to-name maps
 * and the current time that the row readers and setWholeLeftTime depend on, so it must run first
 * on the same instance. Every other method runs one fixed, keyed query and closes its JDBC objects
 * through cleanUp in a finally block.
 */
package com.welvitor.iom.order.dao.orderquery;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.bs.common.Param;
import com.welvitor.iom.datacommon.ToolQuery;
import com.welvitor.iom.order.dto.CustOrderDto;
import com.welvitor.iom.order.dto.CustOrderNoByteDto;
import com.welvitor.iom.order.dto.CustOrderNoBytePageDto;
import com.welvitor.iom.order.dto.DependProdOrderDto;
import com.welvitor.iom.order.dto.GroupOrderRelaDto;
import com.welvitor.iom.order.dto.GroupServiceOrderDto;
import com.welvitor.iom.order.dto.GroupServiceOrderPageDto;
import com.welvitor.iom.order.dto.OrderChangeRelaDto;
import com.welvitor.iom.order.dto.OrderClassDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderErrorDto;
import com.welvitor.iom.order.dto.OrderPageDto;
import com.welvitor.iom.order.dto.OrderStateDto;
import com.welvitor.iom.order.dto.QryConditionDto;
import com.welvitor.iom.order.dto.ResChangeOrderDto;
import com.welvitor.iom.order.dto.ResChangeOrderPageDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.order.dto.SoResAssignDto;
import com.welvitor.iom.order.dto.SoSlaDto;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;
import com.welvitor.iom.product.dto.DependProdDto;
import com.welvitor.iom.product.dto.ProductDto;
import com.welvitor.iom.system.dto.ResTypeDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * The lookup maps and todayTime are instance fields that each call to queryDomainTables replaces,
 * so every search run on one instance shares them, including calls that overlap.
 */
public class OrderQueryDAOSQLServer extends OrderQueryDAOImpl {
	/**
	 * Maps CUST_TYPE codes to CUST_TYPE_NAME. queryDomainTables fills it and the row readers read
	 * it; HashMap.get gives null for a code that has no entry, so the DTO then gets a null name.
	 */
	private HashMap custTypeHm;

	/**
	 * Maps ORDER_STATE codes to ORDER_STATE_NAME from OM_ORDER_STATE. queryOrderState reads the
	 * same table again as an array.
	 */
	private HashMap orderStateHm;

	/**
	 * Maps ORDER_PRIORITY codes to ORDER_PRIORITY_NAME. The row readers set only the name, not the
	 * raw priority code.
	 */
	private HashMap orderPriorityHm;

	/**
	 * Keyed by OM_ORDER_TYPE.BASE_ORDER_TYPE, which the readers match against OM_ORDER.ORDER_TYPE.
	 */
	private HashMap orderTypeHm;

	/**
	 * Only queryGroupServiceOrderByCond loads this map, from PM_PROD_GROUP_TYPE, and only
	 * getGroupServiceOrdersFromRs reads it. queryDomainTables leaves it alone.
	 */
	private HashMap groupTypeHm;

	/**
	 * Maps TIME_UNIT codes to names. setWholeLeftTime also reads the "DAY" entry here when it
	 * gives an order that unit by default.
	 */
	private HashMap timeUnitHm;

	/**
	 * Used only when a search carries reasonIds, to name the REASON_TYPE of the suspend reason
	 * joined in through UOS_RETURN_REASON.
	 */
	private HashMap reasonTypeHm;

	/**
	 * Maps ORDER_CLASS to the ORDER_CLASS_URL column of OM_ORDER_CLASS, not to a display name.
	 */
	private HashMap classUrlHm;

	/**
	 * Keyed by PM_CUST_GRADE.ID, read as a string. Only getResultFromRsByCond uses it, because
	 * only makeOrderQuerySQL's SELECT feeds it.
	 */
	private HashMap custGradeHm;

	// 获取当前系统时间
	private Date todayTime;

	/**
	 * The logger is named after OrderQueryDAOImpl.class, so this class's debug output appears
	 * under the parent's logger name.
	 */
	private static Logger logger = Logger.getLogger(OrderQueryDAOImpl.class); // 日志

	/**
	 * The bundle and every key below are loaded while the class initialises, so a missing bundle
	 * or key stops the class from loading at all.
	 */
	private final static transient ResourceBundle messageRes = ResourceBundle
			.getBundle("com.welvitor.iom.order.bl.Resources");// 获取国际化信息资源包
	// 是与否信息显示,1为是，0为否
	private static String RES_YES = messageRes.getString("ORDER_MSG_YES");

	/**
	 * Used with RES_YES in queryGroupServiceOrderByOrderId: a SYNCH_FLAG of "1" shows RES_YES and
	 * any other value shows this text.
	 */
	private static String RES_NO = messageRes.getString("ORDER_MSG_NO");
	// 返单结果：通过 or 不能通过的信息
	private static String RES_PASS = messageRes.getString("ORDER_MSG_PASS");

	/**
	 * queryResChangeOrderByCond shows RES_PASS when IS_OK is "1" and this text for every other
	 * value.
	 */
	private static String RES_CANNOT_PASS = messageRes
			.getString("ORDER_MSG_CANNOT_PASS");
	// 返单状态：处理中、归档、取消订单
	private static String RES_PROCESSING = messageRes
			.getString("ORDER_MSG_PROCESSING");

	/**
	 * In queryResChangeOrderByCond, state "10A" maps to RES_PROCESSING, "10C" maps here, and every
	 * other state maps to RES_CANCELLED.
	 */
	private static String RES_PIGEONHOLED = messageRes
			.getString("ORDER_MSG_PIGEONHOLED");

	private static String RES_CANCELLED = messageRes
			.getString("ORDER_MSG_CANCELLED");
	/**
	 * 根据查询条件组织SQL,查询符合条件的服务订单
	 * 
	 * @param condition
	 *            QryConditionDto 订单查询条件
	 * @param pageIndex
	 *            int
	 * @param pageSize
	 *            int
	 * @throws RequiredException
	 * @throws SystemException
	 * @throws SQLException
	 * @return OrderPageDto
	 */
	public OrderPageDto queryOrderByCond(QryConditionDto condition,
			int pageIndex, int pageSize) throws RequiredException,
			SystemException, SQLException {
		// The lookup maps and todayTime are refreshed before any row is read, because
		// getResultFromRsByCond and setWholeLeftTime both depend on them.
		queryDomainTables();

		OrderPageDto orderPage = new OrderPageDto();

		// The count query and the page query both start from this one string, so their where
		// clauses and placeholders match.
		String querySql = makeOrderQuerySQL(condition);
		logger.debug(new StringBuffer().append("querySql liyb:").append(
				querySql).toString());
		;

		// The count query binds the condition parameters once. It runs on its own connection
		// before the page connection below is opened.
		int orderListCount = getOrderListCount(querySql, condition);
		logger.debug(new StringBuffer().append("querySql total count:").append(
				orderListCount).toString());
		;

		// A negative pageSize asks for every record. The page size becomes the total, so there is
		// exactly one page, which starts at row 0.
		if (pageSize < 0) {
			pageSize = orderListCount;
		}
		// 总记录size为０时,确定总页数为０
		if (orderListCount == 0) {
			// Returns before any page query runs. Page index, page size and total records keep
			// whatever defaults OrderPageDto has.
			orderPage.setTotalSize(0);
			return orderPage;
		}

		// The page count rounds up. For example, 45 records at 20 per page give ceil(2.25) = 3
		// pages.
		orderPage.setTotalSize((int) Math.ceil((double) orderListCount
				/ (double) pageSize));

		// 设置当前页指定元素为第一个元素
		int rowOffset = 0;

		int rowCount;
		// 如果请求页数索引大于总页数,则返回最后一页,并设置最后一页中第一个元素为指定元素
		if (pageIndex >= orderPage.getTotalSize()) {
			// pageIndex is 1-based. An index at or past the last page is clamped to that page, and
			// only the remaining rows are fetched. With 45 records, size 20 and index 5, the index
			// becomes 3 and rowCount = 45 - 2*20 = 5.
			pageIndex = orderPage.getTotalSize();
			rowCount = orderListCount - (pageIndex - 1) * pageSize;
		} else
			rowCount = pageSize;
		;

		// 构造订单分页信息
		orderPage.setPageIndex(pageIndex);
		// The DTO records the size actually used, so a negative request shows up here as the total
		// record count.
		orderPage.setPageSize(pageSize);
		orderPage.setTotalRecords(orderListCount);

		// 创建临时表,取订单信息数据
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			// 获取ＪＤＢＣ连接
			connection = getConnection();

			// The first row is at offset (pageIndex - 1) * pageSize, so page 3 of size 20 starts
			// at row 40. DAOUtils.populateQuerySQL builds the statement that is actually run from
			// querySql, that offset and rowCount.
			String preparedSQL = DAOUtils.populateQuerySQL(querySql,
					(pageIndex - 1) * pageSize, rowCount, connection);

			ps = connection.prepareStatement(preparedSQL);
			// A flag of 2 binds the whole condition parameter set twice in a row. The statement
			// returned by populateQuerySQL must therefore hold the where-clause placeholders
			// twice, while the count query above uses 1.
			setPsString(ps, condition, 2);

			logger.debug(new StringBuffer()
					.append("--begin executeQuery--:")
					.append(preparedSQL).toString());
			;
			rs = ps.executeQuery();
			logger.debug("--end executeQuery--");
			;

			// getResultFromRsByCond reads PARTY_NAME, MANAGER_NAME and ACCEPT_STAFF_NAME, which
			// only makeOrderQuerySQL selects, so this reader and that builder must stay paired.
			List orders = (List) getResultFromRsByCond(rs, condition);

			orderPage.setOrderDtos((OrderDto[]) orders.toArray(new OrderDto[0]));

			// dropDataPageTempTable runs on the same connection, after the rows are read and
			// before cleanUp closes it.
			DAOUtils.dropDataPageTempTable(connection);
		} finally {
			// 关闭与数据库的连接
			cleanUp(connection, null, ps, rs);
		}
		return orderPage;
	}

	/**
	 * Returns every matching order, with no paging. A non-null access number replaces the whole
	 * condition: the query finds the product instance that owns that number and lists its orders,
	 * and no other filter applies. Otherwise createOrderQuerySQL builds a filtered query. Both
	 * variants keep only service orders that have a resource assignment row in state "10A", and
	 * both select UA.CODE and PP.CODE as PCODE, which getSQLResultFromRs reads.
	 */
	public OrderDto[] queryOrderByCondNoPage(QryConditionDto condition)
			throws RequiredException, SystemException, SQLException {
		queryDomainTables();

		String querySql = null;
		String serviceOrderId = "";
		if (condition.getAccessNbr() != null) {
			// The access number is written into the SQL as a literal with each single quote
			// doubled, so A'B becomes 'A''B' and the statement has no placeholders. The subquery
			// is compared with "=", so it must return at most one INDEP_PROD_INST_ID.
			querySql = new StringBuffer()
					.append(
							"SELECT DISTINCT  OO.ID, OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.ORDER_CLASS,OO.ORDER_TITLE,")
					.append(
							"OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,")
					.append(
							"OCO.CUST_SO_NUM,OCO.CUST_ORDER_CODE,UA.AREA_NAME,UA.CODE,PS.NAME SERVICE_NAME,OSS.SERVICE_GRADE, OSS.NETWORK_GRADE, OSS.MAINTENANCE_GRADE,")
					.append(
							"OO.LIMIT_VALUE, OO.ALERT_VALUE,OO.STATE_DATE,OO.FINISH_DATE,OO.ALERT_DATE, OO.CREATE_DATE, OO.LIMIT_DATE, OO.ACCEPT_DATE,")
					.append(
							"OO.SERVICE_ID,OO.TIME_UNIT, OO.PROCESSINSTANCEID, PP.CODE PCODE  FROM OM_ORDER OO ").append(
							"JOIN UOS_AREA UA ON OO.AREA_ID = UA.AREA_ID JOIN PM_SERVICE PS ON OO.SERVICE_ID = PS.ID ").append(
							"LEFT JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ").append(
							"LEFT JOIN PM_PRODUCT PP ON PP.ID = OSO.INDEP_PROD_ID ").append(
							"LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ").append(
							"LEFT JOIN OM_SO_PARTY OSP ON OO.ID = OSP.SERVICE_ORDER_ID ").append(
							"LEFT JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ").append(
							"JOIN OM_SO_RES_ASSIGN OSRA ON OSO.ID = OSRA.SERVICE_ORDER_ID AND OSRA.STATE='10A' ").append(
							"WHERE OSO.INDEP_PROD_INST_ID = (SELECT PA.INDEP_PROD_INST_ID FROM PM_ACCESS PA ").append(
							"LEFT JOIN PM_INDEP_PROD_INST_ACCESS PIPIA ON PA.ID = PIPIA.ACCESS_ID ").append(
							"LEFT JOIN PM_INDEP_PROD_INST_NBR PIPIN ").append(
							"ON PIPIA.INDEP_PROD_INST_ID = PIPIN.INDEP_PROD_INST_ID ").append(
							"LEFT JOIN PM_NBR PN ").append(
							"ON PIPIN.NBR_ID = PN.ID WHERE PN.ACC_NBR = '").append(
							condition.getAccessNbr().replace("'", "''")).append("')")
					.toString();

		} else {
			querySql = createOrderQuerySQL(condition);
		}

		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		OrderDto[] orderDtos = null;

		try {
			connection = getConnection();

			ps = connection.prepareStatement(querySql);

			// Parameters are bound only for the createOrderQuerySQL variant. They are bound once,
			// because that statement runs as built, without page wrapping.
			if (condition.getAccessNbr() == null) {
				setPsString(ps, condition, 1);
			}

			rs = ps.executeQuery();

			// getSQLResultFromRs is the only reader that also fills the area code and the
			// independent product code.
			List orders = (List) getSQLResultFromRs(rs, condition);

			orderDtos = (OrderDto[]) orders.toArray(new OrderDto[0]);

			// Called as the paged searches call it, on the same connection and before cleanUp.
			DAOUtils.dropDataPageTempTable(connection);
		} finally {
			// 关闭与数据库的连接
			cleanUp(connection, null, ps, rs);
		}
		return orderDtos;
	}

	/**
	 * 获取查询工单的总记录数
	 * 
	 * @param querySql
	 *            String
	 * @throws DAOSysException
	 * @throws SQLException
	 * @return int
	 */
	public int getOrderListCount(String querySql, QryConditionDto condition)
			throws DAOSysException, SQLException {
		// DAOUtils.preparedCalculateSQL builds the counting statement from querySql. Parameters
		// are bound once, in getWhereStr's order, so querySql must contain exactly one copy of
		// that where clause.
		String calculateSql = DAOUtils.preparedCalculateSQL(querySql);
		logger.debug(calculateSql);
		;

		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int orderListCount;
		try {
			connection = getConnection();

			ps = connection.prepareStatement(calculateSql.toString());
			// Also called on the SQL of the customer-order and group-order searches, whose where
			// clauses come from getWhereStr as well.
			setPsString(ps, condition, 1);

			logger.debug("---getOrderListCount---");
			rs = ps.executeQuery();
			logger.debug("---end getOrderListCount---");
			// The counting statement is read as returning one row, whose first column is the
			// total.
			rs.next();
			orderListCount = rs.getInt(1);
			rs.close();

		} finally {
			// 关闭与数据库的连接
			cleanUp(connection, null, ps, rs);
		}
		return orderListCount;
	}

	/**
	 * 根据查询条件，查询客户订单信息
	 */
	public CustOrderNoBytePageDto queryCustOrderByCond(
			QryConditionDto condition, int pageIndex, int pageSize)
			throws RequiredException, SystemException, SQLException {
		// 构造客户订单查询ＳＱＬ
		StringBuffer sb = new StringBuffer();
		// Selects distinct customer orders reached through their service orders, so a customer
		// order with several matching service orders appears only once.
		sb.append("SELECT DISTINCT OCO.ID,OCO.CUST_ORDER_CODE,OCO.CUST_SO_NUM,OCO.CURRENT_SO_NUM, OCO.ORDER_XML_ID ")
				.append(" FROM OM_ORDER OO ").append(
						" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ").append(
						" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
				.append(" JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ");
		// OSP is joined only when a party name is given, because that is the only case in which
		// getWhereStr adds OSP.PARTY_NAME filters.
		if (condition.getPartyName() != null) {
			sb.append(" JOIN OM_SO_PARTY OSP ON OO.ID=OSP.SERVICE_ORDER_ID ");
		}

		// 查询挂起订单和挂起订单历史
		if (condition.getSuspendHandleState() != null) {
			// This is an inner join, so only orders with at least one suspend row remain. DISTINCT
			// folds several suspend rows for one order back into a single customer order.
			sb.append(" JOIN OM_SUSPEND_BASE_ORDER OSBO ON OSBO.ORDER_ID=OO.ID ");
		}

		sb.append(getWhereStr(condition));
		// Ordering by OCO.ID gives each page a fixed row order.
		sb.append(" ORDER BY OCO.ID");
		;

		logger
				.debug(new StringBuffer().append("queryCustOrderByCond sql:")
						.append(sb.toString()).toString());
		;

		CustOrderNoBytePageDto orderPage = new CustOrderNoBytePageDto();
		// The paging arithmetic below matches queryOrderByCond, applied to customer orders instead
		// of service orders.
		int orderListCount = getOrderListCount(sb.toString(), condition);

		// 如果pageSize为负数则返回所有记录
		if (pageSize < 0) {
			pageSize = orderListCount;
		}

		// 总记录size为０时,确定总页数为０
		if (orderListCount == 0) {
			orderPage.setTotalSize(0);
			return orderPage;
		}

		// For example, 7 customer orders at 5 per page give ceil(1.4) = 2 pages.
		orderPage.setTotalSize((int) Math.ceil((double) orderListCount
				/ (double) pageSize));

		// 设置当前页指定元素为第一个元素
		int rowOffset = 0;

		int rowCount;
		// 如果请求页数索引大于总页数,则返回最后一页,并设置最后一页中第一个元素为指定元素
		if (pageIndex >= orderPage.getTotalSize()) {
			// With 7 records, size 5 and a requested index of 9, the index becomes 2, rowCount is
			// 7 - 5 = 2, and the offset is 5.
			pageIndex = orderPage.getTotalSize();
			rowCount = orderListCount - (pageIndex - 1) * pageSize;
		} else
			rowCount = pageSize;
		;

		// 设置订单分页信息
		orderPage.setPageIndex(pageIndex);
		orderPage.setPageSize(pageSize);
		orderPage.setTotalRecords(orderListCount);

		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			connection = getConnection();
			ps = connection.prepareStatement(DAOUtils.populateQuerySQL(sb
					.toString(), (pageIndex - 1) * pageSize, rowCount,
					connection));

			// A flag of 2 binds the parameter set twice, to match the statement built by
			// populateQuerySQL, as in queryOrderByCond.
			setPsString(ps, condition, 2);

			rs = ps.executeQuery();
			// Only the five columns named in the SELECT are read, so this reader needs no lookup
			// maps.
			List custOrders = (List) getCustOrdersFromRs(rs);

			orderPage.setCustOrderNoByteDtos((CustOrderNoByteDto[]) custOrders
					.toArray(new CustOrderNoByteDto[0]));

			DAOUtils.dropDataPageTempTable(connection);
		} finally {
			// 关闭连接
			cleanUp(connection, null, ps, rs);
		}
		return orderPage;
	}

	/**
	 * 根据查询条件查集团服务订单信息,并构造分页信息
	 * 
	 * @param condition
	 *            QryConditionDto
	 * @param pageIndex
	 *            int
	 * @param pageSize
	 *            int
	 * @throws RequiredException
	 * @throws SystemException
	 * @throws SQLException
	 * @return GroupServiceOrderPageDto
	 */
	public GroupServiceOrderPageDto queryGroupServiceOrderByCond(
			QryConditionDto condition, int pageIndex, int pageSize)
			throws RequiredException, SystemException, SQLException {
		try {
			ToolQuery td = new ToolQuery();
			// Only the group-type map is loaded here, not the full queryDomainTables set, because
			// getGroupServiceOrdersFromRs needs only that map. A UOSException becomes an
			// SQLException that carries its message.
			groupTypeHm = td.qryDomainTableHm("PM_PROD_GROUP_TYPE",
					"PROD_GROUP_TYPE", "PROD_GROUP_TYPE_NAME");
		} catch (UOSException e) {
			throw new SQLException(e.getMessage());
		}

		StringBuffer sb = new StringBuffer();
		// Group orders are reached from OM_ORDER through OM_GROUP_ORDER_RELA. DISTINCT folds the
		// several member service orders of one group into a single row.
		sb
				.append("SELECT DISTINCT  OGSO.ID, OGSO.GROUP_ORDER_CODE, OGSO.MAIN_SERVICE_ORDER_ID, ")
				.append(
						"OGSO.PROD_INST_GROUP_ID,  OGSO.PROD_GROUP_TYPE, OGSO.ORDER_NUM, OGSO.SYNCH_FLAG ")
				.append(" FROM OM_ORDER OO ").append(
						" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ").append(
						" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
				.append(" JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ")
				.append(
						" JOIN OM_GROUP_ORDER_RELA OGOR ON OSO.ID=OGOR.SERVICE_ORDER_ID ")
				.append(
						" JOIN OM_GROUP_SERVICE_ORDER OGSO ON OGOR.GROUP_SERVICE_ORDER_ID=OGSO.ID ");
		// As in the customer-order search, OSP is joined only when getWhereStr will filter on
		// party name.
		if (condition.getPartyName() != null) {
			sb.append(" JOIN OM_SO_PARTY OSP ON OO.ID=OSP.SERVICE_ORDER_ID ");
		}

		// 查询挂起订单和挂起订单历史
		if (condition.getSuspendHandleState() != null) {
			sb.append(" JOIN OM_SUSPEND_BASE_ORDER OSBO ON OSBO.ORDER_ID=OO.ID ");
		}

		sb.append(getWhereStr(condition));

		GroupServiceOrderPageDto orderPage = new GroupServiceOrderPageDto();
		// The count uses the same SQL and the same one-pass binding as the page query, so the two
		// agree on the total.
		int orderListCount = getOrderListCount(sb.toString(), condition);

		// 如果pageSize为负数则返回所有记录
		if (pageSize < 0) {
			pageSize = orderListCount;
		}

		// 总记录size为０时,确定总页数为０
		if (orderListCount == 0) {
			orderPage.setTotalSize(0);
			return orderPage;
		}

		// The page count rounds up, exactly as in queryOrderByCond.
		orderPage.setTotalSize((int) Math.ceil((double) orderListCount
				/ (double) pageSize));

		// 设置当前页指定元素为第一个元素
		int rowOffset = 0;

		int rowCount;
		// 如果请求页数索引大于总页数,则返回最后一页,并设置最后一页中第一个元素为指定元素
		if (pageIndex >= orderPage.getTotalSize()) {
			// An index past the end is clamped to the last page, and rowCount becomes only the
			// remainder on that page.
			pageIndex = orderPage.getTotalSize();
			rowCount = orderListCount - (pageIndex - 1) * pageSize;
		} else
			rowCount = pageSize;
		;

		// 设置订单分页信息
		orderPage.setPageIndex(pageIndex);
		orderPage.setPageSize(pageSize);
		orderPage.setTotalRecords(orderListCount);

		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			connection = getConnection();
			ps = connection.prepareStatement(DAOUtils.populateQuerySQL(sb
					.toString(), (pageIndex - 1) * pageSize, rowCount,
					connection));

			// Two passes of the condition parameters, to match the page statement built by
			// populateQuerySQL.
			setPsString(ps, condition, 2);

			rs = ps.executeQuery();
			List groupServiceOrders = (List) getGroupServiceOrdersFromRs(rs);

			orderPage
					.setGroupServiceOrderDtos((GroupServiceOrderDto[]) groupServiceOrders
							.toArray(new GroupServiceOrderDto[0]));
			DAOUtils.dropDataPageTempTable(connection);
		} finally {
			// 关闭连接
			cleanUp(connection, null, ps, rs);
		}

		return orderPage;
	}

	/**
	 * 根据客户订单标识，查询服务订订单
	 * 
	 * @param custOrderId
	 *            long
	 * @throws SQLException
	 * @return OrderDto[]
	 */
	public OrderDto[] queryServiceOrderDtoByCustOrderId(long custOrderId)
			throws SQLException {
		Collection orders = null;
		// getResultFromRs turns codes into names through the maps and computes times against
		// todayTime, so both are refreshed first.
		queryDomainTables();
		StringBuffer sb = new StringBuffer();
		// OSS is a LEFT JOIN, so an order with no SLA row still appears, with null grade values.
		// The joins to area, service and customer order are inner, so an order missing any of
		// those is left out.
		sb.append(
				"SELECT OO.ID,OO.ORDER_CODE,OO.ORDER_TITLE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.AREA_ID,")
				.append(
						" OO.ORDER_CLASS,OO.SERVICE_ID,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,")
				.append(
						" OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,")
				.append(
						" OCO.CUST_SO_NUM,OCO.CUST_ORDER_CODE,UA.AREA_NAME,PS.NAME SERVICE_NAME,")
				.append(
						" OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.TIME_UNIT,OO.PROCESSINSTANCEID,")
				.append(
						" OO.STATE_DATE,OO.FINISH_DATE,OO.ALERT_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.LIMIT_VALUE,OO.ALERT_VALUE,OO.CREATE_DATE")
				.append(" FROM OM_ORDER OO ").append(
						" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ").append(
						" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ").append(
						" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
				.append(
						" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ")
				.append(
						" JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ");

		// Exact match on the customer order id, with a single placeholder bound below.
		sb.append(" WHERE OCO.ID=?");
		logger.debug(sb.toString());

		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			connection = getConnection();
			ps = connection.prepareStatement(sb.toString());
			ps.setLong(1, custOrderId);

			rs = ps.executeQuery();
			// A null condition makes the reader skip the suspend-reason columns, which this SELECT
			// does not include.
			orders = getResultFromRs(rs, null);

		} finally {
			cleanUp(connection, null, ps, rs);
		}
		return (OrderDto[]) orders.toArray(new OrderDto[0]);
	}

	/**
	 * 根据客户订单编号，查询服务订订单
	 * 
	 * @param custOrderCode
	 *            String
	 * @throws SQLException
	 * @return OrderDto[]
	 */
	public OrderDto[] queryServiceOrderDtoByCustOrderCode(String custOrderCode)
			throws SQLException {
		Collection orders = null;
		// Refreshes the maps and todayTime for getResultFromRs, as the lookup by id does.
		queryDomainTables();
		StringBuffer sb = new StringBuffer();
		sb.append(
				"SELECT OO.ID,OO.ORDER_CODE,OO.ORDER_TITLE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.AREA_ID,")
				.append(
						" OO.ORDER_CLASS,OO.SERVICE_ID,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,")
				.append(
						" OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,")
				.append(
						" OCO.CUST_SO_NUM,OCO.CUST_ORDER_CODE,UA.AREA_NAME,PS.NAME SERVICE_NAME,")
				.append(
						" OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.TIME_UNIT,OO.PROCESSINSTANCEID,")
				.append(
						" OO.STATE_DATE,OO.FINISH_DATE,OO.ALERT_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.LIMIT_VALUE,OO.ALERT_VALUE,OO.CREATE_DATE")
				.append(" FROM OM_ORDER OO ").append(
						" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ").append(
						" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ").append(
						" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
				.append(
						" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ")
				.append(
						" JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ");

		// The code is compared with "=", unlike the LIKE that getWhereStr uses for
		// CUST_ORDER_CODE, so wildcards in the argument have no special meaning.
		sb.append(" WHERE OCO.CUST_ORDER_CODE=?");

		logger.debug(sb.toString());

		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			connection = getConnection();
			ps = connection.prepareStatement(sb.toString());
			ps.setString(1, custOrderCode);

			rs = ps.executeQuery();
			orders = getResultFromRs(rs, null);
		} finally {
			cleanUp(connection, null, ps, rs);
		}
		return (OrderDto[]) orders.toArray(new OrderDto[0]);
	}

	/**
	 * 根据查询条件，查询服务订单
	 * 
	 * @param condition
	 *            QryConditionDto
	 * @throws SQLException
	 * @return OrderDto[]
	 */
	public OrderDto[] queryServiceOrderDtosByCond(QryConditionDto condition)
			throws SQLException {
		Collection orders = null;
		// The maps and todayTime must be current before getResultFromRs maps the rows.
		queryDomainTables();

		StringBuffer sb = new StringBuffer();
		sb
				.append(
						"SELECT /*+  ordered all_rows leading(OCO) */ OO.ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.AREA_ID,")
				.append(
						" OO.ORDER_CLASS,OO.ORDER_TITLE,OO.SERVICE_ID,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,")
				.append(
						" OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,")
				.append(
						" OCO.CUST_SO_NUM,OCO.CUST_ORDER_CODE,UA.AREA_NAME,PS.NAME SERVICE_NAME,")
				.append(
						" OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.TIME_UNIT,OO.PROCESSINSTANCEID,")
				.append(
						" OO.STATE_DATE,OO.FINISH_DATE,OO.ALERT_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.LIMIT_VALUE,OO.ALERT_VALUE,OO.CREATE_DATE")
				.append(" FROM OM_ORDER OO ").append(
						" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ").append(
						" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ").append(
						" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
				.append(
						" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ")
				.append(
						" JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ");

		// The full where clause is appended here with no paging wrapper, so its placeholders
		// appear once.
		sb.append(getWhereStr(condition));

		logger.debug(sb.toString());

		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			connection = getConnection();
			ps = connection.prepareStatement(sb.toString());

			// A flag of 1 fits a single copy of the where clause.
			setPsString(ps, condition, 1);

			rs = ps.executeQuery();

			// The reader is passed null for the condition, so no suspend-reason fields are read
			// even when the condition has reasonIds.
			orders = getResultFromRs(rs, null);
		} finally {
			cleanUp(connection, null, ps, rs);
		}
		return (OrderDto[]) orders.toArray(new OrderDto[0]);
	}

	/**
	 * 根据集团订单标识，查询服务订单
	 * 
	 * @param groupOrderId
	 *            long
	 * @throws SQLException
	 * @return OrderDto[]
	 */
	public OrderDto[] queryServiceOrderDtoByGroupOrderId(long groupOrderId)
			throws SQLException {
		Collection orders = null;
		// The maps and todayTime are refreshed here too, because getResultFromRs needs them.
		queryDomainTables();

		StringBuffer sb = new StringBuffer();
		sb
				.append(
						"SELECT OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.PROCESSINSTANCEID, ")
				.append(
						" OO.ORDER_CLASS,OO.ORDER_TITLE,OO.SERVICE_ID,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,OSO.CRM_SO_ID,")
				.append(
						" OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,")
				.append(
						" OCO.CUST_SO_NUM,OCO.CUST_ORDER_CODE,UA.AREA_NAME,PS.NAME SERVICE_NAME,")
				.append(
						" OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.LIMIT_VALUE,OO.ALERT_VALUE,OO.CREATE_DATE,")
				.append(
						" OO.STATE_DATE,OO.FINISH_DATE,OO.ALERT_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.TIME_UNIT")
				.append(" FROM OM_ORDER OO ").append(
						" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ").append(
						" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ").append(
						" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
				.append(
						" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ")
				.append(
						" JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ")
				.append(
						" JOIN OM_GROUP_ORDER_RELA OGOR ON OSO.ID=OGOR.SERVICE_ORDER_ID ");
		// The relation table links each member service order to its group order, so every member
		// of the group is returned.
		sb.append(" WHERE OGOR.GROUP_SERVICE_ORDER_ID=?");

		logger.debug(new StringBuffer().append("sql:").append(sb.toString())
				.toString());

		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			connection = getConnection();
			ps = connection.prepareStatement(sb.toString());
			ps.setLong(1, groupOrderId);

			rs = ps.executeQuery();
			orders = getResultFromRs(rs, null);
		} finally {
			cleanUp(connection, null, ps, rs);
		}
		return (OrderDto[]) orders.toArray(new OrderDto[0]);
	}

	/**
	 * 根据变更关联订单标识，查询服务订单关联的其他变更订单
	 * 
	 * @param orderId
	 *            long
	 * @throws SQLException
	 * @return OrderDto[]
	 */
	public OrderDto[] queryChangeRelaOrders(long orderId) throws SQLException {
		List orders = new ArrayList();
		// The maps and todayTime are refreshed before the two halves of the query are mapped.
		queryDomainTables();

		StringBuffer sb = new StringBuffer();
		// The first SELECT returns the orders that replaced orderId, where orderId is their
		// OLD_ORDER_ID. The second returns the orders that orderId replaced. UNION also removes
		// rows that appear in both halves.
		sb
				.append(
						"SELECT OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.PROCESSINSTANCEID,")
				.append(
						" OO.ORDER_CLASS,OO.ORDER_TITLE,OO.SERVICE_ID,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,")
				.append(
						" OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,")
				.append(
						" OCO.CUST_SO_NUM,OCO.CUST_ORDER_CODE,UA.AREA_NAME,PS.NAME SERVICE_NAME,")
				.append(
						" OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.LIMIT_VALUE,OO.ALERT_VALUE,OO.CREATE_DATE,")
				.append(
						" OO.STATE_DATE,OO.FINISH_DATE,OO.ALERT_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.TIME_UNIT")
				.append(" FROM OM_ORDER OO ").append(
						" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ").append(
						" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ").append(
						" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
				.append(
						" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ")
				.append(
						" JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ")
				.append(
						" JOIN OM_ORDER_CHANGE_RELA OOCR ON OO.ID = OOCR.CURRENT_ORDER_ID ")
				.append(" WHERE OOCR.OLD_ORDER_ID = ?").append(" UNION")
				.append(
						" SELECT OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.PROCESSINSTANCEID,")
				.append(
						" OO.ORDER_CLASS,OO.ORDER_TITLE,OO.SERVICE_ID,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,")
				.append(
						" OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,")
				.append(
						" OCO.CUST_SO_NUM,OCO.CUST_ORDER_CODE,UA.AREA_NAME,PS.NAME SERVICE_NAME,")
				.append(
						" OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.LIMIT_VALUE,OO.ALERT_VALUE,OO.CREATE_DATE,")
				.append(
						" OO.STATE_DATE,OO.FINISH_DATE,OO.ALERT_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.TIME_UNIT")
				.append(" FROM OM_ORDER OO ").append(
						" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ").append(
						" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ").append(
						" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
				.append(
						" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ")
				.append(
						" JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ")
				.append(
						" JOIN OM_ORDER_CHANGE_RELA OOCR ON OO.ID = OOCR.OLD_ORDER_ID ")
				.append(" WHERE OOCR.CURRENT_ORDER_ID = ?");

		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			connection = getConnection();
			ps = connection.prepareStatement(sb.toString());
			// Both placeholders take the same id, one for each half of the UNION, in the order the
			// halves appear.
			ps.setLong(1, orderId);
			ps.setLong(2, orderId);

			rs = ps.executeQuery();
			orders = (List) getResultFromRs(rs, null);

		} finally {
			cleanUp(connection, null, ps, rs);
		}
		return (OrderDto[]) orders.toArray(new OrderDto[0]);
	}

	/**
	 * Turns each row of the group search into a GroupServiceOrderDto. The type name comes from
	 * groupTypeHm, which queryGroupServiceOrderByCond loads just before calling this method.
	 */
	private Collection getGroupServiceOrdersFromRs(ResultSet rs)
			throws SQLException {
		Collection groupServiceOrders = new ArrayList();
		while (rs.next()) {
			// 构造集团服务订单Dto
			GroupServiceOrderDto groupServiceOrderDto = new GroupServiceOrderDto();

			// 设置集团订单Dto各属性
			groupServiceOrderDto.setGroupOrderCode(rs
					.getString("GROUP_ORDER_CODE"));
			// ResultSet.getLong returns 0 for SQL NULL, so a null ID, MAIN_SERVICE_ORDER_ID,
			// ORDER_NUM or PROD_INST_GROUP_ID arrives here as 0 rather than null.
			groupServiceOrderDto.setId(new Long(rs.getLong("ID")));
			groupServiceOrderDto.setMainServiceOrderId(new Long(
					rs.getLong("MAIN_SERVICE_ORDER_ID")));
			groupServiceOrderDto
					.setOrderNum(new Long(rs.getLong("ORDER_NUM")));
			// The raw PROD_GROUP_TYPE code is not stored, only its name; a code missing from the
			// map gives a null name.
			groupServiceOrderDto.setProdGroupTypeName((String) groupTypeHm
					.get(rs.getString("PROD_GROUP_TYPE")));
			groupServiceOrderDto.setProdInstGroupId(new Long(rs
					.getLong("PROD_INST_GROUP_ID")));
			groupServiceOrderDto.setSynchFlag(rs.getString("SYNCH_FLAG"));

			groupServiceOrders.add(groupServiceOrderDto);
		}
		return groupServiceOrders;
	}

	/**
	 * Reads the five columns that queryCustOrderByCond selects, and sets only those fields on each
	 * DTO.
	 */
	private Collection getCustOrdersFromRs(ResultSet rs) throws SQLException {
		Collection custOrders = new ArrayList();
		while (rs.next()) {
			// 构造客户订单Dto
			CustOrderNoByteDto custOrderNoByteDto = new CustOrderNoByteDto();

			custOrderNoByteDto.setCustOrderCode(rs
					.getString("CUST_ORDER_CODE"));
			custOrderNoByteDto.setId(LongUtils.valueOf(rs.getObject("ID")));
			custOrderNoByteDto.setCurrentSoNum(LongUtils.valueOf(rs
					.getObject("CURRENT_SO_NUM")));
			custOrderNoByteDto.setCustSoNum(LongUtils.valueOf(rs
					.getObject("CUST_SO_NUM")));
			custOrderNoByteDto.setOrderXmlId(LongUtils.valueOf(rs
					.getObject("ORDER_XML_ID")));
			custOrders.add(custOrderNoByteDto);
		}
		return custOrders;
	}

	/**
	 * 从解决结果集对象中取出工单信息
	 * 
	 * @params rs ResultSet 结果集对象
	 * @params condition QryConditionDto 订单查询条件Dto
	 * @throws SQLException
	 * @return Collection
	 */
	public Collection getResultFromRsByCond(ResultSet rs,
			QryConditionDto condition) throws SQLException {
		// Rows keep the order of the result set, which makeOrderQuerySQL sorts by OO.ID.
		Collection orders = new ArrayList();

		while (rs.next()) {
			// 构造订单Dto
			OrderDto orderDto = new OrderDto();

			// 从结果集对象中获取一部分订单信息
			orderDto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
			orderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
			orderDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
			orderDto.setAreaName(rs.getString("AREA_NAME"));
			orderDto.setOrderCode(rs.getString("ORDER_CODE"));
			orderDto.setOrderTitle(rs.getString("ORDER_TITLE"));
			orderDto.setOrderType(rs.getString("ORDER_TYPE"));
			// Each code-to-name lookup gives null when the map has no entry for the code.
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
			// The class value is turned into the URL column of OM_ORDER_CLASS through classUrlHm,
			// not into a display name.
			orderDto.setOrderClassUrl((String) classUrlHm.get(rs
					.getString("ORDER_CLASS")));
			orderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
			orderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
			orderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));

			// The SLA DTO gets the SERVICE_GRADE, NETWORK_GRADE and MAINTENANCE_GRADE column
			// values unchanged in its name fields; no lookup is done here.
			SoSlaDto soSlaDto = new SoSlaDto();
			soSlaDto.setMaintenanceGradeName(rs.getString("MAINTENANCE_GRADE"));
			soSlaDto.setNetworkGradeName(rs.getString("NETWORK_GRADE"));
			soSlaDto.setServiceGradeName(rs.getString("SERVICE_GRADE"));

			// Only the customer order code is filled in; the other customer order fields on the
			// nested DTO stay unset.
			CustOrderNoByteDto custOrderDto = new CustOrderNoByteDto();
			custOrderDto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));

			ServiceOrderDto serviceOrderDto = new ServiceOrderDto();
			serviceOrderDto.setCustTypeName((String) custTypeHm.get(rs
					.getString("CUST_TYPE")));
			serviceOrderDto.setAccNbr(rs.getString("ACC_NBR"));
			serviceOrderDto.setCrmSoId(rs.getString("CRM_SO_ID"));

			orderDto.setServiceOrderDto(serviceOrderDto);
			orderDto.setTimeUnitName((String) timeUnitHm.get(rs
					.getString("TIME_UNIT")));
			orderDto.setTimeUnit(rs.getString("TIME_UNIT"));

			orderDto.setOrderState(rs.getString("ORDER_STATE"));
			orderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
			orderDto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
			orderDto.setProcessinstanceid(LongUtils.valueOf(rs
					.getObject("PROCESSINSTANCEID")));
			orderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
			// The suspend columns and the OSBO/URR joins exist only when the SQL was built with
			// reasonIds set, so they are read only in that case. Reading a column that is not in
			// the result set throws an SQLException.
			if (condition != null) {
				if (condition.getReasonIds() != null) {
					SuspendBaseOrderDto suspendOrderDto = new SuspendBaseOrderDto();
					suspendOrderDto.setReturnReasonId(LongUtils.valueOf(rs
							.getObject("RETURN_REASON_ID")));
					suspendOrderDto
							.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
					suspendOrderDto
							.setReasonTypeName((String) reasonTypeHm.get(rs
									.getString("REASON_TYPE")));
					// getLong turns a null SUSPEND_ORDER_ID into 0.
					suspendOrderDto
							.setId(new Long(rs.getLong("SUSPEND_ORDER_ID")));
					suspendOrderDto
							.setWorkOrderId(LongUtils.valueOf(rs
									.getObject("WORK_ORDER_ID")));
					orderDto.setSuspendBaseOrderDto(suspendOrderDto);
				}
			}
			// 设置剩余时间
			setWholeLeftTime(orderDto);
			serviceOrderDto.setSoSlaDto(soSlaDto);
			orderDto.setCustOrderNoByteDto(custOrderDto);
			// These three columns come only from makeOrderQuerySQL's SELECT. Given any other
			// SELECT, this reader would throw an SQLException here.
			orderDto.setPartyName(rs.getString("PARTY_NAME"));
			// The grade id is read as a string to match the keys of custGradeHm.
			orderDto.setCustGrade((String) custGradeHm.get(rs
					.getString("CUST_GRADE_ID"))); // 客户等级名称
			orderDto.setCustManagerName(rs.getString("MANAGER_NAME")); // 客户经理名称
			orderDto.setAcceptStaff(rs.getString("ACCEPT_STAFF_NAME"));

			orders.add(orderDto);
		}
		return orders;
	}

	/**
	 * 从解决结果集对象中取出工单信息
	 * 
	 * @params rs ResultSet 结果集对象
	 * @params condition QryConditionDto 订单查询条件Dto
	 * @throws SQLException
	 * @return Collection
	 */
	public Collection getResultFromRs(ResultSet rs, QryConditionDto condition)
			throws SQLException {
		// Same mapping as getResultFromRsByCond, minus the party, customer grade, manager and
		// accept-staff fields, so it works with the fixed SELECTs that lack those columns.
		Collection results = new ArrayList();

		while (rs.next()) {
			// 构造订单Dto
			OrderDto orderDto = new OrderDto();

			// 从结果集对象中获取一部分订单信息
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
			orderDto.setOrderClassUrl((String) classUrlHm.get(rs
					.getString("ORDER_CLASS")));
			orderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
			orderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
			orderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));

			SoSlaDto soSlaDto = new SoSlaDto();
			soSlaDto.setMaintenanceGradeName(rs.getString("MAINTENANCE_GRADE"));
			soSlaDto.setNetworkGradeName(rs.getString("NETWORK_GRADE"));
			soSlaDto.setServiceGradeName(rs.getString("SERVICE_GRADE"));

			CustOrderNoByteDto custOrderDto = new CustOrderNoByteDto();
			custOrderDto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));

			ServiceOrderDto serviceOrderDto = new ServiceOrderDto();
			serviceOrderDto.setCustTypeName((String) custTypeHm.get(rs
					.getString("CUST_TYPE")));
			serviceOrderDto.setAccNbr(rs.getString("ACC_NBR"));
			serviceOrderDto.setCrmSoId(rs.getString("CRM_SO_ID"));

			orderDto.setServiceOrderDto(serviceOrderDto);
			orderDto.setTimeUnitName((String) timeUnitHm.get(rs
					.getString("TIME_UNIT")));
			orderDto.setTimeUnit(rs.getString("TIME_UNIT"));

			orderDto.setOrderState(rs.getString("ORDER_STATE"));
			orderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
			orderDto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
			orderDto.setProcessinstanceid(LongUtils.valueOf(rs
					.getObject("PROCESSINSTANCEID")));
			orderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
			// Reason columns are read only for a condition carrying reasonIds. Every caller shown
			// here passes null, so those columns are never required.
			if (condition != null) {
				if (condition.getReasonIds() != null) {
					SuspendBaseOrderDto suspendOrderDto = new SuspendBaseOrderDto();
					suspendOrderDto.setReturnReasonId(LongUtils.valueOf(rs
							.getObject("RETURN_REASON_ID")));
					suspendOrderDto
							.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
					suspendOrderDto
							.setReasonTypeName((String) reasonTypeHm.get(rs
									.getString("REASON_TYPE")));
					suspendOrderDto
							.setId(new Long(rs.getLong("SUSPEND_ORDER_ID")));
					suspendOrderDto
							.setWorkOrderId(LongUtils.valueOf(rs
									.getObject("WORK_ORDER_ID")));
					orderDto.setSuspendBaseOrderDto(suspendOrderDto);
				}
			}
			// 设置剩余时间
			setWholeLeftTime(orderDto);
			serviceOrderDto.setSoSlaDto(soSlaDto);
			orderDto.setCustOrderNoByteDto(custOrderDto);

			results.add(orderDto);
		}
		return results;
	}

	/**
	 * 从解决结果集对象中取出工单信息
	 * 
	 * @params rs ResultSet 结果集对象
	 * @params condition QryConditionDto 订单查询条件Dto
	 * @throws SQLException
	 * @return Collection
	 */
	private Collection getSQLResultFromRs(ResultSet rs,
			QryConditionDto condition) throws SQLException {
		// Used only by queryOrderByCondNoPage. Both of its SELECTs supply the extra CODE and PCODE
		// columns read below.
		Collection results = new ArrayList();

		while (rs.next()) {
			// 构造订单Dto
			OrderDto orderDto = new OrderDto();

			// 从结果集对象中获取一部分订单信息
			orderDto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
			orderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
			orderDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
			orderDto.setAreaName(rs.getString("AREA_NAME"));
			// CODE is UA.CODE, the area's code, which only the SELECTs of queryOrderByCondNoPage
			// include.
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
			orderDto.setOrderClassUrl((String) classUrlHm.get(rs
					.getString("ORDER_CLASS")));
			orderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
			orderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
			orderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));

			SoSlaDto soSlaDto = new SoSlaDto();
			soSlaDto.setMaintenanceGradeName(rs.getString("MAINTENANCE_GRADE"));
			soSlaDto.setNetworkGradeName(rs.getString("NETWORK_GRADE"));
			soSlaDto.setServiceGradeName(rs.getString("SERVICE_GRADE"));

			CustOrderNoByteDto custOrderDto = new CustOrderNoByteDto();
			custOrderDto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));

			ServiceOrderDto serviceOrderDto = new ServiceOrderDto();
			serviceOrderDto.setCustTypeName((String) custTypeHm.get(rs
					.getString("CUST_TYPE")));
			serviceOrderDto.setAccNbr(rs.getString("ACC_NBR"));
			serviceOrderDto.setCrmSoId(rs.getString("CRM_SO_ID"));
			// PCODE is the PP.CODE alias: the code of the independent product, null when the left
			// join to PM_PRODUCT finds nothing.
			serviceOrderDto.setIndepProdCode((rs.getString("PCODE")));

			orderDto.setServiceOrderDto(serviceOrderDto);
			orderDto.setTimeUnitName((String) timeUnitHm.get(rs
					.getString("TIME_UNIT")));
			orderDto.setTimeUnit(rs.getString("TIME_UNIT"));

			orderDto.setOrderState(rs.getString("ORDER_STATE"));
			orderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
			orderDto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
			orderDto.setProcessinstanceid(LongUtils.valueOf(rs
					.getObject("PROCESSINSTANCEID")));
			orderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));

			if (condition != null) {
				if (condition.getReasonIds() != null) {
					SuspendBaseOrderDto suspendOrderDto = new SuspendBaseOrderDto();
					suspendOrderDto.setReturnReasonId(LongUtils.valueOf(rs
							.getObject("RETURN_REASON_ID")));
					suspendOrderDto
							.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
					suspendOrderDto
							.setReasonTypeName((String) reasonTypeHm.get(rs
									.getString("REASON_TYPE")));
					suspendOrderDto
							.setId(new Long(rs.getLong("SUSPEND_ORDER_ID")));
					suspendOrderDto
							.setWorkOrderId(LongUtils.valueOf(rs
									.getObject("WORK_ORDER_ID")));
					orderDto.setSuspendBaseOrderDto(suspendOrderDto);
				}
			}
			// 设置剩余时间
			setWholeLeftTime(orderDto);
			serviceOrderDto.setSoSlaDto(soSlaDto);
			orderDto.setCustOrderNoByteDto(custOrderDto);
			results.add(orderDto);
		}
		return results;
	}

	/**
	 * 获取的已使用的时限,剩余时限
	 * 
	 * @param order
	 *            OrderDto
	 */
	private void setWholeLeftTime(OrderDto order) {
		// Fills wholeTime and leftTime as strings in the order's unit: MIN, HOR or DAY. Both
		// getOrderState() and getCreateDate() are dereferenced, so each order passed in needs
		// them. With any other unit, only the archived leftTime of "0" and the limit-value
		// wholeTime are set.
		String timeUnit = order.getTimeUnit();
		// 没有时限单位的，都定义成时限单位为天
		if (timeUnit == null) {
			// A missing unit defaults to DAY on the DTO as well, with its name taken from
			// timeUnitHm, so callers see the unit the numbers are in.
			timeUnit = "DAY";
			order.setTimeUnit("DAY");
			order.setTimeUnitName((String) timeUnitHm.get("DAY"));
		}
		// 如果订单状态是归档
		if (order.getOrderState().equals("10F")) {
			// 归档订单的状态日期为空时只记录日志
			if (order.getStateDate() != null) {
				// 已使用的时限
				long wholeTime = (order.getStateDate().getTime() - order
						.getCreateDate().getTime())
						/ (1000 * 60);
				// Minutes are shown as they are. Hours and days are cut, not rounded, to two
				// decimals: 1620 minutes give 27.0 hours, or 1.12 days (1.125 * 100 = 112.5,
				// truncated to 112, divided by 100).
				if (timeUnit.equals("MIN")) {
					order.setWholeTime(String.valueOf(wholeTime));
				} else if (timeUnit.equals("HOR")) {
					order.setWholeTime(String.valueOf((int) ((wholeTime / 60d) * 100) / 100.0));
				} else if (timeUnit.equals("DAY")) {
					order.setWholeTime(String.valueOf((int) ((wholeTime / (60d * 24d)) * 100) / 100.0));
				}
				// 剩余时限
				order.setLeftTime("0");
			} else {
				logger.debug("流程已结束，但是流程状态日期为空");
			}
		} else {
			// 如果时限不为空，则订单的剩余时限和已使用时限根据时限得到
			if (order.getLimitValue() != null) {
				// With a limit value, wholeTime shows the limit itself, not the time used.
				// leftTime is the limit minus the minutes elapsed from creation to todayTime.
				order.setWholeTime(order.getLimitValue().toString());
				// Unboxing cannot fail here, because the branch is entered only when
				// getLimitValue() is non-null.
				long limitValue = order.getLimitValue();
				// 已使用的时限
				long wholeTime = (todayTime.getTime() - order.getCreateDate()
						.getTime())
						/ (1000 * 60);
				// For example, a limit of 3 DAY with 2160 minutes elapsed gives 3 - 1.5 = 1.5,
				// shown as "1.5". A negative remainder shows as 0. In HOR and DAY the conditional
				// mixes 0 with a double, so the clamped value reads "0.0", while MIN reads "0".
				if (timeUnit.equals("MIN")) {
					// 剩余时限
					order.setLeftTime(String.valueOf(limitValue - wholeTime < 0 ? 0
							: limitValue - wholeTime));
				} else if (timeUnit.equals("HOR")) {
					// 剩余时限
					order.setLeftTime(String
							.valueOf(limitValue - (wholeTime / 60d) < 0 ? 0
									: (int) ((limitValue - (wholeTime / 60d)) * 100) / 100.0));
				} else if (timeUnit.equals("DAY")) {
					// 剩余时限
					order.setLeftTime(String
							.valueOf(limitValue - (wholeTime / (60d * 24d)) < 0 ? 0
									: (int) ((limitValue - (wholeTime / (60d * 24d))) * 100) / 100.0));
				}
			}
			// 如果限制时间不为空，根据限制时间得到订单的剩余时限
			else if (order.getLimitDate() != null) {
				// 剩余时限
				long leftTime = (order.getLimitDate().getTime() - todayTime
						.getTime())
						/ (1000 * 60);
				// 剩余时限是否小于0
				if (leftTime < 0) {
					// Past limit dates are clamped before the unit conversion, so an overdue order
					// shows 0 (or "0.0" in hours and days). wholeTime is not set on this path.
					leftTime = 0;
				}
				// Unlike the limit-value branch, hours and days are not truncated here: 100
				// minutes left shows as 1.6666666666666667 hours.
				if (timeUnit.equals("MIN")) {
					// 剩余时限
					order.setLeftTime(String.valueOf(leftTime));
				} else if (timeUnit.equals("HOR")) {
					// 剩余时限
					order.setLeftTime(String.valueOf(leftTime / 60d));
				} else if (timeUnit.equals("DAY")) {
					// 剩余时限
					order.setLeftTime(String.valueOf(leftTime / (60d * 24d)));
				}
			}
		}
	}

	/**
	 * 取得sql语句之where部分，便于后面取满足条件的记录数，以及对于查询的结果集相关操作
	 * 
	 * @param condition
	 *            QryConditionDto
	 */
	public String getWhereStr(QryConditionDto condition) {
		StringBuffer sb = new StringBuffer();
		// Starting with "WHERE 1=1" lets every filter below begin with AND, whichever filters are
		// present.
		sb.append(" WHERE 1=1 ");

		// Each IN list gets its placeholders from inPlaceholders, and setPsString binds the lists
		// in exactly this order. A filter must be added or moved in both methods together, or
		// values land on the wrong placeholders.
		if (condition.getAreaIds() != null) {
			sb.append(new StringBuffer().append(" AND OO.AREA_ID IN ").append(
					inPlaceholders(condition.getAreaIds())).toString());
		}

		if (condition.getOrderPriority() != null) {
			sb.append(new StringBuffer().append(" AND OO.ORDER_PRIORITY IN ")
					.append(inPlaceholders(condition.getOrderPriority())).toString());
		}

		if (condition.getOrderState() != null) {
			sb.append(new StringBuffer().append(" AND OO.ORDER_STATE IN ")
					.append(inPlaceholders(condition.getOrderState())).toString());
		}

		// Both accept-date bounds are inclusive, and either one may be given alone.
		if (condition.getStartDate() != null) {
			sb.append(" AND OO.ACCEPT_DATE >= ? ");
		}
		if (condition.getEndDate() != null) {
			sb.append(" AND OO.ACCEPT_DATE <=?");
		}

		if (condition.getOrderType() != null) {
			sb.append(new StringBuffer().append(" AND OO.ORDER_TYPE IN ")
					.append(inPlaceholders(condition.getOrderType())).toString());
		}

		// The code is bound as a LIKE pattern. No wildcards are added, so a partial match needs
		// the caller to include % itself.
		if (condition.getOrderCode() != null) {
			sb.append(" AND OO.ORDER_CODE LIKE ?  ");
		}

		if (condition.getCustGrades() != null) {
			sb.append(new StringBuffer().append(" AND OSO.CUST_GRADE_ID IN ")
					.append(inPlaceholders(condition.getCustGrades())).toString());
		}

		if (condition.getCustTypes() != null) {
			sb
					.append(new StringBuffer().append(" AND OSO.CUST_TYPE IN")
							.append(inPlaceholders(condition.getCustTypes())).toString());
		}

		// isOverTime "1" keeps overdue orders: open orders whose LIMIT_DATE is before now, or
		// orders in state "10F" whose LIMIT_DATE is before their STATE_DATE. It has one
		// placeholder, bound to the current time.
		if (condition.getIsOverTime() != null
				&& condition.getIsOverTime().equals("1")) {
			sb
					.append(" AND ((OO.ORDER_STATE!='10F' AND OO.LIMIT_DATE<?) OR (OO.ORDER_STATE='10F' AND OO.LIMIT_DATE<OO.STATE_DATE))   ");
		}
		if (condition.getIsOverTime() != null
				&& condition.getIsOverTime().equals("2")) {
			// isOverTime "2" keeps open orders past their alert date and not yet past their limit,
			// or with no limit at all. It has three placeholders, all bound to the same current
			// time.
			sb
					.append(
							" AND ((OO.ORDER_STATE!='10F' AND OO.ALERT_DATE<? AND OO.LIMIT_DATE>?) ")
					.append(
							" OR (OO.ORDER_STATE!='10F' AND OO.ALERT_DATE<? AND OO.LIMIT_DATE IS NULL))");
		}
		if (condition.getIsOverTime() != null
				&& condition.getIsOverTime().equals("0")) {
			// isOverTime "0" keeps orders not yet alerted or overdue, those finished in state
			// "10F" before their limit, and those with neither date. It has two placeholders. Any
			// value other than "0", "1" or "2" adds no filter and binds nothing.
			sb
					.append(
							" AND ((OO.ORDER_STATE!='10F' AND OO.ALERT_DATE>?) OR (OO.ORDER_STATE='10F' AND OO.LIMIT_DATE>OO.STATE_DATE)")
					.append(
							" OR (OO.ORDER_STATE!='10F' AND OO.ALERT_DATE IS NULL AND OO.LIMIT_DATE>?) OR (OO.ALERT_DATE IS NULL AND OO.LIMIT_DATE IS NULL)  )");
		}
		if (condition.getAccNbr() != null) {
			sb.append(" AND OSO.ACC_NBR LIKE ?  ");
		}

		if (condition.getPartyName() != null) {
			sb.append(" AND OSP.PARTY_NAME LIKE ?  ");
		}

		// The WWO alias exists only in the builders that join WO_WORK_ORDER when
		// getWorkOrderCode() is set: makeOrderQuerySQL and createOrderQuerySQL.
		if (condition.getWorkOrderCode() != null) {
			sb.append(" AND WWO.WORK_ORDER_CODE LIKE ?  ");
		}

		if (condition.getCustOrderCode() != null) {
			sb.append(" AND OCO.CUST_ORDER_CODE LIKE ?  ");
		}

		if (condition.getServiceIds() != null) {
			sb.append(new StringBuffer().append(" AND  OO.SERVICE_ID IN  ")
					.append(inPlaceholders(condition.getServiceIds())).toString());
		}

		// Keeps orders that have at least one work order not in state "10F" whose tache definition
		// belongs to one of the given taches.
		if (condition.getTacheIds() != null) {
			sb.append(" AND OO.ID IN (  ");
			sb
					.append(" SELECT DISTINCT(WWO.BASE_ORDER_ID) FROM WO_WORK_ORDER WWO JOIN UOS_TACHE_DEFINE UTD ON WWO.TACHE_DEFINE_ID=UTD.ID");
			sb
					.append(new StringBuffer().append(
							"  WHERE UTD.TACHE_ID IN ").append(
							inPlaceholders(condition.getTacheIds())).append(
							"  AND WWO.WORK_ORDER_STATE!='10F') ").toString());
		}

		// Refers to OSBO, which makeOrderQuerySQL and createOrderQuerySQL join when reasonIds is
		// set. Only suspend rows in state "10A" with a listed return reason qualify.
		if (condition.getReasonIds() != null) {
			sb
					.append(new StringBuffer()
							.append(
									" AND OSBO.STATE='10A' AND OSBO.RETURN_REASON_ID IN ")
							.append(inPlaceholders(condition.getReasonIds())).toString());
		}

		// The customer order id is bound as a string by setPsString, which leaves the type
		// conversion to the driver and database.
		if (condition.getCustOrderId() != null) {
			sb.append(" AND OCO.ID =?");
		}

		// The alert- and limit-date bounds are inclusive and bound as timestamps, in the order
		// alert start, alert end, limit start, limit end.
		if (condition.getAlertStartDate() != null) {
			sb.append("AND OO.ALERT_DATE >= ?");
		}
		if (condition.getAlertEndDate() != null) {
			sb.append("AND OO.ALERT_DATE <= ?");
		}

		if (condition.getLimitStartDate() != null) {
			sb.append("AND OO.LIMIT_DATE >= ?");
		}
		if (condition.getLimitEndDate() != null) {
			sb.append("AND OO.LIMIT_DATE <= ?");
		}
		if (condition.getOrderClass() != null) {
			sb.append(new StringBuffer().append(" AND OO.ORDER_CLASS IN ")
					.append(inPlaceholders(condition.getOrderClass())).toString());
		}
		// Restricts the result to explicit order ids, bound as an IN list after the order classes.
		if (condition.getIds() != null) {
			sb.append(new StringBuffer().append(" AND OO.ID IN ").append(
					inPlaceholders(condition.getIds())).toString());
		}
		// The title is matched inline rather than bound: quotes are doubled and the value is
		// wrapped in %...%. No placeholder is added, so setPsString has nothing to bind for it.
		if (condition.getOrderTitle() != null) {
			sb.append(new StringBuffer().append(" AND OO.ORDER_TITLE like '%")
					.append(condition.getOrderTitle().replace("'", "''")).append("%' ").toString());
		}
		// Each state-date bound also requires state "10F", so giving either one excludes every
		// order that is not in that state.
		if (condition.getOrderStartDate() != null) {
			sb
					.append(" AND (OO.STATE_DATE >= ? AND OO.ORDER_STATE='10F') ");
		}
		if (condition.getOrderEndDate() != null) {
			sb.append(" AND (OO.STATE_DATE <= ?  AND OO.ORDER_STATE='10F') ");
		}
		if (condition.getPartyName() != null) {
			// With a party name, two filters apply: the earlier bound LIKE ? with the caller's
			// pattern as given, and this inline %name% match. A row must pass both.
			sb.append(new StringBuffer().append(" AND OSP.PARTY_NAME like '%")
					.append(condition.getPartyName().replace("'", "''")).append("%' ").toString());
		}
		if (condition.getCustManagerName() != null) {
			// PCM is joined only by makeOrderQuerySQL, as PM_CUST_MANAGER through
			// OCO.CUST_MANAGER_ID.
			sb.append(new StringBuffer().append(" AND PCM.NAME like '%")
					.append(condition.getCustManagerName().replace("'", "''")).append("%' ").toString());
		}
		if (condition.getAcceptStaff() != null) {
			// Matched inline on the customer order's ACCEPT_STAFF_NAME column, with quotes
			// doubled.
			sb.append(new StringBuffer().append(" AND OCO.ACCEPT_STAFF_NAME like '%")
					.append(condition.getAcceptStaff().replace("'", "''")).append("%' ").toString());
		}
		return sb.toString();
	}

	/**
	 * The inherited queries run the where clause of this class, so they bind its parameters
	 * here too; returns the next parameter index.
	 */
	public int setPsString(PreparedStatement ps, QryConditionDto condition)
			throws SQLException {
		return setPsString(ps, condition, 1);
	}


	/**
	 * Binds a value for every placeholder getWhereStr adds for this condition, in the same order,
	 * starting at index 1. flag repeats the whole pass and keeps counting, so a flag of 2 fills a
	 * statement that holds the where clause twice. Returns the next unused index. For example, two
	 * area ids and a start date with a flag of 1 bind 1-2 and 3 and return 4; with a flag of 2
	 * they also bind 4-5 and 6 and return 7.
	 */
	private int setPsString(PreparedStatement ps, QryConditionDto condition,
			int flag) throws SQLException {
		logger.debug(new StringBuffer().append("----flag:").append(flag)
				.toString());
		;
		int i = 1;
		for (int j = 0; j < flag; j++) {
			if (condition.getAreaIds() != null) {
				// The return value of setInValues becomes the next index, so each IN list advances
				// i by its own size.
				i = setInValues(ps, i, condition.getAreaIds());
			}
			if (condition.getOrderPriority() != null) {
				i = setInValues(ps, i, condition.getOrderPriority());
			}
			if (condition.getOrderState() != null) {
				i = setInValues(ps, i, condition.getOrderState());
			}
			if (condition.getStartDate() != null) {
				ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(condition
						.getStartDate()));
			}
			if (condition.getEndDate() != null) {
				ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(condition
						.getEndDate()));
			}
			if (condition.getOrderType() != null) {
				i = setInValues(ps, i, condition.getOrderType());
			}
			if (condition.getOrderCode() != null) {

				ps.setString(i++, condition.getOrderCode());
			}
			if (condition.getCustGrades() != null) {
				i = setInValues(ps, i, condition.getCustGrades());
			}
			if (condition.getCustTypes() != null) {
				i = setInValues(ps, i, condition.getCustTypes());
			}
			if (condition.getIsOverTime() != null) {
				// One Date serves every time placeholder in this pass, so all the comparisons use
				// the same instant. A second pass takes a fresh one.
				Date today = new Date();
				if (condition.getIsOverTime().equals("1")) {
					ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(today));
				} else if (condition.getIsOverTime().equals("2")) {
					ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(today));
					ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(today));
					ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(today));
				} else if (condition.getIsOverTime().equals("0")) {
					ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(today));
					ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(today));
				}
			}
			if (condition.getAccNbr() != null) {

				ps.setString(i++, condition.getAccNbr());
			}
			if (condition.getPartyName() != null) {

				ps.setString(i++, condition.getPartyName());
			}

			if (condition.getWorkOrderCode() != null) {

				ps.setString(i++, condition.getWorkOrderCode());
			}

			if (condition.getCustOrderCode() != null) {

				ps.setString(i++, condition.getCustOrderCode());
			}
			if (condition.getServiceIds() != null) {
				i = setInValues(ps, i, condition.getServiceIds());
			}
			if (condition.getTacheIds() != null) {
				i = setInValues(ps, i, condition.getTacheIds());
			}
			if (condition.getReasonIds() != null) {
				i = setInValues(ps, i, condition.getReasonIds());
			}

			if (condition.getCustOrderId() != null) {

				// Bound with setString, matching the string type of getCustOrderId().
				ps.setString(i++, condition.getCustOrderId());
			}
			if (condition.getAlertStartDate() != null) {
				ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(condition
						.getAlertStartDate()));
			}
			if (condition.getAlertEndDate() != null) {
				ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(condition
						.getAlertEndDate()));
			}
			if (condition.getLimitStartDate() != null) {
				ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(condition
						.getLimitStartDate()));
			}
			if (condition.getLimitEndDate() != null) {
				ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(condition
						.getLimitEndDate()));
			}
			if (condition.getOrderClass() != null) {
				i = setInValues(ps, i, condition.getOrderClass());
			}
			if (condition.getIds() != null) {
				i = setInValues(ps, i, condition.getIds());
			}
			// The inline title, party-name, manager and accept-staff filters have no placeholders,
			// so the pass ends with the two state-date bounds.
			if (condition.getOrderStartDate() != null) {
				ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(condition
						.getOrderStartDate()));
			}
			if (condition.getOrderEndDate() != null) {
				ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(condition
						.getOrderEndDate()));
			}
		}
		return i;
	}

	/**
	 * Loads one order, taking its names from joined reference tables rather than the lookup maps,
	 * so queryDomainTables is not needed. Every reference join except the time unit is inner, so
	 * an order missing any of them finds no row. With no row, the method returns an empty
	 * OrderDto, not null; with several rows, the last one wins.
	 */
	public OrderDto queryOrderInfo(Long serviceOrderId) throws SQLException {
		// 构造SQL
		StringBuffer sqlBuf = new StringBuffer();

		sqlBuf
				.append(
						"SELECT OO.ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OOP.ORDER_PRIORITY_NAME,OO.ORDER_STATE,")
				.append(
						" OOS.ORDER_STATE_NAME,OO.ORDER_TYPE,OOT.BASE_ORDER_TYPE_NAME,")
				.append(
						" OO.ORDER_CLASS,OOC.ORDER_CLASS_NAME,OO.FLOW_LIMIT_ID,OO.LIMIT_DATE,OO.ALERT_DATE,OO.LIMIT_VALUE,")
				.append(
						" OO.ALERT_VALUE,OO.TIME_UNIT,OO.ACCEPT_DATE,OO.CREATE_DATE,OO.STATE,")
				.append(
						" OO.STATE_DATE,OO.FINISH_DATE,OO.COMMENTS,OO.SERVICE_ID,OO.EXECUTE_SYSTEM,OO.PROCESSINSTANCEID,")
				.append(
						" OO.AREA_ID,PS.NAME SERVICE_NAME,UA.AREA_NAME,PTU.TIME_UNIT_NAME").append("  FROM OM_ORDER OO  ")
				.append("JOIN PM_SERVICE  PS ON OO.SERVICE_ID=PS.ID ")
				.append("  JOIN OM_ORDER_PRIORITY OOP ON OO.ORDER_PRIORITY=OOP.ORDER_PRIORITY")
				.append("  JOIN OM_ORDER_STATE OOS  ON  OO.ORDER_STATE=OOS.ORDER_STATE")
				.append("  JOIN OM_ORDER_TYPE OOT ON OOT.BASE_ORDER_TYPE = OO.ORDER_TYPE")
				.append("  JOIN OM_ORDER_CLASS OOC ON OO.ORDER_CLASS = OOC.ORDER_CLASS")
				.append("  JOIN UOS_AREA UA ON OO.AREA_ID = UA.AREA_ID")
				.append(
						"  LEFT JOIN PB_TIME_UNIT PTU ON OO.TIME_UNIT = PTU.TIME_UNIT")
						.append(" WHERE OO.ID=?");

		// 执行SQL，并获取结果结果集
		OrderDto order = new OrderDto();

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			con = getConnection();
			ps = con.prepareStatement(sqlBuf.toString());
			// Unboxing serviceOrderId means the argument must not be null.
			ps.setLong(1, serviceOrderId);
			rs = ps.executeQuery();
			// 构造返回值
			while (rs.next()) {
				order.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
				order.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
				order.setAlertDate(rs.getTimestamp("ALERT_DATE"));
				order.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				order.setAreaName(rs.getString("AREA_NAME"));
				order.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
				order.setFlowLimitId(LongUtils.valueOf(rs.getObject("FLOW_LIMIT_ID")));
				order.setId(LongUtils.valueOf(rs.getObject("ID")));
				order.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
				order.setComments(rs.getString("COMMENTS"));
				order.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				order.setExecuteSystem(rs.getString("EXECUTE_SYSTEM"));
				order.setOrderClass(rs.getString("ORDER_CLASS"));
				order.setOrderClassName(rs.getString("ORDER_CLASS_NAME"));
				order.setOrderType(rs.getString("ORDER_TYPE"));
				order.setOrderTypeName(rs.getString("BASE_ORDER_TYPE_NAME"));
				order.setOrderPriority(rs.getString("ORDER_PRIORITY"));
				order.setOrderPriorityName(rs.getString("ORDER_PRIORITY_NAME"));
				order.setOrderState(rs.getString("ORDER_STATE"));
				order.setOrderStateName(rs.getString("ORDER_STATE_NAME"));
				order.setOrderCode(rs.getString("ORDER_CODE"));
				order.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
				order.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
				order.setServiceName(rs.getString("SERVICE_NAME"));
				order.setTimeUnit(rs.getString("TIME_UNIT"));
				order.setTimeUnitName(rs.getString("TIME_UNIT_NAME"));
				order.setStateDate(rs.getTimestamp("STATE_DATE"));
				order.setFinishDate(rs.getTimestamp("FINISH_DATE"));
				order.setLimitValueString();
				order.setAlertValueString();
			}
		} finally {
			cleanUp(con, null, ps, rs);
		}
		return order;
	}

	/**
	 * Service order type, customer type and customer grade are inner joins; the SLA and its grade,
	 * time-unit and priority names are left joins. No row yields an empty DTO. Unlike the search
	 * readers, this SLA DTO carries resolved grade names.
	 */
	public ServiceOrderDto queryServiceOrderInfo(Long serviceOrderId)
			throws SQLException {

		StringBuffer sqlBuf = new StringBuffer();

		sqlBuf
				.append(
						"SELECT OSO.ID,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,OSO.ACC_NBR,")
				.append(
						" OSO.CONTACT,OSO.SO_TYPE,OSO.CUST_GRADE_ID,OSO.CRM_SO_ID,OSO.NEED_CHARGE_FLAG,")
				.append(
						" OSO.ACTIVE_DATE,OSO.OLD_INDEP_PROD_ID,OSS.ORDER_PRIORITY,OSS.TIME_UNIT,OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,")
				.append(
						" OSS.BESP_DATE,OSS.ACTIVE_LIMIT,OSS.SLA_CONTENT,PTU.TIME_UNIT_NAME,OOP.ORDER_PRIORITY_NAME,OST.SO_TYPE_NAME,PCT.CUST_TYPE_NAME,")
				.append(
						" PCG.GRADE_NAME,PSG.SERVICE_GRADE_NAME,PNG.NETWORK_GRADE_NAME,PMG.MAINTENANCE_GRADE_NAME,PP.NAME INDEP_PROD_NAME")
				.append(
						" FROM OM_SERVICE_ORDER OSO LEFT JOIN OM_SO_SLA OSS ON OSO.ID=OSS.SERVICE_ORDER_ID")
				.append(
						" JOIN OM_SO_TYPE OST ON OSO.SO_TYPE=OST.SO_TYPE")
				.append(
						" JOIN PM_CUST_TYPE PCT ON OSO.CUST_TYPE=PCT.CUST_TYPE")
				.append(
						" JOIN PM_CUST_GRADE PCG ON OSO.CUST_GRADE_ID=PCG.ID")
				.append(
						" LEFT JOIN PM_SERVICE_GRADE PSG ON OSS.SERVICE_GRADE=PSG.SERVICE_GRADE")
				.append(
						" LEFT JOIN PM_NETWORK_GRADE PNG ON OSS.NETWORK_GRADE=PNG.NETWORK_GRADE")
				.append(
						" LEFT JOIN PM_MAINTENANCE_GRADE PMG ON PMG.MAINTENANCE_GRADE=OSS.MAINTENANCE_GRADE")
				.append(
						" LEFT JOIN PB_TIME_UNIT PTU ON OSS.TIME_UNIT=PTU.TIME_UNIT")
				.append(
						" LEFT JOIN OM_ORDER_PRIORITY OOP ON OSS.ORDER_PRIORITY=OOP.ORDER_PRIORITY")
				.append(
						" LEFT JOIN PM_PRODUCT PP ON OSO.INDEP_PROD_ID=PP.ID")
				.append(" WHERE OSO.ID=?");

		// 执行SQL，并获取结果结果集
		ServiceOrderDto serviceOrderDto = new ServiceOrderDto();

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			con = getConnection();
			ps = con.prepareStatement(sqlBuf.toString());
			ps.setLong(1, serviceOrderId);
			rs = ps.executeQuery();

			// 构造返回值
			while (rs.next()) {
				// getLong gives 0 for a null ID, while the other numeric columns go through
				// LongUtils.valueOf.
				serviceOrderDto.setId(new Long(rs.getLong("ID")));
				serviceOrderDto.setCustOrderId(LongUtils.valueOf(rs.getObject("CUST_ORDER_ID")));
				serviceOrderDto.setIndepProdInstId(LongUtils.valueOf(rs.getObject("INDEP_PROD_INST_ID")));
				serviceOrderDto.setIndepProdId(LongUtils.valueOf(rs.getObject("INDEP_PROD_ID")));
				serviceOrderDto.setAccNbr(rs.getString("ACC_NBR"));
				serviceOrderDto.setContact(rs.getString("CONTACT"));
				serviceOrderDto.setSoType(rs.getString("SO_TYPE"));
				serviceOrderDto.setSoTypeName(rs.getString("SO_TYPE_NAME"));

				serviceOrderDto.setCustGradeId(LongUtils.valueOf(rs.getObject("CUST_GRADE_ID")));
				serviceOrderDto.setCustGradeName(rs.getString("GRADE_NAME"));
				serviceOrderDto.setCrmSoId(rs.getString("CRM_SO_ID"));
				serviceOrderDto.setNeedChargeFlag(rs
						.getString("NEED_CHARGE_FLAG"));
				serviceOrderDto.setActiveDate(rs.getTimestamp("ACTIVE_DATE"));

				serviceOrderDto.setOldIndendProdId(LongUtils.valueOf(rs
						.getObject("OLD_INDEP_PROD_ID")));
				serviceOrderDto.setIndepProdName(rs.getString("INDEP_PROD_NAME"));
				// The SLA DTO is built even when the left join to OM_SO_SLA found nothing; its
				// fields are then null.
				SoSlaDto slaDto = new SoSlaDto();
				slaDto.setMaintenanceGradeName(rs
						.getString("MAINTENANCE_GRADE_NAME"));
				slaDto.setNetworkGradeName(rs.getString("NETWORK_GRADE_NAME"));
				slaDto.setServiceGradeName(rs.getString("SERVICE_GRADE_NAME"));
				slaDto.setSlaContent(rs.getString("SLA_CONTENT"));
				slaDto.setBespDate(rs.getTimestamp("BESP_DATE"));
				slaDto.setActiveLimit(LongUtils.valueOf(rs
						.getObject("ACTIVE_LIMIT")));
				slaDto.setTimeUnitName(rs.getString("TIME_UNIT_NAME"));
				slaDto.setOrderPriorityName(rs
						.getString("ORDER_PRIORITY_NAME"));

				serviceOrderDto.setSoSlaDto(slaDto);
			}
		} finally {
			cleanUp(con, null, ps, rs);
		}

		return serviceOrderDto;
	}

	/**
	 * The join to PB_SYSTEM is inner, so a customer order whose source system has no entry returns
	 * an empty DTO with no fields set.
	 */
	public CustOrderNoByteDto queryCustOrderInfoByKey(Long custOrderId)
			throws SQLException {

		CustOrderNoByteDto custOrderDto = new CustOrderNoByteDto();
		StringBuffer sqlBuf = new StringBuffer();
		sqlBuf
				.append(
						"SELECT OCO.ID,OCO.CUST_ORDER_CODE,OCO.CREATE_DATE,OCO.SOURCE_SYSTEM,OCO.STATE,OCO.STATE_DATE,")
				.append(" OCO.ORDER_CONTENT,OCO.CUST_SO_NUM,OCO.CURRENT_SO_NUM ,PBS.OUT_SYSTEM_NAME")
				.append(
						" FROM OM_CUST_ORDER OCO JOIN PB_SYSTEM PBS ON OCO.SOURCE_SYSTEM=PBS.OUT_SYSTEM")
				.append(" WHERE OCO.ID=?");

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			con = getConnection();
			ps = con.prepareStatement(sqlBuf.toString());
			ps.setLong(1, custOrderId);
			rs = ps.executeQuery();
			while (rs.next()) {
				custOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				custOrderDto.setCurrentSoNum(LongUtils.valueOf(rs
						.getObject("CURRENT_SO_NUM")));
				custOrderDto.setCustSoNum(LongUtils.valueOf(rs.getObject("CUST_SO_NUM")));
				custOrderDto.setId(new Long(rs.getLong("ID")));
				custOrderDto.setOutSystemName(rs.getString("OUT_SYSTEM_NAME"));
				custOrderDto
						.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
				custOrderDto
						.setSourceSystem(rs.getString("SOURCE_SYSTEM"));
				custOrderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				custOrderDto.setState(rs.getString("STATE"));
			}
		} finally {
			cleanUp(con, null, ps, rs);
		}
		return custOrderDto;
	}

	/**
	 * Returns null when no group order matches, unlike the nearby detail lookups, which return an
	 * empty DTO. With several rows, the last one wins.
	 */
	public GroupServiceOrderDto queryGroupServiceOrderByKey(Long groupOrderId)
			throws SQLException {
		GroupServiceOrderDto groupOrderDto = null;
		StringBuffer sqlBuf = new StringBuffer();
		sqlBuf
				.append(
						"SELECT OGSO.ID,OGSO.GROUP_ORDER_CODE,OGSO.MAIN_SERVICE_ORDER_ID,OGSO.PROD_INST_GROUP_ID,")
				.append(
						" OGSO.PROD_GROUP_TYPE,OGSO.REMARKS,OGSO.REMARKS,OGSO.ORDER_NUM,OGSO.SYNCH_FLAG,PPGT.PROD_GROUP_TYPE_NAME")
				.append(
						"  FROM OM_GROUP_SERVICE_ORDER OGSO JOIN PM_PROD_GROUP_TYPE PPGT ON OGSO.PROD_GROUP_TYPE=PPGT.PROD_GROUP_TYPE")
				.append(" WHERE OGSO.ID=?");

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			con = getConnection();
			ps = con.prepareStatement(sqlBuf.toString());
			ps.setLong(1, groupOrderId);
			rs = ps.executeQuery();

			while (rs.next()) {
				groupOrderDto = new GroupServiceOrderDto();
				groupOrderDto.setGroupOrderCode(rs
						.getString("GROUP_ORDER_CODE"));
				groupOrderDto.setProdGroupType(rs.getString("PROD_GROUP_TYPE"));
				groupOrderDto.setRemarks(rs.getString("REMARKS"));
				groupOrderDto.setProdGroupTypeName(rs
						.getString("PROD_GROUP_TYPE_NAME"));
				groupOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				groupOrderDto.setProdInstGroupId(LongUtils.valueOf(rs
						.getObject("PROD_INST_GROUP_ID")));
				groupOrderDto.setMainServiceOrderId(LongUtils.valueOf(rs
						.getObject("MAIN_SERVICE_ORDER_ID")));
				groupOrderDto.setOrderNum(LongUtils.valueOf(rs
						.getObject("ORDER_NUM")));
				groupOrderDto.setSynchFlag(rs.getString("SYNCH_FLAG"));
			}
		} finally {
			// 关闭数据库连接
			cleanUp(con, null, ps, rs);
		}

		return groupOrderDto;
	}

	/**
	 * 根据订单Id,取出其关联的集团订单信息
	 * 
	 * @param serviceOrderId
	 *            Long 关联的服务订单Id
	 * @return GroupServiceOrderDto 集团订单信息
	 */
	public GroupServiceOrderDto queryGroupServiceOrderByOrderId(
			Long serviceOrderId) throws SQLException {
		// Starts as an empty DTO, so a service order outside any group gets one with every field
		// unset.
		GroupServiceOrderDto groupOrderDto = new GroupServiceOrderDto();

		// 组织SQL
		StringBuffer sb = new StringBuffer();
		// The LEFT JOIN to OM_ORDER supplies the main service order's code when that order exists;
		// otherwise ORDER_CODE is null.
		sb.append("SELECT A.ID, A.GROUP_ORDER_CODE, A.MAIN_SERVICE_ORDER_ID, ")
				.append(
						"A.PROD_INST_GROUP_ID, A.PRIMARY_PROD_INST_ID,")
				.append(
						" A.PROD_GROUP_TYPE, A.REMARKS, A.ORDER_NUM, A.SYNCH_FLAG, B.PROD_GROUP_TYPE_NAME,D.ORDER_CODE")
				.append(" FROM OM_GROUP_SERVICE_ORDER A")
				.append(
						" JOIN PM_PROD_GROUP_TYPE B ON A.PROD_GROUP_TYPE = B.PROD_GROUP_TYPE")
				.append(
						" LEFT JOIN OM_ORDER D ON A.MAIN_SERVICE_ORDER_ID = D.ID")
				.append(
						" JOIN OM_GROUP_ORDER_RELA C ON A.ID = C.GROUP_SERVICE_ORDER_ID")
				.append(" WHERE C.SERVICE_ORDER_ID = ?");

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		// 执行SQL
		try {
			con = getConnection();
			ps = con.prepareStatement(sb.toString());
			ps.setLong(1, serviceOrderId);
			rs = ps.executeQuery();

			while (rs.next()) {
				groupOrderDto.setGroupOrderCode(rs
						.getString("GROUP_ORDER_CODE"));
				groupOrderDto.setProdGroupType(rs.getString("PROD_GROUP_TYPE"));
				groupOrderDto.setRemarks(rs.getString("REMARKS"));
				groupOrderDto.setProdGroupTypeName(rs
						.getString("PROD_GROUP_TYPE_NAME"));
				groupOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				groupOrderDto.setProdInstGroupId(LongUtils.valueOf(rs
						.getObject("PROD_INST_GROUP_ID")));
				groupOrderDto.setPrimaryProdInstId(LongUtils.valueOf(rs
						.getObject("PRIMARY_PROD_INST_ID")));
				groupOrderDto.setMainServiceOrderId(LongUtils.valueOf(rs
						.getObject("MAIN_SERVICE_ORDER_ID")));
				groupOrderDto.setMainServiceOrderCode(rs
						.getString("ORDER_CODE"));
				groupOrderDto.setOrderNum(LongUtils.valueOf(rs
						.getObject("ORDER_NUM")));
				// 1表示是，其他表示否
				if (rs.getString("SYNCH_FLAG").equals("1")) {
					// The raw flag is replaced by the localized text, so callers get a display
					// value, not the code.
					groupOrderDto.setSynchFlag(RES_YES);
				} else {
					groupOrderDto.setSynchFlag(RES_NO);
				}
			}
		} finally {
			// 关闭数据库连接
			cleanUp(con, null, ps, rs);
		}

		return groupOrderDto;
	}

	/**
	 * Lists every relation row for one group order, and returns an empty array when there are
	 * none.
	 */
	public GroupOrderRelaDto[] queryGroupOrderRela(Long groupServiceOrderId)
			throws SQLException {
		Collection collect = new ArrayList();
		StringBuffer sqlBuf = new StringBuffer();

		sqlBuf.append("SELECT SERVICE_ORDER_ID, GROUP_SERVICE_ORDER_ID")
				.append(" FROM OM_GROUP_ORDER_RELA WHERE GROUP_SERVICE_ORDER_ID =?");

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			con = getConnection();
			ps = con.prepareStatement(sqlBuf.toString());
			ps.setLong(1, groupServiceOrderId);
			rs = ps.executeQuery();

			while (rs.next()) {
				GroupOrderRelaDto groupOrderRelaDto = new GroupOrderRelaDto();
				groupOrderRelaDto.setGroupServiceOrderId(LongUtils.valueOf(rs
						.getObject("GROUP_SERVICE_ORDER_ID")));
				groupOrderRelaDto.setServiceOrderId(LongUtils.valueOf(rs
						.getObject("SERVICE_ORDER_ID")));
				collect.add(groupOrderRelaDto);
			}
		} finally {
			// 关闭数据库连接
			cleanUp(con, null, ps, rs);
		}

		return (GroupOrderRelaDto[]) collect.toArray(new GroupOrderRelaDto[0]);
	}

	/**
	 * <p />
	 * Title: isOrderCharge
	 * </p>
	 * <p />
	 * Description: 根据serviceOrderId,查询出该订单是否需要收费
	 * </p>
	 * 
	 * @param serviceOrderId
	 *            判断是否需要收费的服务订单id
	 * @return 是否需要收费
	 * @throws SQLException
	 *             - SQL异常
	 */
	public boolean isOrderCharge(Long serviceOrderId) throws SQLException {
		boolean needCharge = false;
		String sql = "SELECT NEED_CHARGE_FLAG FROM OM_SERVICE_ORDER  WHERE ID=? ";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, serviceOrderId);
			rs = ps.executeQuery();
			while (rs.next()) {
				// 如果是收费（Y ：收费 N: 不收费）
				if (rs.getString("NEED_CHARGE_FLAG").equals("Y")) {
					// Any row flagged "Y" makes the result true. No row, or no "Y" row, leaves it
					// false.
					needCharge = true;
				}
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return needCharge;
	}

	/**
	 * <p />
	 * Title: queryCustOrder
	 * </p>
	 * <p />
	 * Description: 根据serviceOrderId查询CustOrder详细信息
	 * </p>
	 * 
	 * @param serviceOrderId
	 *            服务订单id
	 * @return 客户订单信息
	 * @throws SQLException
	 *             - SQL异常
	 */
	public CustOrderDto queryCustOrder(Long serviceOrderId) throws SQLException {

		CustOrderDto custOrderDto = new CustOrderDto();

		StringBuffer sqlBuf = new StringBuffer();
		// PB_SYSTEM is a left join here, so the customer order is found even when its source
		// system has no entry.
		sqlBuf
				.append(
						"SELECT A.ID, A.CUST_ORDER_CODE, A.CREATE_DATE, A.SOURCE_SYSTEM, A.STATE, A.STATE_DATE, A.CUST_ID, ")
				.append(
						" A.CUST_SO_NUM, A.CURRENT_SO_NUM, B.OUT_SYSTEM_NAME, A.ORDER_XML_ID ")
				.append(" FROM OM_CUST_ORDER A ").append(
						" LEFT JOIN PB_SYSTEM B ON A.SOURCE_SYSTEM=B.OUT_SYSTEM ")
				.append(
						" JOIN OM_SERVICE_ORDER C ON A.ID= C.CUST_ORDER_ID ")
				.append(" WHERE C.ID =?");

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = getConnection();

			ps = conn.prepareStatement(sqlBuf.toString());

			ps.setLong(1, serviceOrderId);
			rs = ps.executeQuery();

			// The result is reached through the service order's CUST_ORDER_ID, so there is at most
			// one customer order; with none, the DTO stays empty.
			while (rs.next()) {
				custOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				custOrderDto.setCurrentSoNum(LongUtils.valueOf(rs
						.getObject("CURRENT_SO_NUM")));
				custOrderDto
						.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
				custOrderDto.setCustSoNum(LongUtils.valueOf(rs.getObject("CUST_SO_NUM")));
				custOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				custOrderDto.setSourceSystem(rs.getString("SOURCE_SYSTEM"));
				custOrderDto.setState(rs.getString("STATE"));
				custOrderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				custOrderDto.setOrderXmlId(LongUtils.valueOf(rs.getObject("ORDER_XML_ID")));
				custOrderDto.setCustId(LongUtils.valueOf(rs.getObject("CUST_ID")));
			}
		} finally {
			// 关闭数据库连接
			cleanUp(conn, null, ps, rs);
		}

		return custOrderDto;
	}

	/**
	 * Returns every customer order sharing one ORDER_XML_ID, with only the code, id and xml id
	 * filled in.
	 */
	public CustOrderDto[] queryCustOrderByXmlId(Long orderXmlId)
			throws SQLException {
		Collection custorders = new ArrayList();

		StringBuffer sqlBuf = new StringBuffer();
		sqlBuf
				.append(
						"SELECT CUST_ORDER_CODE,ID,ORDER_XML_ID FROM OM_CUST_ORDER WHERE ORDER_XML_ID = ?");

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = getConnection();

			ps = conn.prepareStatement(sqlBuf.toString());

			ps.setLong(1, orderXmlId);
			rs = ps.executeQuery();

			while (rs.next()) {
				CustOrderDto custOrderDto = new CustOrderDto();

				custOrderDto
						.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
				custOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				custOrderDto.setOrderXmlId(LongUtils.valueOf(rs
						.getObject("ORDER_XML_ID")));
				custorders.add(custOrderDto);
			}

		} finally {
			// 关闭数据库连接
			cleanUp(conn, null, ps, rs);
		}

		return (CustOrderDto[]) custorders.toArray(new CustOrderDto[0]);
	}

	/**
	 * The comma joins act as inner joins, so a service order missing any reference row is dropped.
	 * Names come from the joined tables rather than the maps, and no time fields are computed.
	 */
	public OrderDto[] queryOrderByCustOrderId(Long custOrderId)
			throws SQLException {
		Collection orders = new ArrayList();

		StringBuffer sqlBuf = new StringBuffer();
		sqlBuf
				.append(
						"SELECT A.ID, A.ORDER_CODE, A.ORDER_PRIORITY, A.ORDER_STATE, A.ORDER_TYPE, A.ORDER_TITLE, A.FLOW_LIMIT_ID,")
				.append(
						" A.LIMIT_DATE, A.ALERT_DATE, A.LIMIT_VALUE, A.ALERT_VALUE, A.TIME_UNIT, A.ACCEPT_DATE,")
				.append(
						" A.CREATE_DATE, A.STATE, A.STATE_DATE, A.FINISH_DATE,A.COMMENTS, A.SERVICE_ID, A.EXECUTE_SYSTEM,")
				.append(
						" A.ORDER_CLASS, A.PROCESSINSTANCEID, A.AREA_ID, C.AREA_NAME, D.BASE_ORDER_TYPE_NAME,")
				.append(
						" E.NAME SERVICE_NAME, F.ORDER_PRIORITY_NAME, G.CUST_TYPE_NAME, B.CRM_SO_ID,H.ORDER_CLASS_URL")
				.append(
						" FROM OM_ORDER A, OM_SERVICE_ORDER B, UOS_AREA C, OM_ORDER_TYPE D, PM_SERVICE E,")
				.append(
						" OM_ORDER_PRIORITY F, PM_CUST_TYPE G,OM_ORDER_CLASS H")
				.append(
						" WHERE A.AREA_ID = C.AREA_ID AND A.ORDER_TYPE = D.BASE_ORDER_TYPE AND")
				.append(
						" A.SERVICE_ID = E.ID AND A.ORDER_PRIORITY = F.ORDER_PRIORITY AND B.CUST_TYPE = G.CUST_TYPE")
				.append(
						" AND A.ORDER_CLASS=H.ORDER_CLASS AND A.ID = B.ID AND B.CUST_ORDER_ID = ?");

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = getConnection();

			ps = conn.prepareStatement(sqlBuf.toString());

			ps.setLong(1, custOrderId);
			rs = ps.executeQuery();

			while (rs.next()) {
				OrderDto order = new OrderDto();

				order.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
				order.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
				order.setAlertDate(rs.getTimestamp("ALERT_DATE"));
				order.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				order.setAreaName(rs.getString("AREA_NAME"));
				order.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
				order.setFlowLimitId(LongUtils.valueOf(rs.getObject("FLOW_LIMIT_ID")));
				order.setId(LongUtils.valueOf(rs.getObject("ID")));
				order.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
				order.setComments(rs.getString("COMMENTS"));
				order.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				order.setExecuteSystem(rs.getString("EXECUTE_SYSTEM"));
				order.setOrderClass(rs.getString("ORDER_CLASS"));
				order.setOrderClassUrl(rs.getString("ORDER_CLASS_URL"));
				order.setOrderType(rs.getString("ORDER_TYPE"));
				order.setOrderTypeName(rs.getString("BASE_ORDER_TYPE_NAME"));
				order.setOrderPriority(rs.getString("ORDER_PRIORITY"));
				order.setOrderTitle(rs.getString("ORDER_TITLE"));
				order.setOrderPriorityName(rs.getString("ORDER_PRIORITY_NAME"));
				order.setOrderState(rs.getString("ORDER_STATE"));
				order.setOrderCode(rs.getString("ORDER_CODE"));
				order.setProcessinstanceid(LongUtils.valueOf(rs
						.getObject("PROCESSINSTANCEID")));
				order.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
				order.setServiceName(rs.getString("SERVICE_NAME"));
				order.setTimeUnit(rs.getString("TIME_UNIT"));
				order.setStateDate(rs.getTimestamp("STATE_DATE"));
				order.setFinishDate(rs.getTimestamp("FINISH_DATE"));

				ServiceOrderDto serviceOrderDto = new ServiceOrderDto();
				serviceOrderDto.setCustTypeName(rs.getString("CUST_TYPE_NAME"));
				serviceOrderDto.setCrmSoId(rs.getString("CRM_SO_ID"));

				order.setServiceOrderDto(serviceOrderDto);
				orders.add(order);
			}
			;

		} finally {
			// 关闭数据库连接
			cleanUp(conn, null, ps, rs);
		}

		return (OrderDto[]) orders.toArray(new OrderDto[0]);
	}

	// 服务订单错误信息
	public OrderErrorDto[] queryOrderError(Long serviceOrderId)
			throws SQLException {
		// Staff is a left join, so an error without a handler still appears, with a null staff
		// name.
		Collection collect = new ArrayList();

		StringBuffer sqlBuf = new StringBuffer();

		sqlBuf
				.append(
						"SELECT OOE.ID, OOE.ORDER_ID, OOE.ERROR_TITLE, OOE.ERROR_INFO, OOE.HANDLE_STAFF_ID,")
				.append(
						" OOE.CREATE_DATE, OOE.FINISH_DATE, OOE.ORDER_ERROR_STATE,US.STAFF_NAME")
				.append(" FROM OM_ORDER_ERROR OOE")
				.append(
						" LEFT JOIN UOS_STAFF US ON US.STAFF_ID = OOE.HANDLE_STAFF_ID").append(" WHERE ORDER_ID =?");

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			con = getConnection();
			ps = con.prepareStatement(sqlBuf.toString());
			ps.setLong(1, serviceOrderId);
			rs = ps.executeQuery();

			while (rs.next()) {
				OrderErrorDto orderErrorDto = new OrderErrorDto();
				orderErrorDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				orderErrorDto.setErrorInfo(rs.getString("ERROR_INFO"));
				orderErrorDto.setErrorTitle(rs.getString("ERROR_TITLE"));
				orderErrorDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
				orderErrorDto.setHandleStaffId(LongUtils.valueOf(rs
						.getObject("HANDLE_STAFF_ID")));
				orderErrorDto.setHandleStaffName(rs.getString("STAFF_NAME"));
				orderErrorDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				orderErrorDto.setOrderErrorState(rs
						.getString("ORDER_ERROR_STATE"));
				orderErrorDto.setOrderId(LongUtils.valueOf(rs.getObject("ORDER_ID")));

				collect.add(orderErrorDto);
			}
		} finally {
			// 关闭数据库连接
			cleanUp(con, null, ps, rs);
		}

		return (OrderErrorDto[]) collect.toArray(new OrderErrorDto[0]);
	}

	/**
	 * 查询领域表，构造各领域表的HASHMAP，并记录当前时间
	 * 
	 * @throws SQLException
	 */
	public void queryDomainTables() throws SQLException {
		// 获取系统当前时间
		todayTime = new Date();

		// Each map comes from ToolQuery.qryDomainTableHm(table, key column, value column). A
		// UOSException stops the refresh and becomes an SQLException with its message, after any
		// maps already replaced have taken their new values.
		try {
			ToolQuery td = new ToolQuery();
			custTypeHm = td.qryDomainTableHm("PM_CUST_TYPE", "CUST_TYPE",
					"CUST_TYPE_NAME");
			orderStateHm = td.qryDomainTableHm("OM_ORDER_STATE",
					"ORDER_STATE", "ORDER_STATE_NAME");
			orderPriorityHm = td.qryDomainTableHm("OM_ORDER_PRIORITY",
					"ORDER_PRIORITY", "ORDER_PRIORITY_NAME");
			orderTypeHm = td.qryDomainTableHm("OM_ORDER_TYPE",
					"BASE_ORDER_TYPE", "BASE_ORDER_TYPE_NAME");
			timeUnitHm = td.qryDomainTableHm("PB_TIME_UNIT", "TIME_UNIT",
					"TIME_UNIT_NAME");
			reasonTypeHm = td.qryDomainTableHm("UOS_REASON_TYPE",
					"REASON_TYPE", "REASON_TYPE_NAME");
			classUrlHm = td.qryDomainTableHm("OM_ORDER_CLASS", "ORDER_CLASS",
					"ORDER_CLASS_URL");
			custGradeHm = td.qryDomainTableHm("PM_CUST_GRADE", "ID",
					"GRADE_NAME");

		} catch (UOSException e) {
			throw new SQLException(e.getMessage());
		}
	}

	/**
	 * 根据输入条件组织SQL
	 * 
	 * @param condition
	 *            QryConditionDto 订单查询条件
	 * @return String
	 */
	private String makeOrderQuerySQL(QryConditionDto condition) {
		StringBuffer sb = new StringBuffer();

		// There is no DISTINCT here, so an order with several party rows of role "1" appears once
		// per row.
		sb
				.append(
						"SELECT  OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,")
				.append(
						" OO.ORDER_CLASS,OO.ORDER_TITLE,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,")
				.append(
						" OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,")
				.append(
						" OCO.CUST_SO_NUM,OCO.CUST_ORDER_CODE,PCM.NAME MANAGER_NAME,OCO.ACCEPT_STAFF_NAME,UA.AREA_NAME,UA.CODE,PS.NAME SERVICE_NAME,")
				.append(
						" OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.LIMIT_VALUE,OO.ALERT_VALUE,")
				.append(
						" OO.STATE_DATE,OO.ALERT_DATE,OO.CREATE_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.SERVICE_ID,OO.TIME_UNIT,OO.PROCESSINSTANCEID,OO.FINISH_DATE,OSP.PARTY_NAME ");
		// The extra suspend columns read by getResultFromRsByCond when reasonIds is set.
		if (condition.getReasonIds() != null) {
			sb
					.append(",OSBO.WORK_ORDER_ID,OSBO.ID SUSPEND_ORDER_ID, OSBO.RETURN_REASON_ID,URR.REASON_TYPE,URR.RETURN_REASON_NAME ");
		}
		// The left joins keep orders that have no service order, customer order or manager; the
		// columns from those tables come back null.
		sb.append(" FROM OM_ORDER OO ").append(
				" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ").append(
				" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ").append(
				" LEFT JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ").append(
				" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ")
				.append(
						" LEFT JOIN OM_SO_PARTY OSP ON OO.ID=OSP.SERVICE_ORDER_ID AND OSP.ROLE_TYPE='1'")
				.append(
						" LEFT JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ").append(
						" LEFT JOIN PM_CUST_MANAGER PCM ON OCO.CUST_MANAGER_ID = PCM.ID ");

		if (condition.getWorkOrderCode() != null) {
			// Joined only when a work-order code filter is given, because getWhereStr then refers
			// to WWO.
			sb.append(" LEFT JOIN WO_WORK_ORDER WWO ON OO.ID=WWO.BASE_ORDER_ID ");
		}

		if (condition.getReasonIds() != null) {
			// Inner joins, so with reasonIds set only orders with a suspend row and a known return
			// reason remain.
			sb.append(" JOIN OM_SUSPEND_BASE_ORDER OSBO ON OSBO.ORDER_ID=OO.ID ");
			sb.append("  JOIN UOS_RETURN_REASON URR ON URR.ID = OSBO.RETURN_REASON_ID ");

		}

		sb.append(getWhereStr(condition));
		// Ordering by OO.ID gives each page a fixed row order.
		sb.append(" ORDER BY OO.ID");
		return sb.toString();
	}

	/**
	 * Builds the unpaged filtered query of queryOrderByCondNoPage. It uses DISTINCT, selects the
	 * product code as PCODE, and has an inner join that keeps only service orders with a resource
	 * assignment in state "10A". The party, work-order and suspend joins are added only when the
	 * matching filter is set, mirroring what getWhereStr will refer to.
	 */
	private String createOrderQuerySQL(QryConditionDto condition) {
		StringBuffer sb = new StringBuffer();

		sb
				.append(
						"SELECT DISTINCT  OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,")
				.append(
						" OO.ORDER_CLASS,OO.ORDER_TITLE,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,")
				.append(
						" OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,")
				.append(
						" OCO.CUST_SO_NUM,OCO.CUST_ORDER_CODE,UA.AREA_NAME,UA.CODE,PS.NAME SERVICE_NAME,")
				.append(
						" OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.LIMIT_VALUE,OO.ALERT_VALUE,")
				.append(
						" OO.STATE_DATE,OO.ALERT_DATE,OO.CREATE_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.SERVICE_ID,OO.TIME_UNIT,OO.PROCESSINSTANCEID,OO.FINISH_DATE,PP.CODE PCODE ");
		if (condition.getReasonIds() != null) {
			sb
					.append(",OSBO.WORK_ORDER_ID,OSBO.ID SUSPEND_ORDER_ID, OSBO.RETURN_REASON_ID,URR.REASON_TYPE,URR.RETURN_REASON_NAME ");
		}
		sb.append(" FROM OM_ORDER OO ").append(
				" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ").append(
				" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ").append(
				" LEFT JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
				.append(
						" LEFT JOIN PM_PRODUCT PP ON PP.ID=OSO.INDEP_PROD_ID")
				.append(
						" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ")
				.append(
						" LEFT JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ")
				.append(
						" JOIN OM_SO_RES_ASSIGN OSRA ON OSO.ID = OSRA.SERVICE_ORDER_ID AND OSRA.STATE='10A'");
		if (condition.getPartyName() != null) {
			sb
					.append(" JOIN OM_SO_PARTY OSP ON OO.ID=OSP.SERVICE_ORDER_ID ");
		}

		if (condition.getWorkOrderCode() != null) {
			sb.append(" LEFT JOIN WO_WORK_ORDER WWO ON OO.ID=WWO.BASE_ORDER_ID ");
		}

		if (condition.getReasonIds() != null) {
			sb.append(" JOIN OM_SUSPEND_BASE_ORDER OSBO ON OSBO.ORDER_ID=OO.ID ");
			sb.append("  JOIN UOS_RETURN_REASON URR ON URR.ID = OSBO.RETURN_REASON_ID ");

		}

		sb.append(getWhereStr(condition));
		sb.append(" ORDER BY OO.ID");
		return sb.toString();
	}

	/**
	 * 根据服务订单标识查询资源分配信息
	 * 
	 * @param serviceOrderId
	 * @return SoResAssignDto
	 * @throws SQLException
	 */
	public SoResAssignDto queryResAssignByResId(Long serviceOrderId)
			throws SQLException {
		SoResAssignDto returnValue = null;

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		String sql = "SELECT SERVICE_ORDER_ID, RES_ASSIGN_ID, OLD_RES_ASSIGN_ID, STATE, STATE_DATE FROM OM_SO_RES_ASSIGN WHERE SERVICE_ORDER_ID=?";
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, serviceOrderId);
			rs = ps.executeQuery();

			// The last row wins; the result is null when the service order has no assignment row.
			while (rs.next()) {
				returnValue = new SoResAssignDto();
				returnValue.setServiceOrderId(new Long(rs
						.getLong("SERVICE_ORDER_ID")));
				returnValue.setResAssignId(new Long(rs.getLong("RES_ASSIGN_ID")));
				returnValue.setOldResAssignId(LongUtils.valueOf(rs
						.getObject("OLD_RES_ASSIGN_ID")));
				returnValue.setState(rs.getString("STATE"));
				returnValue.setStateDate(rs.getTimestamp("STATE_DATE"));
			}
		} finally {
			// 关闭数据库连接
			cleanUp(conn, null, ps, rs);
		}

		return returnValue;
	}

	/**
	 * <p />
	 * Title: queryUosConfig
	 * </p>
	 * <p />
	 * Description: 根据配置项编码获取配置项对应的值
	 * </p>
	 * 
	 * @param configKey
	 *            配置项编码
	 * @return value 返回查询出的配置项对应的值
	 */

	public String queryUosConfig(String configKey) throws SQLException {
		String value = null;
		ParameterManager parameterManager = new ParameterManager();
		try {
			// 根据配置项编码获取配置项对应的值
			ParameterDTO dto = parameterManager
					.findParameter(configKey);

			if (dto != null) {
				value = dto.getValue();
			}
		} catch (UOSException e) {
			// A lookup failure is printed and swallowed, so the caller gets null, the same as for
			// an unknown key.
			e.printStackTrace();
		}

		return value;
	}

	// 查询订单变更关系信息
	public OrderChangeRelaDto[] queryOrderChangeRelaDtos(Long orderId)
			throws SQLException {
		Collection collect = new ArrayList();

		StringBuffer sqlBuf = new StringBuffer();
		// The subquery finds the OLD_ORDER_ID of a relation row that names orderId on either side.
		// Every row sharing that old order is then listed, highest VER first. The subquery is
		// compared with "=", so it must return at most one row.
		sqlBuf.append(
				"SELECT CURRENT_ORDER_ID,OLD_ORDER_ID,VER ").append(
				" FROM OM_ORDER_CHANGE_RELA ").append(
				" WHERE OLD_ORDER_ID = (SELECT OLD_ORDER_ID ").append(
				" FROM OM_ORDER_CHANGE_RELA WHERE CURRENT_ORDER_ID = ? OR OLD_ORDER_ID=?)").append(" ORDER BY VER DESC");

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = getConnection();
			ps = con.prepareStatement(sqlBuf.toString());
			// Both placeholders of the subquery take the same id, in the order current id, then
			// old id.
			ps.setLong(1, orderId);
			ps.setLong(2, orderId);
			rs = ps.executeQuery();
			while (rs.next()) {
				OrderChangeRelaDto orderChangeRelaDto = new OrderChangeRelaDto();
				orderChangeRelaDto.setCurrentOrderId(LongUtils.valueOf(rs
						.getObject("CURRENT_ORDER_ID")));
				orderChangeRelaDto.setOldOrderId(LongUtils.valueOf(rs
						.getObject("OLD_ORDER_ID")));
				orderChangeRelaDto.setVer(LongUtils.valueOf(rs.getObject("VER")));
				collect.add(orderChangeRelaDto);
			}
		} finally {
			cleanUp(con, null, ps, rs);
		}
		return (OrderChangeRelaDto[]) collect
				.toArray(new OrderChangeRelaDto[0]);
	}

	/**
	 * Builds one DTO per dependent product of the service order, each with a nested product name
	 * and code. The inner join drops rows whose product is missing from PM_PRODUCT.
	 */
	public DependProdOrderDto[] queryOrderDependProd(Long serviceOrderId)
			throws SQLException {
		Collection collect = new ArrayList();

		StringBuffer sqlBuf = new StringBuffer();
		sqlBuf
				.append(
						"SELECT ODPO.ID, ODPO.SERVICE_ORDER_ID, ODPO.DEPEND_PROD_ID, ODPO.ACT_TYPE,PM_PRODUCT.NAME PNAME,PM_PRODUCT.CODE PMCODE  ")
				.append(" FROM OM_DEPEND_PROD_ORDER ODPO ")
				.append(
						" JOIN PM_PRODUCT ON PM_PRODUCT.ID=ODPO.DEPEND_PROD_ID")
				.append(" WHERE ODPO.SERVICE_ORDER_ID =?");

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			con = getConnection();
			ps = con.prepareStatement(sqlBuf.toString());
			ps.setLong(1, serviceOrderId);
			rs = ps.executeQuery();
			while (rs.next()) {
				DependProdOrderDto dependProdOrderDto = new DependProdOrderDto();
				dependProdOrderDto.setDependProdId(LongUtils.valueOf(rs
						.getObject("DEPEND_PROD_ID")));
				dependProdOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dependProdOrderDto.setServiceOrderId(LongUtils.valueOf(rs
						.getObject("SERVICE_ORDER_ID")));
				dependProdOrderDto.setActType(rs.getString("ACT_TYPE"));
				DependProdDto dependProdDto = new DependProdDto();
				dependProdDto.setId(LongUtils.valueOf(rs.getObject("DEPEND_PROD_ID")));
				ProductDto productDto = new ProductDto();
				productDto.setName(rs.getString("PNAME"));
				productDto.setCode(rs.getString("PMCODE"));
				dependProdDto.setProductDto(productDto);
				dependProdOrderDto.setDependProdDto(dependProdDto);
				collect.add(dependProdOrderDto);
			}
		} finally {
			cleanUp(con, null, ps, rs);
		}

		return (DependProdOrderDto[]) collect
				.toArray(new DependProdOrderDto[0]);
	}

	/**
	 * <p />
	 * Title: queryCustOrderAttach
	 * </p>
	 * <p />
	 * Description: 根据serviceOrderId查询客户附件
	 * </p>
	 * 
	 * @param serviceOrderId
	 *            服务订单id
	 * @return 附件标识及标题
	 * @throws SQLException
	 *             - SQL异常
	 */
	public String[] queryCustOrderAttach(Long serviceOrderId)
			throws SQLException {
		String sql = "SELECT OAD.ID,OAD.DOC_TITLE FROM OM_SERVICE_ORDER OSO JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID=OCO.ID "
				+ " JOIN OM_CUST_ORDER_AFFIX_DOC OCOAD ON OCO.ID=OCOAD.CUST_ORDER_ID "
				+ " JOIN OM_AFFIX_DOC OAD ON OCOAD.AFFIX_DOC_ID=OAD.ID WHERE OSO.ID=?";

		String[] title = null;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, serviceOrderId);
			rs = ps.executeQuery();
			// Each row replaces the previous array, so only the last attachment's id and title are
			// returned; the result is null when there is none.
			while (rs.next()) {
				title = new String[2];
				title[0] = rs.getString("ID");
				title[1] = rs.getString("DOC_TITLE");
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return title;
	}

	/**
	 * 根据查询条件，查询 资源变更订单信息
	 * 
	 * @param params
	 *            条件
	 * @param pageIndex
	 *            第几页
	 * @param pageSize
	 *            页大小
	 * @throws RequiredException
	 * @throws SystemException
	 * @throws SQLException
	 * @throws ParseException
	 * @throws DAOSysException
	 * @return ResChangeOrderPageDto
	 */
	public ResChangeOrderPageDto queryResChangeOrderByCond(Param params[],
			int pageIndex, int pageSize) throws RequiredException,
			SystemException, SQLException, ParseException,
			DAOSysException {

		ResChangeOrderPageDto orderPage = new ResChangeOrderPageDto();
		String querySql = null;

		// Every key read below must be present in params, because the result of findParam is
		// dereferenced without a check. Values are written into the SQL as literals with their
		// quotes doubled; only the two dates use placeholders.
		querySql = new StringBuffer()
				.append("SELECT DISTINCT ORCO.ID,ORCO.RES_MODIFY,ORCO.RETURN_REASON_ID,ORCO.RES_MODIFY_REASON,ORCO.START_ORG,ORCO.START_STAFF,ORCO.CONFIRM_ORG,ORCO.CONFIRM_STAFF,ORCO.IS_OK,ORCO.COMMENTS,ORCO.CREATE_DATE,ORCO.STATE,ORM.RES_MODIFY_NAME,URR.RETURN_REASON_NAME,")
				.append(
						"US.STAFF_NAME START_STAFF_NAME,USS.STAFF_NAME CONFIRM_STAFF_NAME,UO.ORG_NAME START_ORG_NAME,UOO.ORG_NAME CONFIRM_ORG_NAME,UA.AREA_NAME,PS.NAME SERVICE_NAME,OO.ORDER_CODE,OO.ORDER_TITLE ")
				.append(
						"FROM OM_RES_CHANGE_ORDER ORCO LEFT JOIN OM_ORDER OO ON ORCO.ID=OO.ID LEFT JOIN UOS_AREA UA ON UA.AREA_ID=OO.AREA_ID LEFT JOIN PM_SERVICE PS ON PS.ID=OO.SERVICE_ID LEFT JOIN OM_RES_MODIFY ORM ON ORM.RES_MODIFY=ORCO.RES_MODIFY ")
				.append(
						"LEFT JOIN UOS_RETURN_REASON URR ON URR.ID=ORCO.RETURN_REASON_ID LEFT JOIN UOS_STAFF US ON US.STAFF_ID=ORCO.START_STAFF LEFT JOIN UOS_STAFF USS ON USS.STAFF_ID=ORCO.CONFIRM_STAFF LEFT JOIN UOS_ORG UO ON UO.ORG_ID=ORCO.START_ORG LEFT JOIN UOS_ORG UOO ON UOO.ORG_ID=ORCO.CONFIRM_ORG ")
				.append(" WHERE OO.AREA_ID IN (").append(
						toSqlInList(Param.findParam(params, "AREA_IDS").getParamValues()[0], false)).append(
						") ").toString();

		// States are always quoted, so "10A,10C" becomes IN ('10A','10C'). AREA_IDS above is used
		// without an emptiness check, and its numeric ids stay bare: "1,2" becomes IN (1,2).
		if (Param.findParam(params, "STATES").getParamValues()[0] != null
				&& !Param.findParam(params, "STATES").getParamValues()[0].trim().equals(
						"")) {
			querySql = new StringBuffer().append(querySql).append(
					" AND ORCO.STATE IN (").append(
							toSqlInList(Param.findParam(params,
									"STATES").getParamValues()[0], true)).append(")").toString();
		}

		if (Param.findParam(params, "START_STAFF_NAME").getParamValues()[0] != null
				&& !Param.findParam(params, "START_STAFF_NAME").getParamValues()[0].trim().equals("")) {
			// Each text filter is skipped when its value is null or blank after trimming, and
			// otherwise matched as a %value% LIKE.
			querySql = new StringBuffer().append(querySql).append(
					" AND US.STAFF_ID LIKE '%").append(
							Param.findParam(params,
									"START_STAFF_NAME").getParamValues()[0].replace("'", "''")).append(
									"%'").toString();
		}

		if (Param.findParam(params, "START_ORG_NAME").getParamValues()[0] != null
				&& !Param.findParam(params, "START_ORG_NAME").getParamValues()[0].trim().equals("")) {
			querySql = new StringBuffer().append(querySql)
					.append(" AND UO.ORG_ID LIKE '%").append(
							Param.findParam(params,
									"START_ORG_NAME").getParamValues()[0].replace("'", "''")).append(
									"%'").toString();
		}

		if (Param.findParam(params, "CONFIRM_STAFF_NAME").getParamValues()[0] != null && !Param.findParam(params, "CONFIRM_STAFF_NAME").getParamValues()[0].trim().equals("")) {
			querySql = new StringBuffer().append(querySql).append(
					" AND USS.STAFF_ID LIKE '%").append(
							Param.findParam(params,
									"CONFIRM_STAFF_NAME").getParamValues()[0].replace("'", "''")).append("%'").toString();
		}

		if (Param.findParam(params, "CONFIRM_ORG_NAME").getParamValues()[0] != null && !Param.findParam(params, "CONFIRM_ORG_NAME").getParamValues()[0].trim().equals("")) {
			querySql = new StringBuffer().append(querySql).append(
					" AND UOO.ORG_NAME LIKE '%").append(
							Param.findParam(params, "CONFIRM_ORG_NAME").getParamValues()[0].replace("'", "''")).append("%'").toString();
		}

		if (Param.findParam(params, "RES_MODIFY_REASON").getParamValues()[0] != null && !Param.findParam(params, "RES_MODIFY_REASON").getParamValues()[0].trim().equals("")) {
			querySql = new StringBuffer().append(querySql).append(
					" AND ORCO.RES_MODIFY_REASON LIKE '%").append(
							Param.findParam(params,
									"RES_MODIFY_REASON").getParamValues()[0].replace("'", "''")).append("%'").toString();
		}

		if (Param.findParam(params, "RES_CHG_ORDER_CODE").getParamValues()[0] != null && !Param.findParam(params, "RES_CHG_ORDER_CODE").getParamValues()[0].trim().equals("")) {
			querySql = new StringBuffer().append(querySql).append(
					" AND OO.ORDER_CODE LIKE '%").append(
							Param.findParam(params,
									"RES_CHG_ORDER_CODE").getParamValues()[0].replace("'", "''")).append(
									"%'").toString();
		}

		if (Param.findParam(params, "RES_CHG_ORDER_TITLE").getParamValues()[0] != null && !Param.findParam(params, "RES_CHG_ORDER_TITLE").getParamValues()[0].trim().equals("")) {
			querySql = new StringBuffer().append(querySql).append(
					" AND OO.ORDER_TITLE LIKE '%").append(
							Param.findParam(params,
									"RES_CHG_ORDER_TITLE").getParamValues()[0].replace("'", "''"))
					.append("%'").toString();
		}

		// Return reasons, modify types and IS_OK values go through toSqlInList without forced
		// quoting, so numeric items stay bare.
		if (Param.findParam(params, "RETURN_REASON_IDS").getParamValues()[0] != null && !Param.findParam(params, "RETURN_REASON_IDS").getParamValues()[0].trim().equals("")) {
			querySql = new StringBuffer().append(querySql).append(
					" AND URR.ID IN (").append(
							toSqlInList(Param.findParam(params,
									"RETURN_REASON_IDS").getParamValues()[0], false)).append(")").toString();
		}

		if (Param.findParam(params, "RES_MODIFYS").getParamValues()[0] != null && !Param.findParam(params, "RES_MODIFYS").getParamValues()[0].trim().equals("")) {
			querySql = new StringBuffer().append(querySql).append(
					" AND ORCO.RES_MODIFY IN (").append(
							toSqlInList(Param.findParam(params,
									"RES_MODIFYS").getParamValues()[0], false)).append(")").toString();
		}

		if (Param.findParam(params, "ISOK").getParamValues()[0] != null && !Param.findParam(params, "ISOK").getParamValues()[0].trim().equals("")) {
			querySql = new StringBuffer().append(querySql).append(
					" AND ORCO.IS_OK IN (").append(
							toSqlInList(Param.findParam(params,
									"ISOK").getParamValues()[0], false)).append(")").toString();
		}

		// The two dates add placeholders in the order START_DATE, END_DATE. Both the count query
		// and the page query bind them in that same order.
		if (Param.findParam(params, "START_DATE").getParamValues()[0] != null && !Param.findParam(params, "START_DATE").getParamValues()[0].trim().equals("")) {
			querySql = new StringBuffer().append(querySql).append(" AND ORCO.CREATE_DATE >= ?").toString();
		}

		if (Param.findParam(params, "END_DATE").getParamValues()[0] != null && !Param.findParam(params, "END_DATE").getParamValues()[0].trim().equals("")) {
			querySql = new StringBuffer().append(querySql).append(" AND ORCO.CREATE_DATE <= ?").toString();
		}

		// The count runs first, on its own connection, with the same params and therefore the same
		// placeholders.
		int orderListCount = getResChangeOrderListCount(querySql, params);
		if (pageSize < 0) {
			pageSize = orderListCount;
		}
		if (orderListCount == 0) {
			orderPage.setTotalSize(0);
			return orderPage;
		}
		orderPage.setTotalSize((int) Math.ceil((double) orderListCount
				/ (double) pageSize));

		int rowOffset = 0;

		int rowCount;

		// An index past the end is clamped to the last page, and only its remainder is fetched.
		if (pageIndex >= orderPage.getTotalSize()) {
			pageIndex = orderPage.getTotalSize();
			rowCount = orderListCount - (pageIndex - 1) * pageSize;
		} else {
			rowCount = pageSize;
		}

		orderPage.setPageIndex(pageIndex);
		orderPage.setPageSize(pageSize);
		orderPage.setTotalRecords(orderListCount);

		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List list = new ArrayList();
		int flag = 1;
		try {
			connection = getConnection();
			ps = connection.prepareStatement(DAOUtils.populateQuerySQL(
					querySql, (pageIndex - 1) * pageSize, rowCount,
					connection));
			// Dates must use the pattern yyyy-MM-dd HH:mm:ss; a value that does not parse throws a
			// ParseException out of the method.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			java.util.Date d;
			if (Param.findParam(params, "START_DATE").getParamValues()[0] != null && !Param.findParam(params, "START_DATE").getParamValues()[0].trim().equals("")) {
				d = sdf.parse(Param.findParam(params, "START_DATE").getParamValues()[0]);
				ps.setTimestamp(flag++, DateUtilities.dateToTimeStamp(d));

			}
			if (Param.findParam(params, "END_DATE").getParamValues()[0] != null && !Param.findParam(params, "END_DATE").getParamValues()[0].trim().equals("")) {
				d = sdf.parse(Param.findParam(params, "END_DATE").getParamValues()[0]);
				ps.setTimestamp(flag++, DateUtilities.dateToTimeStamp(d));
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				ResChangeOrderDto resChangeOrderDto = new ResChangeOrderDto();
				resChangeOrderDto.setId(new Long(rs.getLong("ID")));
				resChangeOrderDto.setAreaName(rs.getString("AREA_NAME"));
				resChangeOrderDto.setComments(rs.getString("COMMENTS"));
				resChangeOrderDto.setConfirmOrgname(rs
						.getString("CONFIRM_ORG_NAME"));
				resChangeOrderDto.setConfirmStaffName(rs
						.getString("CONFIRM_STAFF_NAME"));
				resChangeOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				resChangeOrderDto.setReturnReasonName(rs
						.getString("RETURN_REASON_NAME"));
				resChangeOrderDto.setResChgOrderCode(rs.getString("ORDER_CODE"));
				resChangeOrderDto
						.setResChgOrderTitle(rs.getString("ORDER_TITLE"));
				resChangeOrderDto.setResModifyName(rs
						.getString("RES_MODIFY_NAME"));
				resChangeOrderDto.setResModifyReason(rs
						.getString("RES_MODIFY_REASON"));
				resChangeOrderDto.setServiceName(rs.getString("SERVICE_NAME"));
				resChangeOrderDto.setStartOrgName(rs
						.getString("START_ORG_NAME"));
				resChangeOrderDto.setStartStaffName(rs
						.getString("START_STAFF_NAME"));
				if (rs.getString("IS_OK").equals("1")) {
					resChangeOrderDto.setIsOk(RES_PASS);
				} else {
					resChangeOrderDto.setIsOk(RES_CANNOT_PASS);
				}
				if (rs.getString("STATE").equals("10A")) {
					resChangeOrderDto.setState(RES_PROCESSING);
				} else if (rs.getString("STATE").equals("10C")) {
					resChangeOrderDto.setState(RES_PIGEONHOLED);
				} else {
					resChangeOrderDto.setState(RES_CANCELLED);
				}
				list.add(resChangeOrderDto);
			}
			// The array is sized to the list, so toArray fills it directly.
			orderPage.setResChangeOrderDtos((ResChangeOrderDto[]) list
					.toArray(new ResChangeOrderDto[list.size()]));

			DAOUtils.dropDataPageTempTable(connection);

		} finally {
			// 关闭与数据库的连接
			cleanUp(connection, null, ps, rs);
		}
		return orderPage;
	}

	/**
	 * 获取查询工单的总记录数
	 * 
	 * @param querySql
	 *            String
	 * @param params
	 *            Param[] 参数
	 * @throws DAOSysException
	 * @throws SQLException
	 * @throws ParseException
	 * @return int
	 */
	public int getResChangeOrderListCount(String querySql, Param[] params)
			throws DAOSysException, SQLException, ParseException {
		String calculateSql = DAOUtils.preparedCalculateSQL(querySql);
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int orderListCount;
		int flag = 1;
		try {
			connection = getConnection();
			ps = connection.prepareStatement(calculateSql.toString());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			java.util.Date d;

			// Binds the same START_DATE and END_DATE values, in the same order, as
			// queryResChangeOrderByCond, because the counting SQL keeps the same placeholders.
			if (Param.findParam(params, "START_DATE").getParamValues()[0] != null
					&& !Param.findParam(params, "START_DATE").getParamValues()[0].trim().equals("")) {
				d = sdf.parse(Param.findParam(params, "START_DATE").getParamValues()[0]);
				ps
						.setTimestamp(flag++,
								DateUtilities.dateToTimeStamp(d));

			}
			if (Param.findParam(params, "END_DATE").getParamValues()[0] != null
					&& !Param.findParam(params, "END_DATE").getParamValues()[0].trim().equals("")) {
				d = sdf.parse(Param.findParam(params, "END_DATE").getParamValues()[0]);
				ps
						.setTimestamp(flag++,
								DateUtilities.dateToTimeStamp(d));
			}
			rs = ps.executeQuery();
			rs.next();
			orderListCount = rs.getInt(1);
			rs.close();
		} finally {
			// 关闭与数据库的连接
			cleanUp(connection, null, ps, rs);
		}
		return orderListCount;
	}

	/**
	 * Turns a comma-separated string into the body of an SQL IN list. Items are trimmed. With
	 * quoteAll false, whole integers stay bare; every other item loses one surrounding quote on
	 * each side, has its inner quotes doubled and is wrapped in quotes. For example, "12, 'A',
	 * B'C" with false gives 12,'A','B''C', and "12" with true gives '12'. Null input returns null,
	 * and an empty string gives ''.
	 */
	private static String toSqlInList(String values, boolean quoteAll) {
		if (values == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		String[] items = values.split(",");
		for (int i = 0; i < items.length; i++) {
			String item = items[i].trim();
			if (i > 0) {
				sb.append(",");
			}
			if (!quoteAll && item.matches("-?\\d+")) {
				sb.append(item);
			} else {
				if (item.startsWith("'")) {
					item = item.substring(1);
				}
				if (item.endsWith("'")) {
					item = item.substring(0, item.length() - 1);
				}
				sb.append("'").append(item.replace("'", "''")).append("'");
			}
		}
		return sb.toString();
	}

	/**
	 * 根据id查询挂起订单原因对应的资源
	 * 
	 * @param orderId
	 * @throws SQLException
	 */
	public Collection selectResTypeBySuspendId(Long orderId)
			throws SQLException {

		// Comma joins link each suspend row of the order to its resource rows; HANDLE_STATE is
		// bound as the second parameter.
		String sql = "SELECT RT.RES_TYPE,RT.SPECIALTY,RT.RES_TYPE_NAME,RT.UP_RES_TYPEE,RT.RES_TYPE_CODE,RT.COMMENTS FROM OM_SUSPEND_BASE_ORDER OSBO, OM_SUSPEND_ORDER_RES OSOR ,PB_RES_TYPE RT WHERE OSOR.RES_TYPE=RT.RES_TYPE AND OSOR.ID=OSBO.ID AND OSBO.ORDER_ID=?"
				+ " AND OSBO.HANDLE_STATE=?";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Collection rts = new ArrayList();
		int k = 1;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(k++, orderId);
			// HANDLE_STATE is fixed to "1", so only suspend rows in that handle state contribute.
			ps.setString(k++, "1");
			rs = ps.executeQuery();
			ResTypeDto rt = null;
			while (rs.next()) {
				ResTypeDto resTypeDto = new ResTypeDto();
				resTypeDto.setResType(rs.getString("RES_TYPE"));
				resTypeDto.setSpecialty(rs.getString("SPECIALTY"));
				resTypeDto.setResTypeName(rs.getString("RES_TYPE_NAME"));
				resTypeDto.setUpResType(rs.getString("UP_RES_TYPEE"));
				resTypeDto.setResTypeCode(rs.getString("RES_TYPE_CODE"));
				resTypeDto.setComments(rs.getString("COMMENTS"));
				rts.add(resTypeDto);
			}
			rs.close();
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return rts;
	}

	/**
	 * 根据id查询工单对应的资源
	 * 
	 * @param orderId
	 * @throws SQLException
	 */
	public Collection selectResTypeByOrderId(Long orderId) throws SQLException {

		// Resource types are reached through each work order's tache definition. With no DISTINCT,
		// an order with several work orders on the same tache repeats that type.
		String sql = "SELECT RT.RES_TYPE,RT.SPECIALTY,RT.RES_TYPE_NAME,RT.UP_RES_TYPEE,RT.RES_TYPE_CODE,RT.COMMENTS FROM WO_WORK_ORDER WWO ,"
				+ "UOS_TACHE_DEFINE UTD ,UOS_TACHE_DEFINE_RES UTDR,PB_RES_TYPE RT WHERE WWO.TACHE_DEFINE_ID=UTD.ID AND UTD.ID=UTDR.TACHE_DEFINE_ID"
				+ " AND UTDR.RES_TYPE=RT.RES_TYPE AND WWO.BASE_ORDER_ID=?  ";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Collection rts = new ArrayList();
		int k = 1;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(k++, orderId);
			rs = ps.executeQuery();
			ResTypeDto rt = null;
			while (rs.next()) {
				ResTypeDto resTypeDto = new ResTypeDto();
				resTypeDto.setResType(rs.getString("RES_TYPE"));
				resTypeDto.setSpecialty(rs.getString("SPECIALTY"));
				resTypeDto.setResTypeName(rs.getString("RES_TYPE_NAME"));
				resTypeDto.setUpResType(rs.getString("UP_RES_TYPEE"));
				resTypeDto.setResTypeCode(rs.getString("RES_TYPE_CODE"));
				resTypeDto.setComments(rs.getString("COMMENTS"));
				rts.add(resTypeDto);
			}
			rs.close();
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return rts;
	}

	/**
	 * 查询OM_ORDER_CLASS表中所有的订单类别
	 * @return OrderClassDto[]
	 * @throws SQLException */
	public OrderClassDto[] queryOrderClass() throws SQLException {
		Collection collect = new ArrayList();
		StringBuffer sqlBuf = new StringBuffer();
		// Reads every row of the class table, with no filter or ordering.
		sqlBuf.append("SELECT ORDER_CLASS,ORDER_CLASS_NAME FROM OM_ORDER_CLASS");

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			con = getConnection();
			ps = con.prepareStatement(sqlBuf.toString());
			rs = ps.executeQuery();
			OrderClassDto orderclassDto = null;

			while (rs.next()) {
				orderclassDto = new OrderClassDto();
				orderclassDto.setOrderClass(rs.getString("ORDER_CLASS"));
				orderclassDto.setOrderClassName(rs.getString("ORDER_CLASS_NAME"));
				collect.add(orderclassDto);
			}
		} finally {
			// 关闭数据库连接
			cleanUp(con, null, ps, rs);
		}
		return (OrderClassDto[]) collect.toArray(new OrderClassDto[0]);
	}

	/**
	 * 查询OM_ORDER_CLASS表中所有不以10开头的订单类别
	 * @return OrderClassDto[]
	 * @throws SQLException */
	public OrderClassDto[] queryOrderClassOfEoms() throws SQLException {
		Collection collect = new ArrayList();
		StringBuffer sqlBuf = new StringBuffer();
		sqlBuf.append("SELECT ORDER_CLASS,ORDER_CLASS_NAME FROM OM_ORDER_CLASS WHERE ORDER_CLASS NOT LIKE '10%'");

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			con = getConnection();
			ps = con.prepareStatement(sqlBuf.toString());
			rs = ps.executeQuery();
			OrderClassDto orderclassDto = null;

			while (rs.next()) {
				orderclassDto = new OrderClassDto();
				orderclassDto.setOrderClass(rs.getString("ORDER_CLASS"));
				orderclassDto.setOrderClassName(rs.getString("ORDER_CLASS_NAME"));
				collect.add(orderclassDto);
			}
		} finally {
			// 关闭数据库连接
			cleanUp(con, null, ps, rs);
		}
		return (OrderClassDto[]) collect.toArray(new OrderClassDto[0]);
	}

	/**
	 * Returns every order state with its name, straight from OM_ORDER_STATE, as an array in
	 * result-set order. orderStateHm is loaded by queryDomainTables from the same table and
	 * columns, but as a map.
	 */
	public OrderStateDto[] queryOrderState() throws SQLException {
		Collection collectOrderState = new ArrayList();
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ORDER_STATE,ORDER_STATE_NAME FROM OM_ORDER_STATE");

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			con = getConnection();
			ps = con.prepareStatement(sb.toString());
			rs = ps.executeQuery();
			OrderStateDto oStateDto = null;
			while (rs.next()) {
				oStateDto = new OrderStateDto();
				oStateDto.setOrderState(rs.getString("ORDER_STATE"));
				oStateDto.setOrderStateName(rs.getString("ORDER_STATE_NAME"));
				collectOrderState.add(oStateDto);
			}
		} finally {
			cleanUp(con, null, ps, rs);
		}
		return (OrderStateDto[]) collectOrderState.toArray(new OrderStateDto[0]);
	}

}
