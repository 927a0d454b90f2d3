/*
 * Reads archived work-order data from the history tables (names ending in _HIS) and returns it as
 * DTOs. Most public methods only assemble a SELECT against those tables and pass the SQL and key
 * to a WorkOrderQueryDAOImpl, which runs it and maps the rows. The condition search runs here:
 * queryWorkOrderByCondEX_ reloads code-to-name lookup maps into instance fields and appends a
 * WHERE clause from getWhereStr. It then counts the matches and runs a paged query whose
 * parameters setPsString binds in the order getWhereStr placed them, and getResultFromRs maps the
 * rows using those maps. Two more methods run their own queries: one lists every work order of an
 * order's process instance with computed time strings, the other attaches affix documents to given
 * work orders.
 */
package com.welvitor.iom.workorder.dao.workorderhisquery;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.oaas.exception.OAASException;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.datacommon.ToolQuery;
import com.welvitor.iom.order.dto.OrderAffixDocDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.order.dto.SoAccessDto;
import com.welvitor.iom.product.dto.AccessDto;
import com.welvitor.iom.product.dto.CustDto;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAOImpl;
import com.welvitor.iom.workorder.dto.QryConditionDto;
import com.welvitor.iom.workorder.dto.WorkOrderArchiveNoByteDto;
import com.welvitor.iom.workorder.dto.WorkOrderDetailDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderPageDto;
import com.welvitor.iom.workorder.dto.WorkOrderSupportDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Each method that opens a connection takes it with getConnection and releases it with cleanUp in
 * a finally block, so statements and result sets are closed even when a query throws.
 */
public class WorkOrderHisQueryDAOImpl extends AbstractDAOImpl implements
		WorkOrderHisQueryDAO {	
	/**
	 * Receives the SQL built by the simple history methods together with the key and does the
	 * execution and row mapping; this class only decides which tables and columns are read.
	 */
	private WorkOrderQueryDAOImpl workOrderQueryDAOImpl = new WorkOrderQueryDAOImpl();
	/**
	 * Labels are loaded once, when the class is initialised; a key missing from the bundle makes
	 * getString throw, so the class cannot be initialised.
	 */
	private static final transient ResourceBundle messageRes = ResourceBundle
			.getBundle("com.welvitor.iom.workorder.bl.Resources");

	/**
	 * These labels are spliced into SQL CASE expressions as display text for yes/no and state
	 * columns, and appended after the numbers in the day/hour/minute strings built by
	 * qryAllWorkOrderByProcessIns4History.
	 */
	private static String RES_YES = messageRes.getString("workorderquery_yes");
	private static String RES_NO = messageRes.getString("workorderquery_no");
	private static String RES_DAY = messageRes.getString("workorderquery_day");
	private static String RES_HOUR = messageRes.getString("workorderquery_hour");
	private static String RES_MINUTE = messageRes
			.getString("workorderquery_minute");
	private static String RES_INIT = messageRes
			.getString("workorderquery_initialized");
	private static String RES_COMP = messageRes
			.getString("workorderquery_exe_completed");

	/**
	 * The logging category is the interface class, not this implementation.
	 */
	private static Logger logger = Logger.getLogger(WorkOrderHisQueryDAO.class);

	/**
	 * Code-to-name maps, refilled by queryDomainTables at the start of every condition search and
	 * read by getResultFromRs; a code with no entry yields a null name.
	 */
	private HashMap workOrderStateHm;
	private HashMap workOrderTypeHm;
	private HashMap orderTypeHm;
	private HashMap orderStateHm;
	private HashMap orderPriorityHm;
	private HashMap custTypeHm;
	private HashMap timeUnitHm;
	private Date todayTime;
	private HashMap operTypeHm; 
	private HashMap orderClassHm;
	private HashMap classUrlHm;
	/**
	 * 查询二次工单
	 * 
	 * @param orderId
	 * @return
	 * @throws SQLException
	 */
	public WorkOrderDto[] queryWorkOrdersByOrderId4History(Long orderId)
			throws SQLException {
		// Lists the history work orders of one order in creation order. Archive, construction and
		// staff rows are left-joined, so a work order without them still appears. The tache
		// definition, state and tache joins are inner, so a work order missing any of them is
		// dropped. RETURN_REASON_NAME is selected as an empty literal, and row mapping is left to
		// the helper.
		StringBuffer sqlSb = new StringBuffer();
		sqlSb
				.append(" SELECT WWO.WORK_ORDER_TYPE,WWO.ID,WWO.WORK_ORDER_CODE,WWO.BASE_ORDER_ID,WWO.WORK_CONTENT,");
		sqlSb.append(" WWO.WORK_RESULT,WWO.WORK_ORDER_STATE,WWO.RELA_WORK_ORDER,");
		sqlSb.append(" CASE WWO.IS_AUTO_WORK_ORDER WHEN 'Y' THEN '").append(RES_YES).append(
				"' ELSE '").append(RES_NO).append("' END AS  IS_AUTO_WORK_ORDER,");
		sqlSb.append("WWO.RETURN_REASON_ID,WWO.OPER_ID,");
		sqlSb.append(" WWO.WORK_ORDER_TYPE,WWO.TIME_UNIT,");
		sqlSb.append(" WWO.TACHE_LIMIT_ID,WWO.LIMIT_DATE,WWO.ALERT_DATE,WWO.LIMIT_VALUE,WWO.ALERT_VALUE,");
		sqlSb.append("  WWO.CREATE_DATE,WWO.STATE,WWO.FINISH_DATE,WWO.REMARKS,WWO.WORKITEMID,WWO.STATE_DATE,");
		sqlSb.append("  UTD.TACHE_ID,WWOS.WORK_ORDER_STATE_NAME,UT.TACHE_NAME,WWO.PARTY_NAME,WWO.PARTY_ID,WWO.PARTY_TYPE,");
		sqlSb.append("  WWO.DISP_STAFF_ID,WWO.BDIS_PARTY_ID,WWO.BDIS_PARTY_NAME, WWO.BDIS_PARTY_TYPE,");
		sqlSb.append(" WWOA.TEMPLATE_DEFINE_ID,WWO.SPECIALTY,WWOA.PARTY_NAME as RETURN_STAFF_NAME,");
		//显示预约时间
		sqlSb.append(" UTD.IS_PRECONTRACT,WCWO.BESP_DATE, ");
		//显示工单默认锁定人
		sqlSb.append(" WWO.LOCK_STAFF_ID,US.STAFF_NAME AS LOCK_STAFF_NAME,WWO.MAIN_WO_FLAG ,'' RETURN_REASON_NAME, WWO.OPER_FINISH_DATE ");
		sqlSb.append(" FROM WO_WORK_ORDER_HIS WWO ");
		sqlSb.append(" JOIN UOS_TACHE_DEFINE UTD ON WWO.TACHE_DEFINE_ID=UTD.ID");
		sqlSb.append(" JOIN WO_WORK_ORDER_STATE WWOS ON WWOS.WORK_ORDER_STATE = WWO.WORK_ORDER_STATE");
		sqlSb.append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID");
		sqlSb.append(" LEFT JOIN WO_WORK_ORDER_ARCHIVE_HIS WWOA ON WWO.ID = WWOA.ID");
		sqlSb.append(" LEFT JOIN WO_CONSTRUCT_WORK_ORDER_HIS WCWO ON WWO.ID = WCWO.WORK_ORDER_ID");
		// The lock staff name is found through the archive row's PARTY_ID, compared as text
		// against STAFF_ID converted with to_char.
		sqlSb.append(" LEFT JOIN UOS_STAFF US ON WWOA.PARTY_ID=to_char(US.STAFF_ID)");
		// Because this filter on the left-joined construction table sits in WHERE, a work order is
		// kept when it has no construction row (all WCWO columns null) or one whose STATE is
		// '10A'; one whose only construction rows have another state is excluded.
		sqlSb.append(" WHERE WWO.BASE_ORDER_ID=? AND (WCWO.STATE ='10A' OR WCWO.STATE IS NULL)");
		sqlSb.append(" ORDER BY WWO.CREATE_DATE");

		return workOrderQueryDAOImpl.queryWorkOrdersByOrderIdEX_(sqlSb, orderId);

	}

	/**
	 * 查询流程
	 * 
	 * @param orderId
	 * @return
	 * @throws SQLException
	 */
	public WorkOrderDto[] queryWorkOrdersByOrderIdEx4History(Long orderId)
			throws SQLException {
		// Comma joins act as inner joins: a work order is returned only when its work item has a
		// row in UOS_WORKITEM_HIS and its order a row in OM_ORDER_HIS. ACTIVITYINSTANCEID and
		// ORDER_STATE come from those two rows.
		StringBuffer sqlSb = new StringBuffer();
		sqlSb
				.append("SELECT A.ID,BASE_ORDER_ID,WORK_ORDER_STATE,WORK_ORDER_TYPE,A.TIME_UNIT,A.TACHE_LIMIT_ID,A.LIMIT_DATE,A.ALERT_VALUE,A.ALERT_DATE,A.LIMIT_VALUE,A.CREATE_DATE,A.STATE,A.STATE_DATE,A.FINISH_DATE,A.WORKITEMID,B.ACTIVITYINSTANCEID,C.ORDER_STATE ");
		sqlSb
				.append("FROM WO_WORK_ORDER_HIS A,UOS_WORKITEM_HIS B,OM_ORDER_HIS C ");
		sqlSb
				.append("WHERE A.BASE_ORDER_ID = C.ID AND A.WORKITEMID = B.WORKITEMID AND A.BASE_ORDER_ID=? ");
		return workOrderQueryDAOImpl
				.queryWorkOrdersByOrderIdExEX_(sqlSb.toString(), orderId);

	}

	/**
	 * 根据ID查询工单基本信息
	 * 
	 * @param workOrderId
	 * @return
	 * @throws SQLException
	 */
	public WorkOrderDto queryWorkOrderByKey4History(Long workOrderId)
			throws SQLException {
		// Fetches one history work order by ID. IS_PRECONTRACT '1' is shown as the yes label and
		// any other value, null included, as the no label. The booking date comes from the SLA row
		// joined on the base order ID, so it belongs to the order rather than to this work order.
		// Org, party type and return reason are left joins and may be null.
		StringBuffer sqlSb = new StringBuffer();
		sqlSb
				.append(" SELECT WWO.ID,WWO.WORK_ORDER_CODE,WWO.BASE_ORDER_ID,WWO.WORK_CONTENT,");
		sqlSb.append(" WWO.WORK_RESULT,WWO.WORK_ORDER_STATE,WWO.RELA_WORK_ORDER,OSS.BESP_DATE,");
		sqlSb.append(" CASE UTD.IS_PRECONTRACT WHEN '1' THEN '").append(RES_YES).append("' ELSE '").append(RES_NO)
		.append("' END AS IS_PRECONTRACT,");
		sqlSb.append(" CASE WWO.IS_AUTO_WORK_ORDER WHEN 'Y' THEN '").append(RES_YES).append(
				"' ELSE '").append(RES_NO).append("' END AS IS_AUTO_WORK_ORDER,");
		
		sqlSb.append("WWO.RETURN_REASON_ID,WWO.RETURN_REASON,WWO.OPER_ID,");
		sqlSb.append(" WWO.WORK_ORDER_TYPE,WWO.TIME_UNIT,WWO.TACHE_DEFINE_ID,WWO.MAIN_WO_FLAG,");
		sqlSb.append(" WWO.TACHE_LIMIT_ID,WWO.LIMIT_DATE,WWO.ALERT_DATE,WWO.LIMIT_VALUE,WWO.ALERT_VALUE,");
		sqlSb.append(" WWO.CREATE_DATE,WWO.STATE,WWO.FINISH_DATE,WWO.REMARKS,WWO.WORKITEMID,WWO.STATE_DATE,WWO.OPER_DEF_ID,WWO.WORK_ORD_USE,");
		sqlSb.append(" WWOS.WORK_ORDER_STATE_NAME,UT.TACHE_NAME,UTD.TACHE_ID,UO.ORG_NAME,PPT.PARTY_TYPE,PPT.PARTY_TYPE_NAME,WWO.PARTY_NAME,");
		sqlSb.append("WWO.PARTY_ID,WWO.SPECIALTY,URR.RETURN_REASON_NAME,UT.TACHE_PARAM2,UO.ORG_PATH_NAME,WWO.DIRECTION");
		sqlSb.append(" FROM WO_WORK_ORDER_HIS WWO ");
		sqlSb.append(" JOIN UOS_TACHE_DEFINE UTD ON WWO.TACHE_DEFINE_ID=UTD.ID");
		sqlSb.append(" JOIN WO_WORK_ORDER_STATE WWOS ON WWOS.WORK_ORDER_STATE = WWO.WORK_ORDER_STATE");
		sqlSb.append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID");
		sqlSb.append(" LEFT JOIN OM_SO_SLA_HIS OSS ON OSS.SERVICE_ORDER_ID = WWO.BASE_ORDER_ID");
		sqlSb.append(" LEFT JOIN UOS_ORG UO ON UO.ORG_ID = WWO.ORG_ID");
		sqlSb.append(" LEFT JOIN PM_PARTY_TYPE PPT ON WWO.PARTY_TYPE = PPT.PARTY_TYPE");
		//退单原因
		sqlSb.append(" LEFT JOIN UOS_RETURN_REASON URR ON WWO.RETURN_REASON_ID=URR.ID");
		sqlSb.append(" WHERE WWO.ID=?");

		return workOrderQueryDAOImpl.queryWorkOrderByKeyEX_(sqlSb, workOrderId);
	}

	/**
	 * 查询工单明细
	 * 
	 * @param workOrderId
	 * @return
	 * @throws SQLException
	 */
	public WorkOrderDetailDto[] queryWorkOrdersDetailDtosByWorkOrderId4History(
			Long workOrderId) throws SQLException {
		// Lists the history detail rows of one work order. PERFORM_STATE '10A' becomes the
		// initialized label and every other value the completed label. Party type and work station
		// are inner joins, so a detail row without a matching entry in either is left out; the
		// staff name is optional.
		StringBuffer sqlSb = new StringBuffer();

		sqlSb.append(" SELECT WWOD.ID,WWOD.WORK_ORDER_ID,WWOD.WORK_STATION_ID,");
		sqlSb.append(" WWOD.PARTY_TYPE,WWOD.PARTY_ID,WWOD.PARTY_NAME,").append(
				"CASE WWOD.PERFORM_STATE WHEN '10A' THEN '").append(RES_INIT)
				.append("' ELSE '").append(RES_COMP).append("' END AS PERFORM_STATE,");
		sqlSb.append(" WWOD.WORK_RESULT,WWOD.ORG_ID,WWOD.STAFF_ID,US.STAFF_NAME,");
		sqlSb.append(" WWOD.START_DATE,WWOD.FINISH_DATE,B.PARTY_TYPE_NAME,C.WORK_STATION_NAME,WWOD.LAST_TIME_REASON_ID , WWOD.LAST_TIME_REASON_NAME ");
		sqlSb.append(" FROM WO_WORK_ORDER_DETAIL_HIS WWOD JOIN PM_PARTY_TYPE B ON WWOD.PARTY_TYPE=B.PARTY_TYPE ");
		sqlSb.append("JOIN WO_WORK_STATION C ON WWOD.WORK_STATION_ID=C.ID LEFT JOIN UOS_STAFF US ON WWOD.STAFF_ID=US.STAFF_ID");
		sqlSb.append(" WHERE WWOD.WORK_ORDER_ID=?");

		return workOrderQueryDAOImpl.queryWorkOrdersDetailDtosByWorkOrderIdEX_(
				sqlSb, workOrderId);

	}

	/**
	 * 根据工单ID查询工单归档信息
	 * 
	 * @param workOrderId
	 * @return
	 * @throws SQLException
	 */
	public WorkOrderArchiveNoByteDto queryArchiveDtoByKey4History(
			Long workOrderId) throws SQLException {
		// Reads the archive record whose ID equals the work order ID; the overtime reason name is
		// null when no reason row matches.
		StringBuffer sqlSb = new StringBuffer();
		sqlSb
				.append(" SELECT WWOA.ID,WWOA.TEMPLATE_DEFINE_ID,WWOA.WORK_ORDER_CONTENT,");
		sqlSb
				.append(" WWOA.ARCHIVE_DATE,WWOA.OUT_LIMIT_FLAG,WWOA.OUT_LIMIT,");
		sqlSb
				.append("WWOA.OVERTIME_REASON_ID, ");
		sqlSb
				.append(" WWOA.PARTY_ID,WWOA.AUDIT_STAFF_ID,WWOA.AUDIT_COMMENTS,UOR.OVERTIME_REASON_NAME,");
		sqlSb
				.append(" WWOA.AUDIT_STATE,WWOA.REDUCE_VALUE,WWOA.AVAILABLE_TIME,WWOA.AUDIT_TIME,OVERTIME_REASON_DETAIL ");
		sqlSb.append(" FROM WO_WORK_ORDER_ARCHIVE_HIS WWOA ") ;
		sqlSb.append(" LEFT JOIN UOS_OVERTIME_REASON UOR ON WWOA.OVERTIME_REASON_ID = UOR.ID ");
		sqlSb.append(" WHERE WWOA.ID = ?");

		return workOrderQueryDAOImpl.queryArchiveDtoByKeyEX_(sqlSb.toString(), workOrderId);
	}

	/**
	 * 根据工单ID查询工单支援信息
	 * 
	 * @param workOrderId
	 * @return
	 * @throws SQLException
	 */
	public WorkOrderSupportDto[] queryASupportDtosByWorkOrderId4History(
			Long workOrderId) throws SQLException {
		// Lists the support entries of one work order straight from the history support table,
		// with no joins.
		StringBuffer sqlSb = new StringBuffer();
		sqlSb
				.append(" SELECT WWOSS.ID,WWOSS.WORK_ORDER_ID,WWOSS.SUPORT_TYPE,");
		sqlSb.append(" WWOSS.SUPPORT_STAFF_ID,WWOSS.SUPPORT_STAFF_NAME,");
		sqlSb.append("WWOSS.SUPPORT_ORG_ID, ");
		sqlSb.append(" WWOSS.SUPPORT_ORG_NAME,");
		sqlSb.append("WWOSS.SUPPORT_CONTENT ");
		sqlSb.append(" FROM WO_WORK_ORDER_SUPPORT_HIS WWOSS");
		sqlSb.append(" WHERE WWOSS.WORK_ORDER_ID = ?");

		return workOrderQueryDAOImpl.queryASupportDtosByWorkOrderIdEX_(sqlSb.toString(), workOrderId);
	}
	
	/**
	 * Pairs a work order's history affix record with its document title from OM_AFFIX_DOC; records
	 * without a document row are dropped by the inner join. The helper returns a single DTO, so it
	 * decides how several matching rows are handled.
	 */
	public OrderAffixDocDto qryAffixDocId4History(Long workOrderId) throws SQLException{
		String sql = "SELECT A.ID,B.DOC_TITLE FROM OM_ORDER_AFFIX_DOC_HIS A JOIN OM_AFFIX_DOC B ON A.ID=B.ID WHERE A.WORK_ORDER_ID=?   ";
		return 	workOrderQueryDAOImpl.qryAffixDocIdEX_(sql,workOrderId);
	}

	/**
	 * Builds only the SELECT and FROM part of the condition search; queryWorkOrderByCondEX_
	 * appends the WHERE clause. Aliases such as WORK_AREA_ID, WORK_AREA_NAME, SERVICE_NAME and
	 * EXCH_NAME are the names getResultFromRs reads. The table aliases WWO, OO, OOKI and UTD must
	 * stay, because getWhereStr refers to them.
	 */
	public WorkOrderPageDto queryWorkOrderByCond4History(QryConditionDto qryCond,
			int pageIndex, int pageRows) throws OAASException,
			RequiredException, SystemException, SQLException {
		StringBuffer sqlSb = new StringBuffer();
		sqlSb
				.append("SELECT WWO.ID,WWO.WORK_ORDER_CODE,OO.ORDER_CODE,OO.SERVICE_ID,OO.AREA_ID,");
		sqlSb
				.append("WWO.TACHE_DEFINE_ID,WWO.CREATE_DATE,OOKI.CUST_TYPE,WWO.OPER_ID,");
		sqlSb
				.append("WWO.WORK_ORDER_STATE,OO.ORDER_STATE,OO.ORDER_PRIORITY,WWO.STATE_DATE,");
		sqlSb
				.append("WWO.LIMIT_DATE,WWO.ALERT_DATE,WWO.WORK_ORDER_TYPE,OO.LIMIT_DATE ORDER_LIMIT_DATE,");
		sqlSb
				.append("OO.ORDER_TYPE,OO.ORDER_TITLE,OO.ORDER_CLASS,OOKI.ACC_NBR,WWO.LIMIT_VALUE,");
		sqlSb
				.append("WWO.TIME_UNIT,WWO.FINISH_DATE,PS.NAME SERVICE_NAME,OOKI.ADDR_NAME,");
		sqlSb
				.append("WWO.PARTY_TYPE,WWO.PARTY_ID,WWO.PARTY_NAME,WWO.ORG_ID,WWO.JOB_ID,");
		sqlSb
				.append("UT.TACHE_NAME, UTD.TACHE_ID,WWO.BASE_ORDER_ID,WWO.TEMPLATE_DEFINE_ID,");
		sqlSb
				.append("WWO.AREA_ID WORK_AREA_ID,UAR.AREA_NAME WORK_AREA_NAME,OOKI.EXCH_NAME,OOKI.CUST_NAME");
		sqlSb.append(" FROM WO_WORK_ORDER_HIS WWO");
		sqlSb.append(" JOIN UOS_TACHE_DEFINE UTD ON UTD.ID=WWO.TACHE_DEFINE_ID");
		sqlSb.append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID");
		// The inner joins to order, key-info and service mean a work order is never returned
		// unless its order has a history row, a key-info row and a service.
		sqlSb.append(" JOIN OM_ORDER_HIS OO ON WWO.BASE_ORDER_ID=OO.ID");
		sqlSb.append(" JOIN OM_ORDER_KEY_INFO_HIS OOKI ON OO.ID =OOKI.ID");
		sqlSb.append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ");
		sqlSb.append(" LEFT JOIN UOS_AREA UAR ON WWO.AREA_ID = UAR.AREA_ID");
		sqlSb.append(" LEFT JOIN UOS_RETURN_REASON URR ON WWO.RETURN_REASON_ID=URR.ID");
		
		return queryWorkOrderByCondEX_(sqlSb, qryCond, pageIndex, pageRows);
	}
	
	/**
	 * Runs a paged condition search over the caller's SQL. sbSql is extended in place with the
	 * WHERE clause, so the caller's buffer changes. A negative pageRows means one page holding
	 * every match. When nothing matches, the result carries totalRecords 0 and no work orders.
	 * Otherwise it carries the page index, page size, page count and the mapped rows for the
	 * requested page.
	 */
	public WorkOrderPageDto queryWorkOrderByCondEX_(StringBuffer sbSql,
			QryConditionDto cond, int pageIndex, int pageRows)
			throws OAASException, RequiredException, SystemException,
			SQLException {
		WorkOrderDto[] workOrderDto = null;
		// 查询静态数据
		queryDomainTables();

		WorkOrderPageDto pageDto = new WorkOrderPageDto();

		// getWhereStr and setPsString must be kept in step: each placeholder added there is bound
		// there in the same position, and the count query reuses the same text and binding.
		sbSql.append(getWhereStr(cond));
		
		logger.debug("-----------workOrderQry:" + sbSql.toString());

		// 结果记录总数
		int totalRecords = getWorkOderListCount(sbSql.toString(), cond);

		// 每页行数为负时取从当前页起的剩余记录
		if (pageRows < 0)
			pageRows = totalRecords;
		// With no matches the method stops here, before the page arithmetic and without running
		// the data query.
		if (totalRecords == 0) {
			pageDto.setTotalRecords(0);
			return pageDto;
		}
		// The double cast makes the division round up: 23 matches at 10 rows per page give
		// ceil(2.3) = 3 pages, where integer division would give 2.
		pageDto.setTotalSize((int) Math.ceil((double) totalRecords
				/ pageRows));
		int fetchRows;
		//判断是否定位最后一页
		if (pageIndex >= pageDto.getTotalSize())
		{
			// A requested page at or past the last becomes the last page, which may be partly
			// filled. For example, with 23 matches, 10 per page and page 5 requested, the index
			// becomes 3 and fetchRows = 23 - 2*10 = 3. Earlier pages fetch a full pageRows.
			pageIndex = pageDto.getTotalSize();
			fetchRows = totalRecords - (pageIndex - 1) * pageRows;
		} else {
			fetchRows = pageRows;
		}
		pageDto.setPageIndex(pageIndex);
		pageDto.setTotalRecords(totalRecords);
		pageDto.setPageSize(pageRows);

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = this.getConnection();
			// The starting offset is (pageIndex - 1) * pageRows, which is 20 for page 3 at 10 rows
			// per page. That offset, fetchRows and the connection are passed to
			// DAOUtils.populateQuerySQL to produce the statement text.
			ps = conn.prepareStatement(com.zterc.uos.helpers.DAOUtils
					.populateQuerySQL(sbSql.toString(), (pageIndex - 1)
							* pageRows, fetchRows, conn));

			// 设置查询参数.
			setPsString(ps, cond);
			rs = ps.executeQuery();

			// 处理结果集
			Collection coll = getResultFromRs(rs);

			// The mapped rows come back in result-set order, which is the order the paged
			// statement returns them.
			workOrderDto = (WorkOrderDto[]) coll.toArray(new WorkOrderDto[0]);
			pageDto.setWorkOrderDtos(workOrderDto);

			// Called on the same connection after the rows are read, and only when query and
			// mapping succeed, before cleanUp releases the connection.
			com.zterc.uos.helpers.DAOUtils.dropDataPageTempTable(conn);
		} finally {
			// 关闭连接
			cleanUp(conn, null, ps, rs);
		}
		return pageDto;
	}
	
	/**
	 * Builds the WHERE text with one ? per supplied condition. The access clause always holds the
	 * staff placeholder, and job and org alternatives are ORed into it only when those ids are
	 * present; every other filter is ANDed. For example, with only jobId and areaId set the result
	 * is WHERE ((staff) OR (job)) AND WWO.AREA_ID =?, with three placeholders.
	 */
	private String getWhereStr(QryConditionDto cond) throws OAASException {
		StringBuffer sbSearchStringTail = new StringBuffer();
		sbSearchStringTail
				.append(" WHERE ((WWO.PARTY_TYPE = 'STA' AND WWO.PARTY_ID = ? )");
		if (cond.getJobId() != null) {
			sbSearchStringTail
					.append(" OR (WWO.PARTY_TYPE='JOB' AND WWO.PARTY_ID=?)");
		}
		if (cond.getOrgId() != null) {
			// Org adds two placeholders, one matching ORG_ID and one matching an ORG party;
			// setPsString binds the id first as a number, then as text.
			sbSearchStringTail.append(" OR WWO.ORG_ID =?").append(
					" OR (WWO.PARTY_TYPE='ORG' AND WWO.PARTY_ID = ?)");
		}
		sbSearchStringTail.append(")");

		if (cond.getAreaId() != null)
			sbSearchStringTail.append(" AND WWO.AREA_ID =?");
		if (cond.getStartDate() != null)
			sbSearchStringTail.append(" AND WWO.CREATE_DATE>= ? ");
		if (cond.getEndDate() != null)
			sbSearchStringTail.append(" AND WWO.CREATE_DATE<=?");

		if (cond.getOrderCode() != null)
			sbSearchStringTail.append(" AND OO.ORDER_CODE = ? ");
		if (cond.getWorkOrderCode() != null)
			sbSearchStringTail.append(" AND WWO.WORK_ORDER_CODE = ?");
		if (cond.getAccNbr() != null)
			sbSearchStringTail.append(" AND OOKI.ACC_NBR = ? ");

		if (cond.getServiceId() != null)
			sbSearchStringTail.append(" AND OO.SERVICE_ID =?");
		if (cond.getTacheId() != null)
			sbSearchStringTail.append(" AND UTD.TACHE_ID =?");
		if (cond.getStartNo() != null)
			sbSearchStringTail.append(" AND WWO.WORK_ORDER_CODE >=?");
		if (cond.getEndNo() != null)
			sbSearchStringTail.append(" AND WWO.WORK_ORDER_CODE <=?");

		// Multi-value filters are counted with splitInList so the IN list has exactly one ? per
		// value; setPsString splits the same string again to bind them in that order.
		if (cond.getWorkOrderType() != null) {
			sbSearchStringTail.append(" AND WWO.WORK_ORDER_TYPE IN "
					+ inPlaceholders(splitInList(cond.getWorkOrderType()).size()));
		}
		
		if (cond.getExchIds() != null) {
			sbSearchStringTail.append(" AND OOKI.EXCH_ID IN "
					+ inPlaceholders(splitInList(cond.getExchIds()).size()));

		}
		if (cond.getStartAcceptDate() != null)
			sbSearchStringTail.append(" AND OO.ACCEPT_DATE >= ?");
		if (cond.getEndAcceptDate() != null)
			sbSearchStringTail.append(" AND OO.ACCEPT_DATE <= ?");
		
		//分发状态条件
		if(cond.getDisState()!=null && cond.getDisState().length==1)
		{
			// Applies only when exactly one dis-state value is given. A value of "Y", in any case,
			// requires DIS_STATE to equal the bound value. Anything else accepts a null or
			// different DIS_STATE. Both forms take the same constant from setPsString.
			if(cond.getDisState()[0].equalsIgnoreCase("Y"))
			{
				sbSearchStringTail.append(" AND WWO.DIS_STATE = ?");
			}else {
				sbSearchStringTail.append(" AND (WWO.DIS_STATE IS NULL OR WWO.DIS_STATE != ?)");
			}
		}

		return sbSearchStringTail.toString();

	}

	/**
	 * Splits a comma-separated value list, optionally wrapped in parentheses, into plain strings
	 * for binding. Quoted items lose their quotes, a doubled quote inside becomes one, and
	 * unquoted items are trimmed. For example, "('A','B''C', D )" gives A, B'C and D. An empty
	 * item between commas gives "", a trailing comma adds nothing, and empty or blank input gives
	 * an empty list.
	 */
	private static List splitInList(String inList) {
		List values = new ArrayList();
		String s = inList.trim();
		if (s.startsWith("(") && s.endsWith(")")) {
			s = s.substring(1, s.length() - 1);
		}
		int i = 0;
		int n = s.length();
		while (i < n) {
			while (i < n && Character.isWhitespace(s.charAt(i))) {
				i++;
			}
			StringBuffer sb = new StringBuffer();
			// Inside a quoted item every character up to the closing quote is kept, commas
			// included.
			if (i < n && s.charAt(i) == '\'') {
				i++;
				while (i < n) {
					char c = s.charAt(i++);
					if (c == '\'') {
						if (i < n && s.charAt(i) == '\'') {
							sb.append('\'');
							i++;
						} else {
							break;
						}
					} else {
						sb.append(c);
					}
				}
				// After the closing quote, any text up to the next comma is skipped.
				while (i < n && s.charAt(i) != ',') {
					i++;
				}
				values.add(sb.toString());
			} else {
				while (i < n && s.charAt(i) != ',') {
					sb.append(s.charAt(i++));
				}
				values.add(sb.toString().trim());
			}
			// Steps over the comma, or past the end, so the outer loop starts on the next item.
			i++;
		}
		return values;
	}

	/**
	 * Returns one ? per value, for example "(?,?,?)" for 3; a count of zero gives "()".
	 */
	private static String inPlaceholders(int count) {
		StringBuffer sb = new StringBuffer("(");
		for (int k = 0; k < count; k++) {
			sb.append(k == 0 ? "?" : ",?");
		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Counts every match of the full search SQL. DAOUtils.preparedCalculateSQL derives the count
	 * statement from it, and setPsString binds that statement exactly as the data query is bound,
	 * so the placeholder order must be the same in both. The first column of the first row is
	 * taken as the total.
	 */
	private int getWorkOderListCount(String preSql, QryConditionDto cond)
			throws DAOSysException, SQLException {
		int workOderListCount = 0;
		String countSql = null;
		countSql = DAOUtils.preparedCalculateSQL(preSql);
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(countSql);
			setPsString(ps, cond);
			rs = ps.executeQuery();
			rs.next();
			workOderListCount = rs.getInt(1);
			rs.close();
			return workOderListCount;
		} finally {
			// 关闭连接
			cleanUp(conn, null, ps, rs);
		}
	}

	/**
	 * Binds parameters in the order getWhereStr writes its placeholders; a new condition must go
	 * at the same position in both methods, or every later value shifts onto the wrong
	 * placeholder. Position 1 is always the staff id. When it is absent a VARCHAR null is bound,
	 * and the STA branch then matches no row, since an equality test against NULL is never true in
	 * SQL.
	 */
	private void setPsString(PreparedStatement ps, QryConditionDto dto)
			throws SQLException {
		int i = 1;
		if (dto.getStaffId() != null) {
			ps.setString(i++, dto.getStaffId());
		} else {
			ps.setNull(i++, java.sql.Types.VARCHAR);
		}
		if (dto.getJobId() != null) {
			ps.setString(i++, dto.getJobId());
		}
		if (dto.getOrgId() != null) {
			// ORG_ID is bound as a number and the ORG party id as text, matching the two
			// placeholders getWhereStr added.
			ps.setLong(i++, dto.getOrgId().longValue());
			ps.setString(i++, dto.getOrgId().toString());
		}
		if (dto.getAreaId() != null) {
			ps.setLong(i++, dto.getAreaId().longValue());
		}
		if (dto.getStartDate() != null) {
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(dto.getStartDate()));
		}
		if (dto.getEndDate() != null) {
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(dto.getEndDate()));
		}
		if (dto.getOrderCode() != null) {
			ps.setString(i++, dto.getOrderCode());
		}
		if (dto.getWorkOrderCode() != null) {
			ps.setString(i++, dto.getWorkOrderCode());
		}
		if (dto.getAccNbr() != null) {
			ps.setString(i++, dto.getAccNbr());
		}
		if (dto.getServiceId() != null) {
			ps.setLong(i++, dto.getServiceId().longValue());
		}
		if (dto.getTacheId() != null) {
			ps.setLong(i++, dto.getTacheId().longValue());
		}
		if (dto.getStartNo() != null) {
			ps.setString(i++, dto.getStartNo());
		}
		if (dto.getEndNo() != null) {
			ps.setString(i++, dto.getEndNo());
		}
		if (dto.getWorkOrderType() != null) {
			for (Iterator it = splitInList(dto.getWorkOrderType()).iterator(); it.hasNext();) {
				ps.setString(i++, (String) it.next());
			}
		}
		if (dto.getExchIds() != null) {
			for (Iterator it = splitInList(dto.getExchIds()).iterator(); it.hasNext();) {
				ps.setString(i++, (String) it.next());
			}
		}
		if (dto.getStartAcceptDate() != null) {
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(dto.getStartAcceptDate()));
		}
		if (dto.getEndAcceptDate() != null) {
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(dto.getEndAcceptDate()));
		}
		// Bound only for a one-element dis-state array, the same test getWhereStr uses; one
		// constant serves both the equality and the inequality form.
		if(dto.getDisState()!=null && dto.getDisState().length==1)
		{
			ps.setString(i++, "8");
		}
	}

	/**
	 * 返回业务集合
	 * 
	 * @param rs
	 * @return
	 * @throws SQLException
	 */
	private Collection getResultFromRs(ResultSet rs) throws SQLException {
		// Maps each row into a WorkOrderDto with a nested order tree. OrderDto holds a
		// ServiceOrderDto, which holds a SoAccessDto wrapping an AccessDto for address and
		// exchange names, while CustDto is set on the work order directly. New objects are made
		// for every row, so rows share no DTOs. Type, state, class, priority, customer type,
		// operation and time-unit names come from the lookup maps, so queryDomainTables must run
		// first.
		Collection coll = new ArrayList();
		OrderDto oDto = null;
		ServiceOrderDto soDto = null;
		CustDto custDto = null;
		SoAccessDto soaDto = null;
		AccessDto accessDto = null;
		WorkOrderDto wdto = null;

		while (rs.next()) {
			oDto = new OrderDto();
			soDto = new ServiceOrderDto();
			custDto = new CustDto();
			soaDto = new SoAccessDto();
			accessDto = new AccessDto();
			wdto = new WorkOrderDto();

			wdto.setId(LongUtils.valueOf(rs.getObject("ID")));

			wdto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
			wdto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
			wdto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
			wdto.setStateDate(rs.getTimestamp("STATE_DATE"));
			wdto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));

			// 业务区域
			wdto.setAreaId(LongUtils.valueOf(rs.getObject("WORK_AREA_ID")));
			wdto.setAreaName(rs.getString("WORK_AREA_NAME"));
			// A missing area name becomes an empty string, while other missing names stay null.
			wdto.setAreaName(wdto.getAreaName()==null?"":wdto.getAreaName());
			wdto.setWorkOrderTypeName((String) workOrderTypeHm.get(rs
					.getString("WORK_ORDER_TYPE")));
			wdto.setWorkOrderStateName((String) workOrderStateHm.get(rs
					.getString("WORK_ORDER_STATE")));
			wdto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
			wdto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
			wdto.setTacheName(rs.getString("TACHE_NAME"));
			wdto.setTemplateDefineId(LongUtils.valueOf(rs.getObject("TEMPLATE_DEFINE_ID")));
			wdto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));
			
			wdto.setBaseOrderId(LongUtils.valueOf(rs.getObject("BASE_ORDER_ID")));

			oDto.setOrderCode(rs.getString("ORDER_CODE"));
			oDto.setOrderTitle(rs.getString("ORDER_TITLE"));
			oDto.setOrderType(rs.getString("ORDER_TYPE"));
			oDto.setOrderClass(rs.getString("ORDER_CLASS"));
			oDto.setOrderClassName((String)orderClassHm.get(rs.getString("ORDER_CLASS")));
			// The class name and the class URL come from two maps loaded from OM_ORDER_CLASS, both
			// keyed by the same ORDER_CLASS code.
			oDto.setOrderClassUrl((String)classUrlHm.get(rs.getString("ORDER_CLASS")));
			oDto.setOrderTypeName((String) orderTypeHm.get(rs
					.getString("ORDER_TYPE")));
			oDto.setServiceName(rs.getString("SERVICE_NAME"));
			oDto.setOrderStateName((String)orderStateHm.get(rs
					.getString("ORDER_STATE")));
			oDto.setOrderPriorityName((String) orderPriorityHm.get(rs
					.getString("ORDER_PRIORITY")));
			soDto.setCustTypeName((String) custTypeHm.get(rs
					.getString("CUST_TYPE")));
			soDto.setAccNbr(rs.getString("ACC_NBR"));
			
			wdto.setWorkOrderState(rs.getString("WORK_ORDER_STATE")); 
			wdto.setTimeUnit(rs.getString("TIME_UNIT")); 
			wdto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE"))); 
			wdto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
			wdto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
			// Operation type is looked up by OPER_ID, because that map is loaded with
			// UOS_OPER_TYPE's ID as its key column.
			wdto.setOperTypeName((String)operTypeHm.get(rs.getString("OPER_ID")));  
			wdto.setTimeUnitName((String)timeUnitHm.get(rs.getString("TIME_UNIT")));
			wdto.setPartyId(rs.getString("PARTY_ID"));
			wdto.setPartyName(rs.getString("PARTY_NAME"));
			wdto.setPartyType(rs.getString("PARTY_TYPE"));
			wdto.setOrgId(rs.getString("ORG_ID"));
			wdto.setJobId(rs.getString("JOB_ID"));
			
			custDto.setCustName(rs.getString("CUST_NAME"));
			wdto.setCustDto(custDto);
            
			accessDto.setAddrName(rs.getString("ADDR_NAME"));
			accessDto.setExchName(rs.getString("EXCH_NAME"));
            
			soaDto.setAccessDto(accessDto);
			soDto.setSoAccessDto(soaDto);
			oDto.setServiceOrderDto(soDto);
			wdto.setOrderDto(oDto);
			coll.add(wdto);
		}
		return coll;
	}
	
	/**
	 * Reloads every lookup map from its domain table on each call, passing ToolQuery a table, a
	 * key column and a name column. Names therefore follow the tables' contents at search time. A
	 * UOSException is rethrown as an SQLException that carries only its message, not its cause.
	 */
	private void queryDomainTables() throws SQLException
	{
		try {
			ToolQuery tord = new ToolQuery();     
			custTypeHm = tord.qryDomainTableHm("PM_CUST_TYPE","CUST_TYPE","CUST_TYPE_NAME");
			workOrderStateHm = tord.qryDomainTableHm("WO_WORK_ORDER_STATE",
					"WORK_ORDER_STATE", "WORK_ORDER_STATE_NAME");
			workOrderTypeHm = tord.qryDomainTableHm("WO_WORK_ORDER_TYPE",
					"WORK_ORDER_TYPE", "WORK_ORDER_TYPE_NAME");
			orderStateHm = tord.qryDomainTableHm("OM_ORDER_STATE",
					"ORDER_STATE", "ORDER_STATE_NAME");
			orderPriorityHm = tord.qryDomainTableHm("OM_ORDER_PRIORITY",
					"ORDER_PRIORITY", "ORDER_PRIORITY_NAME");
			orderTypeHm = tord.qryDomainTableHm("OM_ORDER_TYPE",
					"BASE_ORDER_TYPE", "BASE_ORDER_TYPE_NAME"); 
			timeUnitHm = tord.qryDomainTableHm("PB_TIME_UNIT","TIME_UNIT","TIME_UNIT_NAME");
			operTypeHm = tord.qryDomainTableHm("UOS_OPER_TYPE","ID","OPERTYPE_NAME");
			orderClassHm = tord.qryDomainTableHm("OM_ORDER_CLASS","ORDER_CLASS","ORDER_CLASS_NAME");
			classUrlHm = tord.qryDomainTableHm("OM_ORDER_CLASS","ORDER_CLASS","ORDER_CLASS_URL");
		} catch (UOSException e) {
			throw new SQLException(e.getMessage());
		}
    }
	
	/**
	 * 查询所有工单
	 * @param orderId
	 * @return
	 * @throws SQLException
	 */
	public WorkOrderDto[] qryAllWorkOrderByProcessIns4History(Long orderId) throws SQLException{
		// Works in two steps: find the order's process instance, then list every history work
		// order whose order belongs to that instance, which can include work orders of other
		// orders sharing it. No order row gives null, while an order without a process instance
		// gives an empty array, so callers must handle both.
		String sql = "SELECT OO.PROCESSINSTANCEID FROM OM_ORDER_HIS OO WHERE OO.ID=?  ";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Long processInstanceId = null;
		
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, orderId);
			rs = ps.executeQuery();
			// Returning here still runs the finally block, so the connection is released.
			if(!rs.next()) return null;
			processInstanceId = LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID"));
		}finally {
			cleanUp(conn,null, ps, rs);
		}	
		
		if (processInstanceId == null) {
			return (WorkOrderDto[]) new ArrayList().toArray(new WorkOrderDto[0]);
		}
		
		// Same column set and join rules as the per-order query, plus the work order type name and
		// phase affix id. The type join is inner, so a work order whose type has no row is
		// dropped. A work order with several phase affix rows appears once per row.
		StringBuffer sqlSb = new StringBuffer();
		sqlSb.append(" SELECT WWO.ID,WWO.WORK_ORDER_CODE,WWO.BASE_ORDER_ID,WWO.WORK_CONTENT,");
		sqlSb.append(" WWO.WORK_RESULT,WWO.WORK_ORDER_STATE,WWO.RELA_WORK_ORDER,");
		sqlSb.append("CASE WWO.IS_AUTO_WORK_ORDER WHEN 'Y' THEN '").append(RES_YES).append("' ELSE '").append(RES_NO).append("' END AS  IS_AUTO_WORK_ORDER,");
		sqlSb.append("WWO.RETURN_REASON_ID,WWO.OPER_ID,");
		sqlSb.append(" WWO.WORK_ORDER_TYPE,WWOT.WORK_ORDER_TYPE_NAME,WWO.TIME_UNIT,");
		sqlSb.append(" WWO.TACHE_LIMIT_ID,WWO.LIMIT_DATE,WWO.ALERT_DATE,WWO.LIMIT_VALUE,WWO.ALERT_VALUE,");
		sqlSb.append(" WWO.CREATE_DATE,WWO.STATE,WWO.FINISH_DATE,WWO.REMARKS,WWO.WORKITEMID,WWO.STATE_DATE,");
		sqlSb.append(" UTD.TACHE_ID,WWOS.WORK_ORDER_STATE_NAME,UT.TACHE_NAME,WWO.PARTY_NAME,WWO.TEMPLATE_DEFINE_ID,");
		sqlSb.append(" WWOA.PARTY_NAME DISTILL_NAME,UTD.IS_PRECONTRACT,WCWO.BESP_DATE,");
		sqlSb.append(" WPA.AFFIX_ID");
		sqlSb.append(" FROM WO_WORK_ORDER_HIS WWO ");
		sqlSb.append(" JOIN UOS_TACHE_DEFINE UTD ON WWO.TACHE_DEFINE_ID=UTD.ID");
		sqlSb.append(" JOIN WO_WORK_ORDER_STATE WWOS ON WWOS.WORK_ORDER_STATE = WWO.WORK_ORDER_STATE");
		sqlSb.append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID");
		sqlSb.append(" LEFT JOIN WO_WORK_ORDER_ARCHIVE_HIS WWOA ON WWO.ID = WWOA.ID");
		sqlSb.append(" JOIN OM_ORDER_HIS OO ON WWO.BASE_ORDER_ID=OO.ID");
		sqlSb
		.append(" LEFT JOIN WO_CONSTRUCT_WORK_ORDER_HIS WCWO ON WWO.ID = WCWO.WORK_ORDER_ID");
		//工单类型名称
		sqlSb.append(" JOIN WO_WORK_ORDER_TYPE WWOT ON WWOT.WORK_ORDER_TYPE=WWO.WORK_ORDER_TYPE");
		sqlSb.append(" LEFT JOIN WO_PHASE_WORK_ORDER_HIS WPWO ON WPWO.WORK_ORDER_ID=WWO.ID");
		sqlSb.append(" LEFT JOIN WO_PHASE_AFFIX WPA ON WPWO.ID=WPA.ID");
		sqlSb.append(" WHERE OO.PROCESSINSTANCEID=? AND (WCWO.STATE ='10A' OR WCWO.STATE IS NULL)");
		sqlSb.append(" ORDER BY WWO.CREATE_DATE");
		
		Connection conn1 = null;
		PreparedStatement ps1 = null;
		ResultSet rs1 = null;
		
		WorkOrderDto workOrderQueryDto = null;
		List list = new ArrayList();
		try {
			// A second connection is opened only after the first one has been released by cleanUp.
			conn1 = this.getConnection();
			ps1 = conn1.prepareStatement(sqlSb.toString());
			ps1.setLong(1, processInstanceId.longValue());
			rs1 = ps1.executeQuery();
			
			while (rs1.next()) {
				workOrderQueryDto = new WorkOrderDto();
				workOrderQueryDto.setAlertDate(rs1.getTimestamp("ALERT_DATE"));
				workOrderQueryDto.setAlertValue(LongUtils.valueOf(rs1.getObject("ALERT_VALUE")));
				workOrderQueryDto.setCreateDate(rs1.getTimestamp("CREATE_DATE"));
				workOrderQueryDto.setFinishDate(rs1.getTimestamp("FINISH_DATE"));
				workOrderQueryDto.setId(LongUtils.valueOf(rs1.getObject("ID")));
				workOrderQueryDto.setIsAutoWorkOrder(rs1.getString("IS_AUTO_WORK_ORDER"));
				workOrderQueryDto.setLimitDate(rs1.getTimestamp("LIMIT_DATE"));
				workOrderQueryDto.setLimitValue(LongUtils.valueOf(rs1.getObject("LIMIT_VALUE")));
				workOrderQueryDto.setOperId(LongUtils.valueOf(rs1.getObject("OPER_ID")));
				workOrderQueryDto.setWorkOrderTypeName(rs1.getString("WORK_ORDER_TYPE_NAME"));
				workOrderQueryDto.setRemarks(rs1.getString("REMARKS"));
				workOrderQueryDto.setReturnReasonId(LongUtils.valueOf(rs1.getObject("RETURN_REASON_ID")));
				workOrderQueryDto.setState(rs1.getString("STATE"));
				workOrderQueryDto.setStateDate(rs1.getTimestamp("STATE_DATE"));
				workOrderQueryDto.setTacheLimitId(LongUtils.valueOf(rs1.getObject("TACHE_LIMIT_ID")));
				workOrderQueryDto.setWorkitemid(LongUtils.valueOf(rs1.getObject("WORKITEMID")));
				workOrderQueryDto.setWorkContent(rs1.getString("WORK_CONTENT"));				
				workOrderQueryDto.setWorkOrderCode(rs1.getString("WORK_ORDER_CODE"));
				workOrderQueryDto.setTacheName(rs1.getString("TACHE_NAME"));
				workOrderQueryDto.setTacheId(LongUtils.valueOf(rs1.getObject("TACHE_ID")));				
				workOrderQueryDto.setWorkResult(rs1.getString("WORK_RESULT"));
				workOrderQueryDto.setWorkOrderState(rs1.getString("WORK_ORDER_STATE"));
				workOrderQueryDto.setStaffName(rs1.getString("PARTY_NAME"));
				workOrderQueryDto.setDistillPerson(rs1.getString("DISTILL_NAME"));
				workOrderQueryDto.setWorkOrderStateName(rs1.getString("WORK_ORDER_STATE_NAME"));
				workOrderQueryDto.setTemplateDefineId(LongUtils.valueOf(rs1.getObject("TEMPLATE_DEFINE_ID")));
				workOrderQueryDto.setAffixId(rs1.getString("AFFIX_ID"));
				// The precontract flag is set only when the tache definition says '1' and a
				// booking date exists; otherwise it is "0" and no booking date is set.
				if("1".equals(rs1.getString("IS_PRECONTRACT")) && rs1.getTimestamp("BESP_DATE")!=null){
					workOrderQueryDto.setIsPrecontactInst("1");
					workOrderQueryDto.setIsPrecontactInstDesc(RES_YES);
					workOrderQueryDto.setBespDate(rs1.getTimestamp("BESP_DATE"));
				}
				else{
					workOrderQueryDto.setIsPrecontactInst("0");
					workOrderQueryDto.setIsPrecontactInstDesc(RES_NO);
				}
				
				// One timestamp per row, so the remaining and elapsed strings of a row use the
				// same instant.
				Date nowDate = new java.util.Date();
				
				if (workOrderQueryDto.getLimitDate() != null) {	      
					// Remaining time is the number of whole minutes from now to the limit date,
					// truncated. For example, 1500 minutes gives 1500/1440 = 1 day, (1500%1440)/60
					// = 1 hour and 60%60 = 0 minutes. A limit date already reached, or less than a
					// minute away, gives "0"; with no limit date, leftTime is not set.
					Long depart_minute = new Long((workOrderQueryDto.getLimitDate().getTime() - nowDate.getTime())/ (60 * 1000));
					if (depart_minute.longValue()>0){
						Long days = depart_minute.longValue()/1440;
						Long hours = (depart_minute.longValue()%1440)/60;
						Long minutes = (depart_minute.longValue()%1440)%60;
						String sLeftTime = "";
	
						sLeftTime = days + RES_DAY +
								hours + RES_HOUR +
								minutes + RES_MINUTE;
	
						workOrderQueryDto.setLeftTime(sLeftTime);
					}
					else{
						workOrderQueryDto.setLeftTime("0");
					}
				
				}				
				// Elapsed time runs from creation to finish, or to now for unfinished work, and is
				// split the same way. For example, 125 minutes is 0 days, 2 hours and 5 minutes.
				if (workOrderQueryDto.getCreateDate() != null) {
					Long depart_minute;
					if (workOrderQueryDto.getFinishDate()!= null)
						depart_minute = new Long((workOrderQueryDto.getFinishDate().getTime() - workOrderQueryDto.getCreateDate().getTime())/ (60 * 1000));
					else
						depart_minute = new Long((nowDate.getTime() - workOrderQueryDto.getCreateDate().getTime())/ (60 * 1000));
					Long days = depart_minute.longValue()/1440;
					Long hours = (depart_minute.longValue()%1440)/60;
					Long minutes = (depart_minute.longValue()%1440)%60;
					String sPassTime = "";

					sPassTime = days + RES_DAY +
							hours + RES_HOUR +
							minutes + RES_MINUTE;
					workOrderQueryDto.setPassTime(sPassTime);

				}				
				
				list.add(workOrderQueryDto);
			}
		}finally {
			cleanUp(conn1,null, ps1, rs1);
		}

		// Rows are returned in creation-date order, as the SQL sorts them.
		return (WorkOrderDto[]) list.toArray(new WorkOrderDto[0]);
	}
	
	/**
	 * 描述：查询阶段工单附件
	 * */
	public WorkOrderDto[] queryWorkOrderAffixs4History(WorkOrderDto[] workOrders) throws SQLException{
		// Fills affix document ids and titles on the given work orders and returns the same array;
		// null or empty input is returned unchanged. Each element needs a non-null id, because
		// every id is written directly into the IN list.
		if(workOrders != null&&workOrders.length > 0){
			String sql = "SELECT A.WORK_ORDER_ID,A.ID,B.DOC_TITLE FROM OM_ORDER_AFFIX_DOC_HIS A JOIN OM_AFFIX_DOC B ON A.ID=B.ID WHERE A.WORK_ORDER_ID IN";
			String docIds = "(";
			for(int i=0;i<workOrders.length;i++){
				docIds += workOrders[i].getId().longValue()+",";				
			}
			docIds = docIds.substring(0,docIds.length()-1)+")";
			sql += docIds;
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			HashMap temHm = new HashMap();
			try {
				conn = this.getConnection();
				ps = conn.prepareStatement(sql);
				rs = ps.executeQuery();
				
				// Groups rows by WORK_ORDER_ID text into a map from document id to title; a later
				// row with the same document id replaces the earlier title.
				while(rs.next()){
					HashMap affixHm = null;
					if(temHm.get(rs.getString("WORK_ORDER_ID"))!=null){
						affixHm  = (HashMap)temHm.get(rs.getString("WORK_ORDER_ID"));						
					} else{
						affixHm = new HashMap();
					}
					affixHm.put(rs.getString("ID"), rs.getString("DOC_TITLE"));
					temHm.put(rs.getString("WORK_ORDER_ID"), affixHm);
				}
			}finally {
				cleanUp(conn,null, ps, rs);
			}
			Iterator it = null;
			HashMap affixHm = null;
			for(int i=0;i<workOrders.length;i++){
				// The lookup key is the id's decimal text, compared with the WORK_ORDER_ID strings
				// collected above.
				affixHm = (HashMap)temHm.get(workOrders[i].getId().toString());
				if(affixHm != null){
					String key = "";
					String value = "";
					String docIdStr = "";
					String docTitleStr = "";
					int j=1;
					// Ids and titles are appended during the same key iteration, so the n-th id
					// matches the n-th title, and j counts entries so no comma follows the last
					// one. For example, documents 11 "a" and 12 "b" give "11,12" and "a,b", or
					// both reversed, since HashMap order is not fixed.
					for(it=affixHm.keySet().iterator();it.hasNext();j++){
						key = (String)it.next();
						value = (String)affixHm.get(key);
						docIdStr += key;
						docTitleStr += value;
						if(j<affixHm.size()){
							docIdStr += ",";	
							docTitleStr += ",";
						}						
					}
					// The click handler name is set when the last document id read is non-empty;
					// work orders with no documents keep their existing affix fields.
					if(!key.equals("")) workOrders[i].setAffixClick("affixDocClick()");
					workOrders[i].setAffixDocId(docIdStr);
					workOrders[i].setAffixDocName(docTitleStr);
				}				
			}
			return workOrders;
		} else return workOrders;
	}
}
