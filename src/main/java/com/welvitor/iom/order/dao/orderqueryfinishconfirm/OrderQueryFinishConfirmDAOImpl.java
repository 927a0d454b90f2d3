/*
 * Runs paged order searches over either the live order tables or their *_HIS copies, and records
 * order completion acknowledgements in OM_ORDER_ACK. Each search entry point builds a SELECT with
 * its own FROM/JOIN builder and the shared getWhereStr, then hands it to queryOrderByCondEx_. That
 * method reloads the code-to-name lookup maps, counts matches, rewrites the SQL for one page,
 * binds filter and page parameters, and maps each row into an OrderDto with display names and
 * computed whole and left times. getWhereStr and setPsString must add placeholders and bind values
 * under the same conditions and in the same order, because bind indexes are counted positionally.
 * The lookup maps and todayTime are instance fields overwritten at the start of every search and
 * read while rows are mapped, so concurrent searches on one instance share them.
 */
package com.welvitor.iom.order.dao.orderqueryfinishconfirm;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.datacommon.ToolQuery;
import com.welvitor.iom.order.bl.OrderManagerError;
import com.welvitor.iom.order.bl.OrderManagerException;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAOImpl;
import com.welvitor.iom.order.dto.CustOrderNoByteDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderFinishConfirmDto;
import com.welvitor.iom.order.dto.OrderPageDto;
import com.welvitor.iom.order.dto.QryConditionDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.order.dto.SoSlaDto;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class OrderQueryFinishConfirmDAOImpl extends AbstractDAOImpl implements
		OrderQueryFinishConfirmDAO {
	/**
	 * The logger is keyed on the interface class, not on this implementation.
	 */
	private static Logger logger = Logger.getLogger(OrderQueryFinishConfirmDAO.class);
	/**
	 * Code-to-display-name maps filled by queryDomainTables at the start of each search and read
	 * by getResultFromRsByCond and setWholeLeftTime. HashMap.get returns null for a code with no
	 * entry, so an unknown code gives a null name rather than an error.
	 */
	private HashMap custTypeHm;
	private HashMap orderStateHm;
	private HashMap orderPriorityHm;
	private HashMap orderTypeHm;
	private HashMap timeUnitHm;
	private HashMap reasonTypeHm;
	private HashMap classUrlHm;
	private HashMap custGradeHm;
	/**
	 * Reference instant for the left-time calculations. It is set once per search, so every row on
	 * a page is measured against the same moment.
	 */
	private Date todayTime;//当前时间
	public OrderQueryFinishConfirmDAOImpl() {
		
	}

	/**
	 * Non-transactional variant of the two-argument constructor.
	 */
	public OrderQueryFinishConfirmDAOImpl(String dataSourceName) {
		super(dataSourceName, false);
	}

	public OrderQueryFinishConfirmDAOImpl(String dataSourceName, boolean transactional) {
		super(dataSourceName, transactional);
	}
	
	
	/**
	 * 执行历史表查询操作
	 */
	private String makeOrderQuerySQL4History(
				QryConditionDto qryConditionDto) {
		// Selects from the *_HIS copies of the order, service order and SLA tables, but
		// OM_ORDER_KEY_INFO and OM_ORDER_ACK are read from the same live tables as in
		// makeOrderQuerySQL.
		StringBuffer querySql = new StringBuffer();
		querySql.append(
				"SELECT  OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,")
				.append(" OO.ORDER_CLASS,OO.ORDER_TITLE,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,")
				.append(" OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,")
				.append(" OOKI.CUST_ORDER_CODE,OOKI.CUST_MANAGER_NAME MANAGER_NAME,OOKI.BIND_NBR,")
				.append(" OOKI.ACCEPT_STAFF_NAME,UA.AREA_NAME,UA.CODE,PS.NAME SERVICE_NAME,")
				.append(" OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.LIMIT_VALUE,OO.ALERT_VALUE,")
				.append(" OO.STATE_DATE,OO.ALERT_DATE,OO.CREATE_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,")
				.append(" OO.SERVICE_ID,OO.TIME_UNIT,OO.PROCESSINSTANCEID,OO.FINISH_DATE,OOKI.CUST_NAME PARTY_NAME,")
				.append(" OOA.STAFF_ID,OOA.STAFF_NAME,OOA.ACK_DATE");
		// The suspend and return-reason columns are selected under exactly the test that
		// getResultFromRsByCond uses to read them. If the two tests drift apart, row mapping fails
		// on a missing column.
		if(qryConditionDto.getReasonIds() != null || "orderAudit".equals(qryConditionDto.getQueryType()) || "orderQuery".equals(qryConditionDto.getQueryType())){
			querySql.append(",OSBO.WORK_ORDER_ID,OSBO.ID SUSPEND_ORDER_ID,")
			.append(" OSBO.RETURN_REASON_ID,URR.REASON_TYPE,URR.RETURN_REASON_NAME ");
			if ("orderAudit".equals(qryConditionDto.getQueryType())) {
				// In this builder EXCH_NAME, ADDR_NAME and RETURN_REASON_REMARKS appear only for
				// audits. The audit branch of getResultFromRsByCond reads all of them, together
				// with the OWR columns.
				querySql.append(",OSBO.RETURN_REASON_REMARKS,OWR.STAFF_NAME EXECUTE_STAFF_NAME,OWR.RES_CODE,OOKI.EXCH_NAME,OOKI.ADDR_NAME");
			}
		}
		// The LEFT JOINs keep orders that have no service order, SLA, key info or acknowledgement
		// row, and those columns come back as NULL. The OOA join also supplies the STAFF_ID that
		// the finish-confirm filter tests.
		querySql.append(" FROM OM_ORDER_HIS OO ")
				.append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ")
				.append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ")
				.append(" LEFT JOIN OM_SERVICE_ORDER_HIS OSO ON OO.ID = OSO.ID ")
				.append(" LEFT JOIN OM_SO_SLA_HIS OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ")
				.append(" LEFT JOIN OM_ORDER_KEY_INFO OOKI ON OOKI.ID = OO.ID")
				.append(" LEFT JOIN OM_ORDER_ACK OOA ON OO.ID=OOA.ORD_ID");
		
		// Inner joins drop orders that have no suspend record (or whose reason is missing from
		// UOS_RETURN_REASON) when filtering by reason or auditing. An order with several suspend
		// records appears once per record.
		if(qryConditionDto.getReasonIds() != null || "orderAudit".equals(qryConditionDto.getQueryType())){
			querySql.append(" JOIN OM_SUSPEND_BASE_ORDER_HIS OSBO ON OSBO.ORDER_ID=OO.ID ");
			querySql.append("  JOIN UOS_RETURN_REASON URR ON URR.ID = OSBO.RETURN_REASON_ID ");
			if ("orderAudit".equals(qryConditionDto.getQueryType())) {
				querySql.append(" LEFT JOIN OM_WAIT_RES OWR ON (OWR.ORDER_ID=OO.ID AND OWR.WORK_ORDER_ID=OSBO.WORK_ORDER_ID)");
			}
		} else if ("orderQuery".equals(qryConditionDto.getQueryType())) {
			// For a plain order query the LEFT JOINs keep orders without a suspend record, so they
			// are still listed with NULL reason columns. Unlike the live builder, no OSBO.STATE
			// restriction is applied here.
			querySql.append(" LEFT JOIN OM_SUSPEND_BASE_ORDER_HIS OSBO ON OSBO.ORDER_ID=OO.ID ");
			querySql.append(" LEFT JOIN UOS_RETURN_REASON URR ON URR.ID = OSBO.RETURN_REASON_ID ");
		}
		// OOPM is joined only when at least one manager filter is set, since getWhereStr
		// references OOPM only in that case.
		if(qryConditionDto.getProjMgrId() != null || qryConditionDto.getProjMgrOrgId() != null
				|| qryConditionDto.getProjMgrJobId() != null){
			querySql.append(" JOIN OM_ORDER_PROJ_MGR_HIS OOPM ON OOPM.ORDER_ID=OO.ID ");
		}
		// An empty group order code counts as absent here and in getWhereStr alike, so the join
		// and its filter always appear together.
		if(qryConditionDto.getGroupOrderCode() != null && !qryConditionDto.getGroupOrderCode().equals("")){
			querySql.append(" JOIN OM_GROUP_ORDER_RELA OGOR ON OO.ID = OGOR.SERVICE_ORDER_ID JOIN OM_GROUP_SERVICE_ORDER OGSO ON OGOR.GROUP_SERVICE_ORDER_ID = OGSO.ID");
		}
		querySql.append(getWhereStr(qryConditionDto));
		return querySql.toString();
	}
	
	/**
	 * 功能：查询获取满足条件的订单信息列表(历史表)
	 */
	public OrderPageDto queryOrderByCond4History(QryConditionDto qryCond,
			int pageIndex, int pageSize) throws RequiredException,
			SystemException ,SQLException{
		// The history SQL and the live SQL share the same paging, binding and mapping path.
		String querySql = makeOrderQuerySQL4History(qryCond);
		return queryOrderByCondEx_(querySql, qryCond, pageIndex, pageSize);
	}
	
	/**
	 * 执行当前表查询操作
	 */
	public OrderPageDto queryOrderByCond(QryConditionDto qryCond,
			int pageIndex, int pageSize) throws RequiredException,
			SystemException ,SQLException{
		String querySql = makeOrderQuerySQL(qryCond);
		return queryOrderByCondEx_(querySql, qryCond, pageIndex, pageSize);
	}
	
	/**
	 * 功能：查询获取满足条件的订单信息列表(共用信息)
	 */
	private OrderPageDto queryOrderByCondEx_(String getQuerySql,
			QryConditionDto qryCond, int pageIndex, int pageSize)
			throws RequiredException, SystemException ,SQLException {

		// The maps and todayTime must be refreshed before any rows are mapped, because
		// getResultFromRsByCond dereferences the maps directly.
		queryDomainTables();

		OrderPageDto orderPageDto = new OrderPageDto();
		logger.debug(new StringBuffer().append("querySql:").append(getQuerySql)
				.toString());
		// The count runs as a separate query on its own connection, binding the same filter
		// values.
		int totalOrderNum = getOrderListCount( getQuerySql, qryCond);

		// A negative pageSize asks for everything on one page. For example, 37 matches with
		// pageSize -1 gives pageSize 37 and one page.
		if (pageSize < 0) {
			pageSize = totalOrderNum;
		}
		// With no matches, only totalSize is set. Page index, page size, total records and the
		// order array stay at their defaults.
		if (totalOrderNum == 0) {
			orderPageDto.setTotalSize(0);
			return orderPageDto;
		}

		// totalSize holds the number of pages, not the number of rows. For example, 37 rows with
		// pageSize 10 gives ceil(3.7) = 4.
		orderPageDto.setTotalSize((int) Math.ceil((double) totalOrderNum
				/ (double) pageSize));

		int rows;
		// A pageIndex at or beyond the last page is clamped to the last page, which receives only
		// the remaining rows. For example, pageIndex 9 with 4 pages and 37 rows becomes pageIndex
		// 4 with 37 - 3*10 = 7 rows.
		if (pageIndex >= orderPageDto.getTotalSize()) {
			pageIndex = orderPageDto.getTotalSize();
			int scarceRow = totalOrderNum - (pageIndex - 1) * pageSize;
			rows = scarceRow;// 最后一页要显示的条数
		} else {
			rows = pageSize;// 不是最后一页要显示的条数
		}
		orderPageDto.setPageIndex(pageIndex);
		orderPageDto.setPageSize(pageSize);
		orderPageDto.setTotalRecords(totalOrderNum);
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rst = null;
		try {
			conn = getConnection();
			// The paging helper rewrites the SQL for the slice that starts at offset
			// (pageIndex-1)*pageSize and holds rows rows. Its page placeholders come after the
			// filter placeholders, which is why setPsPage starts at the index that setPsString
			// returns.
			getQuerySql = DAOUtils.preparePopulateQuerySQL(getQuerySql, 
					(pageIndex - 1) * pageSize, rows, conn);
			ps = conn.prepareStatement(getQuerySql);
			
			// 设置SQL中的参数
			int psStartNum = 1;
			// setPsString returns the next free parameter index, which becomes the first index for
			// the page bounds.
			psStartNum = setPsString(ps, qryCond);

			// 设置翻页SQL
			setPsPage(ps, psStartNum, (pageIndex - 1) * pageSize, rows);

			// Page bounds are bound to the same begin and rows values that were given to the SQL
			// rewrite, so the placeholders and values match.
			rst = ps.executeQuery();
			Collection coll = getResultFromRsByCond(rst, qryCond);
			orderPageDto.setOrderDtos((OrderDto[]) coll.toArray(new OrderDto[0]));
			// The temp-table drop runs on the same connection before it is released, and only
			// after the rows have been read.
			DAOUtils.dropDataPageTempTable(conn);
		} 
		finally {
			this.cleanUp(conn, null, ps, rst);
		}
		return orderPageDto;
	}

	/**
	 * 功能：根据订单查询获取满足条件的订单总数目
	 */
	public int getOrderListCount(String querySql, QryConditionDto qryCond) throws DAOSysException,SQLException
	{
		int orderTotalNum=0;
		// The count statement is derived from the full query text, so it carries the same
		// placeholders as the paged query, minus the page bounds.
		String calculateSQL = DAOUtils.preparedCalculateSQL(querySql);
		logger.debug(calculateSQL);
		ResultSet rst = null;
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(calculateSQL);

			// The filter values are bound exactly as for the page query. The returned index is not
			// needed because the count has no page placeholders.
			setPsString(ps,qryCond);

			rst = ps.executeQuery();
			// A count query yields a single row, so its first column is read directly.
			rst.next();
			orderTotalNum = rst.getInt(1);
			rst.close();
		}
		finally {
			this.cleanUp(conn, null, ps, rst);
		}
		return orderTotalNum;
	}
	
	/*获取查询结果*/
	private Collection getResultFromRsByCond(ResultSet rs,QryConditionDto qryConditionDto) throws SQLException {
		// Each row becomes one OrderDto, in the order returned by the paged query. An empty result
		// gives an empty collection.
		Collection coll = new ArrayList();
		OrderDto orderDto = null;
		while (rs.next()) {
			orderDto = new OrderDto();
			orderDto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
			orderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
			orderDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
			orderDto.setAreaName( rs.getString("AREA_NAME"));
			orderDto.setOrderCode(rs.getString("ORDER_CODE"));
			orderDto.setOrderTitle(rs.getString("ORDER_TITLE"));
			orderDto.setOrderType(rs.getString("ORDER_TYPE"));
			// Display names are looked up from the maps that queryDomainTables loaded. A code
			// absent from its map yields a null name.
			orderDto.setOrderTypeName((String)orderTypeHm.get(rs.getString("ORDER_TYPE")));
			orderDto.setServiceName(rs.getString("SERVICE_NAME"));
			orderDto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
			orderDto.setOrderState(rs.getString("ORDER_STATE"));
			orderDto.setOrderStateName((String)orderStateHm.get(rs.getString("ORDER_STATE")));
			orderDto.setOrderPriorityName((String)orderPriorityHm.get(rs.getString("ORDER_PRIORITY")));
			orderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
			orderDto.setOrderClass(rs.getString("ORDER_CLASS"));
			orderDto.setOrderClassUrl((String)classUrlHm.get(rs.getString("ORDER_CLASS")));
			orderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
			orderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
			orderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
			
			//服务等级
			SoSlaDto slaDto=new SoSlaDto();
			slaDto.setMaintenanceGradeName(rs.getString("MAINTENANCE_GRADE"));
			slaDto.setNetworkGradeName(rs.getString("NETWORK_GRADE"));
			slaDto.setServiceGradeName(rs.getString("SERVICE_GRADE"));
			
			//客户层定单dto
			CustOrderNoByteDto custOrderNoDto=new CustOrderNoByteDto();
			custOrderNoDto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
			
			//服务层定单
			ServiceOrderDto serviceOrderDto=new ServiceOrderDto();
			// The customer type is kept only as a display name. The raw CUST_TYPE code is not
			// stored on the DTO.
			serviceOrderDto.setCustTypeName((String)custTypeHm.get(rs.getString("CUST_TYPE")));
			serviceOrderDto.setAccNbr(rs.getString("ACC_NBR"));
			serviceOrderDto.setBindNbr(rs.getString("BIND_NBR"));
			serviceOrderDto.setCrmSoId(rs.getString("CRM_SO_ID"));
			
			orderDto.setServiceOrderDto(serviceOrderDto);
			
			/**
			 * 剩余时间
			 */
			orderDto.setTimeUnitName((String)timeUnitHm.get(rs.getString("TIME_UNIT")));
			orderDto.setTimeUnit(rs.getString("TIME_UNIT"));
			// Order state, limit and alert values, and create date are set before setWholeLeftTime
			// runs, because that method reads them.
			orderDto.setOrderState(rs.getString("ORDER_STATE"));//用于限制时长计算
			orderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
			orderDto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
			orderDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
			//当前状态持续时间与创建日期
			orderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));//即为创建日期
			
			//订单挂起退单 原因ID 
			if( qryConditionDto != null && (qryConditionDto.getReasonIds() != null || "orderAudit".equals(qryConditionDto.getQueryType()) || "orderQuery".equals(qryConditionDto.getQueryType()))){
				SuspendBaseOrderDto suspendDto = new SuspendBaseOrderDto();
				suspendDto.setReturnReasonId(LongUtils.valueOf(rs.getObject("RETURN_REASON_ID")));
				suspendDto.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
				suspendDto.setReasonTypeName((String)reasonTypeHm.get(rs.getString("REASON_TYPE")));
				suspendDto.setReasonType(rs.getString("REASON_TYPE"));
				// ResultSet.getLong returns 0 for SQL NULL. An order that the orderQuery LEFT JOIN
				// matched to no suspend record therefore gets suspend id 0, while the other reason
				// fields come through LongUtils or getString.
				suspendDto.setId(new Long(rs.getLong("SUSPEND_ORDER_ID")));
				suspendDto.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
				orderDto.setSuspendBaseOrderDto(suspendDto);
				// These five columns are selected only for audits, so they are read only for
				// audits.
				if ("orderAudit".equals(qryConditionDto.getQueryType())) {
					orderDto.setExecuteStaffName(rs.getString("EXECUTE_STAFF_NAME"));
					orderDto.setReturnReasonRemarks(rs.getString("RETURN_REASON_REMARKS"));
					orderDto.setResCode(rs.getString("RES_CODE"));
					orderDto.setExchName(rs.getString("EXCH_NAME"));
					orderDto.setAddrName(rs.getString("ADDR_NAME"));
				}
			}
			
			// Runs after the time unit, state, dates and limit value have been set on orderDto,
			// and fills in wholeTime and leftTime.
			this.setWholeLeftTime(orderDto);
			serviceOrderDto.setSoSlaDto(slaDto);
			orderDto.setCustOrderNoByteDto(custOrderNoDto);
			orderDto.setPartyName( rs.getString("PARTY_NAME"));
			// CUST_GRADE_ID is looked up in a map keyed by the ID column of PM_CUST_GRADE, and the
			// name is stored as the grade.
			orderDto.setCustGrade((String)custGradeHm.get(rs.getString("CUST_GRADE_ID")));
			orderDto.setCustManagerName( rs.getString("MANAGER_NAME"));
			orderDto.setAcceptStaff( rs.getString("ACCEPT_STAFF_NAME"));
			
			/** 订单确认信息 */
			OrderFinishConfirmDto orderFinishConfirmDto = new OrderFinishConfirmDto();
			orderFinishConfirmDto.setStaffId(LongUtils.valueOf(rs.getObject("STAFF_ID")));
			orderFinishConfirmDto.setStaffName(rs.getString("STAFF_NAME"));
			orderFinishConfirmDto.setActDate(rs.getTimestamp("ACK_DATE"));
			orderDto.setOrderFinishConfirmDto(orderFinishConfirmDto);
			
			coll.add(orderDto);
		}
		return coll;
	}
	
	/**
	 * 设置剩余时间
	 */
	private void setWholeLeftTime(OrderDto dto){
		/**
		 * 剩余时间
		 */
		String timeUnit = dto.getTimeUnit();
		// A missing time unit falls back to DAY, and both the code and its display name are
		// written back to the DTO.
		if(timeUnit == null){
			timeUnit = "DAY";
			dto.setTimeUnit("DAY");
			dto.setTimeUnitName((String)timeUnitHm.get("DAY"));
		}
		
		// For a null state or state '10F', whole time is the minutes from creation to the state
		// date, converted to the unit. For example, created 09:00 with state date 15:00 the next
		// day gives 1800 minutes: MIN "1800", HOR 30.0, DAY 1.25.
		if(dto.getOrderState() == null || dto.getOrderState().equals("10F")){
			if(dto.getStateDate() != null){
				// Integer division truncates to whole minutes, so leftover seconds are dropped.
				long dif = ( dto.getStateDate().getTime() - dto.getCreateDate().getTime() )/1000/60;
				if(timeUnit.equals("MIN")){
					dto.setWholeTime( new Long(dif).toString());
				}
				else if(timeUnit.equals("HOR")){
					double difr = (double)dif/(double)60;
					//保留2位小数
					difr = (double)((int)(difr*100))/100;
					dto.setWholeTime( new Double(difr).toString());
				}
				else if(timeUnit.equals("DAY")){
					// A time unit other than MIN, HOR or DAY leaves wholeTime unset but still sets
					// leftTime to "0".
					double difr = (double)dif/(double)1440;
					//保留2位小数
					difr = (double)((int)(difr*100))/100;
					dto.setWholeTime( new Double(difr).toString());
				}
				
				dto.setLeftTime("0");
			}
			else{
				logger.debug("流程已结束，但是流程状态日期为空");
			}
		}
		else{//非已完单
			// With a limit value, whole time is that value as given. Left time is the limit minus
			// the minutes elapsed since creation, converted to the unit, truncated to two decimals
			// and floored at 0.
			if(dto.getLimitValue() != null ){
				/**
				 * 剩余时间:   限时时长-(当前时间-创建日期)
				 */
				dto.setWholeTime(dto.getLimitValue().toString());
				long wholeTime = dto.getLimitValue();
				// Elapsed time is measured against the per-search todayTime, not the clock at this
				// moment.
				long lastDur = (todayTime.getTime() - dto.getCreateDate().getTime() )/1000/60;
				if(timeUnit.equals("MIN")){
					dto.setLeftTime( String.valueOf((wholeTime- lastDur < 0) ? 0 : (wholeTime- lastDur)));
				}
				else if(timeUnit.equals("HOR")){
					// Example: a limit of 48 HOR created 630 minutes ago gives 48 - 10.5 = 37.5. A
					// limit of 5 HOR created 400 minutes ago gives 5 - 6.67 < 0, so the result is
					// 0.
					dto.setLeftTime( String.valueOf((wholeTime- ((double)lastDur)/60.0 < 0) ? 0 : ( 
							((int)((wholeTime- ((double)lastDur)/60.0)*100.00)/100.0))));
				}
				else if(timeUnit.equals("DAY")){
					// Example: a limit of 3 DAY created 2880 minutes ago gives 3 - 2.0 = 1.0.
					dto.setLeftTime( String.valueOf((wholeTime- ((double)lastDur)/1440.0 < 0) ? 0 : ( 
							((int)((wholeTime- ((double)lastDur)/1440.0)*100.00)/100.0))));
				}
			
			}
			else{
				// Without a limit value, left time comes from the limit date minus now, floored at
				// 0 minutes. It is not truncated to two decimals, so 100 minutes in DAY gives
				// 100/1440. With neither a limit value nor a limit date, both times stay unset.
				if(dto.getLimitDate() != null){
					long limitDateDur = (dto.getLimitDate().getTime() - todayTime.getTime() )/1000/60;//精确到分钟
					if(limitDateDur < 0){
						limitDateDur = 0;
					}
					if(timeUnit.equals("MIN")){
						dto.setLeftTime(String.valueOf(limitDateDur));
					}
					else if(timeUnit.equals("HOR")){
						// Example: 90 minutes to the limit date gives "1.5" in HOR.
						dto.setLeftTime( String.valueOf( ((double)limitDateDur)/60.0));
					}
					else if(timeUnit.equals("DAY")){
						dto.setLeftTime( String.valueOf( ((double)limitDateDur)/1440.0));
					}
				}
			}
		}
	}
	
	/**
	 * Builds the WHERE clause shared by the live and history searches. Every placeholder added
	 * here must be bound by setPsString at the same position. Filters that are inlined as quoted
	 * literals add no placeholder.
	 */
	private String getWhereStr(QryConditionDto qryConditionDto){
		// The constant true condition lets every filter start with AND, whatever filters come
		// before it.
		StringBuffer wherestr=new StringBuffer(" WHERE 1=1 ");
		// Tracks whether the parenthesised OR group of manager filters has been opened. For
		// example, org and job ids alone give " AND ( OOPM.ORG_ID = ? OR OOPM.JOB_ID = ? ) AND
		// OOPM.STATE = '10A' ".
		boolean whereValue = false;
		if(qryConditionDto.getProjMgrId() != null){
			wherestr.append(new StringBuffer()
					.append(" AND ( OOPM.STAFF_ID = ?").toString());
			whereValue = true;
		}
		if(qryConditionDto.getProjMgrOrgId() != null){
			if(whereValue){
				wherestr.append(" OR ");
			}
			else{
				wherestr.append(" AND (");
			}
			wherestr.append(new StringBuffer()
					.append(" OOPM.ORG_ID = ?")
					.toString());
			whereValue = true;
		}
		if(qryConditionDto.getProjMgrJobId() != null){
			if(whereValue){
				wherestr.append(" OR ");
			}
			else{
				wherestr.append(" AND (");
			}
			wherestr.append(new StringBuffer()
					.append(" OOPM.JOB_ID = ?")
					.toString());
			whereValue = true;
		}
		
		//当前节点生效标记
		if(whereValue){
			// The group is closed only if it was opened, and the OOPM.STATE condition applies only
			// when manager filters exist.
			wherestr.append(" ) AND OOPM.STATE = '10A' ");
		}
		
		
		// inPlaceholders builds the parenthesised placeholder list for this collection.
		// setInValues in setPsString binds the same collection at the matching position.
		if(qryConditionDto.getAreaIds() != null){
			wherestr.append(new StringBuffer()
				.append(" AND OO.AREA_ID IN ")
				.append(OrderQueryDAOImpl.inPlaceholders(qryConditionDto.getAreaIds()))
				.toString());
		}
		
		if(qryConditionDto.getOrderPriority() != null){
			wherestr.append(new StringBuffer()
			.append(" AND OO.ORDER_PRIORITY IN ")
			.append(OrderQueryDAOImpl.inPlaceholders(qryConditionDto.getOrderPriority()))
			.toString());
		}
		
		if(qryConditionDto.getOrderState() != null){
			wherestr.append(new StringBuffer()
				    .append(" AND OO.ORDER_STATE IN ")
				    .append(OrderQueryDAOImpl.inPlaceholders(qryConditionDto.getOrderState()))
				    .toString());
		}
		// The start and end dates bound the accept date inclusively, and each adds one
		// placeholder.
		if(qryConditionDto.getStartDate() != null){
			wherestr.append(" AND OO.ACCEPT_DATE >= ? ");
		}
		if(qryConditionDto.getEndDate() != null){
			wherestr.append(" AND OO.ACCEPT_DATE <=?");
		}
		if(qryConditionDto.getOrderType() != null){
			wherestr.append(new StringBuffer()
				    .append(" AND OO.ORDER_TYPE IN ")
				    .append(OrderQueryDAOImpl.inPlaceholders(qryConditionDto.getOrderType()))
				    .toString());
		}
		
		// A non-null isLike switches every text filter to LIKE. The bound value is used as given,
		// so any wildcards must already be in the value.
		if(qryConditionDto.getOrderCode() != null){
			if(qryConditionDto.getIsLike() == null){
				wherestr.append(" AND OO.ORDER_CODE = ?  ");
			}
			else{
				wherestr.append(" AND OO.ORDER_CODE LIKE ?  ");
			}
		}
		if(qryConditionDto.getCustGrades() != null){
			wherestr.append(new StringBuffer()
			    .append(" AND OSO.CUST_GRADE_ID IN ")
			    .append(OrderQueryDAOImpl.inPlaceholders(qryConditionDto.getCustGrades()))
			    .toString());
		}
		
		if(qryConditionDto.getCustTypes() != null){
			wherestr.append(new StringBuffer()
				    .append(" AND OSO.CUST_TYPE IN")
				    .append(OrderQueryDAOImpl.inPlaceholders(qryConditionDto.getCustTypes()))
				    .toString());
		}
		/**
		 * 超时
		 */
		if(qryConditionDto.getIsOverTime() != null && qryConditionDto.getIsOverTime().equals("1")){
			// Overtime "1" binds the current time once: an order not in '10F' whose limit date has
			// passed, or an order in '10F' whose state date is later than its limit date.
			wherestr.append(" AND ((OO.ORDER_STATE!='10F' AND OO.LIMIT_DATE<?) OR (OO.ORDER_STATE='10F' AND OO.LIMIT_DATE<OO.STATE_DATE))   ");
		}
		/**
		 * 告警
		 */
		if(qryConditionDto.getIsOverTime() != null && qryConditionDto.getIsOverTime().equals("2")){
			// Alert "2" binds the current time three times: alert date passed with the limit date
			// still ahead, or alert date passed with no limit date.
			wherestr.append(" AND ((OO.ORDER_STATE!='10F' AND OO.ALERT_DATE<? AND OO.LIMIT_DATE>?) ")
			        .append(" OR (OO.ORDER_STATE!='10F' AND OO.ALERT_DATE<? AND OO.LIMIT_DATE IS NULL))");
		}
		/**
		 * 其余
		 */
		if(qryConditionDto.getIsOverTime() != null && qryConditionDto.getIsOverTime().equals("0")){
			// Overtime "0" binds the current time twice. Orders with neither an alert date nor a
			// limit date match in any state. Other isOverTime values add no clause, and
			// setPsString binds nothing for them.
			wherestr.append(" AND ((OO.ORDER_STATE!='10F' AND OO.ALERT_DATE>?) OR (OO.ORDER_STATE='10F' AND OO.LIMIT_DATE>OO.STATE_DATE)")
					.append(" OR (OO.ORDER_STATE!='10F' AND OO.ALERT_DATE IS NULL AND OO.LIMIT_DATE>?) OR (OO.ALERT_DATE IS NULL AND OO.LIMIT_DATE IS NULL)  )");
		}		
		if(qryConditionDto.getAccNbr() != null){
			if(qryConditionDto.getIsLike() == null){
				wherestr.append(" AND OSO.ACC_NBR = ?  ");
			}
			else{
				wherestr.append(" AND OSO.ACC_NBR LIKE ?  ");
			}
		}
		
		if(qryConditionDto.getPartyName() != null){
			if(qryConditionDto.getIsLike() == null){
				wherestr.append(" AND OOKI.CUST_NAME = ?  ");
			}
			else{
				wherestr.append(" AND OOKI.CUST_NAME LIKE ?  ");
			}
		}
		// Matches orders that have a work order with the given code, through a subquery on
		// WO_WORK_ORDER.
		if(qryConditionDto.getWorkOrderCode() != null){
			if(qryConditionDto.getIsLike() == null){
				wherestr.append(" AND OO.ID IN (SELECT WWO.BASE_ORDER_ID FROM WO_WORK_ORDER WWO WHERE WWO.WORK_ORDER_CODE = ?)  ");
			}
			else{
				wherestr.append(" AND OO.ID IN (SELECT WWO.BASE_ORDER_ID FROM WO_WORK_ORDER WWO WHERE WWO.WORK_ORDER_CODE LIKE ?)  ");
			}
		}
		if(qryConditionDto.getCustOrderCode() != null){
			if(qryConditionDto.getIsLike() == null){
				wherestr.append(" AND OOKI.CUST_ORDER_CODE = ?  ");
			}
			else{
				wherestr.append(" AND OOKI.CUST_ORDER_CODE LIKE ?  ");
			}
		}
		
		if(qryConditionDto.getCertTypeId() != null){
			wherestr.append(new StringBuffer()
				    .append(" AND OOKI.CERT_TYPE_ID IN ")
				    .append(OrderQueryDAOImpl.inPlaceholders(qryConditionDto.getCertTypeId()))
				    .toString());
		}
		
		if(qryConditionDto.getCertNbr() != null){
			if(qryConditionDto.getIsLike() == null){
				wherestr.append(" AND OOKI.CERT_NBR = ?  ");
			}
			else{
				wherestr.append(" AND OOKI.CERT_NBR LIKE ?  ");
			}
		}
		
		if(qryConditionDto.getCustCode() != null){
			if(qryConditionDto.getIsLike() == null){
				wherestr.append(" AND OOKI.CUST_CODE = ?  ");
			}
			else{
				wherestr.append(" AND OOKI.CUST_CODE LIKE ?  ");
			}
		}
		
		//局向
		if(qryConditionDto.getExchIds() != null){
			wherestr.append(new StringBuffer()
				    .append(" AND OOKI.EXCH_ID IN  ")
				    .append(OrderQueryDAOImpl.inPlaceholders(qryConditionDto.getExchIds()))
				    .toString());
		}
		if(qryConditionDto.getServiceIds() != null){
			wherestr.append(new StringBuffer()
				    .append(" AND OO.SERVICE_ID IN  ")
				    .append(OrderQueryDAOImpl.inPlaceholders(qryConditionDto.getServiceIds()))
				    .toString());
		}
		// Keeps orders that have a work order at one of the given tache ids whose work order state
		// is not '10F', '10A' or '10R'.
		if(qryConditionDto.getTacheIds() != null){//打单环节
			wherestr.append(" AND OO.ID IN (  ");
			wherestr.append(" SELECT DISTINCT(WWO.BASE_ORDER_ID) FROM WO_WORK_ORDER WWO JOIN UOS_TACHE_DEFINE UTD ON WWO.TACHE_DEFINE_ID=UTD.ID");
			wherestr.append(new StringBuffer()
			    .append("  WHERE UTD.TACHE_ID IN ")
			    .append(OrderQueryDAOImpl.inPlaceholders(qryConditionDto.getTacheIds()))
			    .append("  AND WWO.WORK_ORDER_STATE NOT IN('10F','10A','10R')) ")
			    .toString());
		}
		
		//挂起原因 退单原因 查询状态不相同的
		if(qryConditionDto.getReasonIds() != null || "orderAudit".equals(qryConditionDto.getQueryType()) || "orderQuery".equals(qryConditionDto.getQueryType())){
			// This block is entered under the same test that the SQL builders use to add OSBO, so
			// the OSBO references always resolve.
			if(qryConditionDto.getReasonIds() != null){
				wherestr.append(new StringBuffer()
					.append(" AND OSBO.RETURN_REASON_ID IN ")
					.append(OrderQueryDAOImpl.inPlaceholders(qryConditionDto.getReasonIds()))
					.toString());
			}
			// Remarks are inlined as a literal with their quotes doubled rather than bound. That
			// is why setPsString has no binding for them.
			if(qryConditionDto.getReturnReasonRemarks()!=null){
				if(qryConditionDto.getIsLike() == null){
					wherestr.append(" AND OSBO.RETURN_REASON_REMARKS='"+escapeQuote(qryConditionDto.getReturnReasonRemarks())+"' ");
				}else{
					wherestr.append(" AND OSBO.RETURN_REASON_REMARKS LIKE '%"+escapeQuote(qryConditionDto.getReturnReasonRemarks())+"%' ");
				}
			}
			// setPsString binds the happen dates under this same enclosing condition, so the
			// indexes stay aligned.
			if(qryConditionDto.getHappenStartDate() != null){
				wherestr.append(" AND OSBO.HAPPEN_DATE >= ?");
			}
			if(qryConditionDto.getHappenEndDate() != null){
				wherestr.append(" AND OSBO.HAPPEN_DATE <= ?");
			}
		}
		
		
		// The customer order id is bound as a string.
		if(qryConditionDto.getCustOrderId() != null){
			wherestr.append(" AND OSO.CUST_ORDER_ID =?");
		}
		if(qryConditionDto.getAlertStartDate() != null){
			wherestr.append(" AND OO.ALERT_DATE >= ?");
		}	
		
		if(qryConditionDto.getAlertEndDate() != null){
			wherestr.append(" AND OO.ALERT_DATE <= ?");
		}		
		if(qryConditionDto.getLimitStartDate() != null){
			wherestr.append(" AND OO.LIMIT_DATE >= ?");
		}	
		if(qryConditionDto.getLimitEndDate() != null){
			wherestr.append(" AND OO.LIMIT_DATE <= ?");
		}	
		if(qryConditionDto.getOrderClass() != null){//订单类别
			wherestr.append(new StringBuffer()
				    .append(" AND OO.ORDER_CLASS IN ")
				    .append(OrderQueryDAOImpl.inPlaceholders(qryConditionDto.getOrderClass()))
				    .toString());
		}
		if(qryConditionDto.getIds() != null){//订单
			wherestr.append(new StringBuffer()
				    .append(" AND OO.ID IN ")
				    .append(OrderQueryDAOImpl.inPlaceholders(qryConditionDto.getIds()))
				    .toString());
		}
		// The title is inlined as an escaped literal. With isLike it is wrapped in %…%, unlike the
		// bound LIKE filters, which are used as given.
		if(qryConditionDto.getOrderTitle() != null ){
			if(qryConditionDto.getIsLike() == null){
				wherestr.append(new StringBuffer()
				    .append(" AND OO.ORDER_TITLE = '")
				    .append(escapeQuote(qryConditionDto.getOrderTitle())).append("' ")
				    .toString());
			}else{
				wherestr.append(new StringBuffer()
					    .append(" AND OO.ORDER_TITLE like '%")
					    .append(escapeQuote(qryConditionDto.getOrderTitle()))
					    .append("%' ")
					    .toString());
			}
		}
		
		//查询竣工日期
		if(qryConditionDto.getOrderStartDate() != null){
			// Either completion-date bound also restricts the results to orders in state '10F'.
			wherestr.append(" AND (OO.STATE_DATE >= ? AND OO.ORDER_STATE='10F') ");
		}
		if(qryConditionDto.getOrderEndDate() != null){
			wherestr.append(" AND (OO.STATE_DATE <= ? AND OO.ORDER_STATE='10F') ");
		}
		
		//受理人 客户经理搜索
		if(qryConditionDto.getCustManagerName() != null){
			// The customer manager name and the accept staff name are inlined the same way as the
			// title, with the same %…% wrapping for LIKE.
			if(qryConditionDto.getIsLike() == null){
				wherestr.append(new StringBuffer()
					    .append(" AND OOKI.CUST_MANAGER_NAME = '")
					    .append(escapeQuote(qryConditionDto.getCustManagerName())).append("' ")
					    .toString());
				}else{
					wherestr.append(new StringBuffer()
						    .append(" AND OOKI.CUST_MANAGER_NAME like '%")
						    .append(escapeQuote(qryConditionDto.getCustManagerName()))
						    .append("%' ")
						    .toString());
				}
		}
		if(qryConditionDto.getAcceptStaff() != null){
			if(qryConditionDto.getIsLike() == null){
				wherestr.append(new StringBuffer()
					    .append(" AND OOKI.ACCEPT_STAFF_NAME = '")
					    .append(escapeQuote(qryConditionDto.getAcceptStaff())).append("'")
					    .toString());
				}else{
					wherestr.append(new StringBuffer()
						    .append(" AND OOKI.ACCEPT_STAFF_NAME LIKE '%")
						    .append(escapeQuote(qryConditionDto.getAcceptStaff()))
						    .append("%' ")
						    .toString());
			}
		}
		//主订单的过滤包含子订单的订单类别
		if(qryConditionDto.getChildOrderClass() != null){
			// Keeps parent orders that have a child of the given class. The subquery reads
			// OM_ORDER in both the live and the history searches.
			wherestr.append(" AND OO.ID IN (  ");
			wherestr.append(new StringBuffer()
					.append(" SELECT PARENT_ORD_ID FROM OM_ORDER WHERE PARENT_ORD_ID IS NOT NULL AND ORDER_CLASS='")
					.append(escapeQuote(qryConditionDto.getChildOrderClass()))
					.append("') ")
					.toString());
		}
		// An empty group code adds nothing, matching the join test in both SQL builders.
		if(qryConditionDto.getGroupOrderCode() != null && !qryConditionDto.getGroupOrderCode().equals("")){
			if(qryConditionDto.getIsLike() == null){
				wherestr.append(new StringBuffer()
					    .append(" AND OGSO.GROUP_ORDER_CODE = '")
					    .append(escapeQuote(qryConditionDto.getGroupOrderCode()))
					    .append("'")
					    .toString());
			}
			else{
				wherestr.append(new StringBuffer()
					    .append(" AND OGSO.GROUP_ORDER_CODE like '%")
					    .append(escapeQuote(qryConditionDto.getGroupOrderCode()))
					    .append("%'")
					    .toString());
			}
		}
		if(qryConditionDto.getSoType() != null){//客户经理的服务订单类型分类
			wherestr.append(new StringBuffer()
				    .append(" AND OSO.SO_TYPE IN ")
				    .append(OrderQueryDAOImpl.inPlaceholders(qryConditionDto.getSoType()))
				    .toString());
		}
		// The bind number and the charge number are inlined literals and need no binding.
		if(qryConditionDto.getBindNbr()!=null){//绑定号码
			if(qryConditionDto.getIsLike() == null){
			wherestr.append(new StringBuffer()
				    .append(" and OSO.BIND_NBR = '")
				    .append(escapeQuote(qryConditionDto.getBindNbr()))
				    .append("' ")
				    .toString());
			}else{
				wherestr.append(new StringBuffer()
					    .append("  and OSO.BIND_NBR like '%")
					    .append(escapeQuote(qryConditionDto.getBindNbr()))
					    .append("%' ")
					    .toString());
			}
		}
		
		if(qryConditionDto.getChargeNbr()!=null){//实际发生计费用户
			if(qryConditionDto.getIsLike() == null){
			wherestr.append(new StringBuffer()
				    .append(" and OSO.CHARGE_NBR = '")
				    .append(escapeQuote(qryConditionDto.getChargeNbr()))
				    .append("' ")
				    .toString());
			}else{
				wherestr.append(new StringBuffer()
					    .append(" and  OSO.CHARGE_NBR like '%")
					    .append(escapeQuote(qryConditionDto.getChargeNbr()))
					    .append("%' ")
					    .toString());
			}
		}
		//是否绑定资源
		if(qryConditionDto.getIsBindRes()!=null && qryConditionDto.getIsBindRes().equals("0")){
			// isBindRes "0" keeps service orders that have no resource assignment with OUT_SYSTEM
			// 'RIM', and "1" keeps those that have one. Any other value adds no filter.
			wherestr.append( " AND NOT EXISTS (SELECT 1 FROM OM_SO_RES_ASSIGN OSRA,PM_RES_ASSIGN PRA")
			        .append(" WHERE OSRA.SERVICE_ORDER_ID=OSO.ID AND OSRA.RES_ASSIGN_ID=PRA.ID AND")
			        .append(" PRA.OUT_SYSTEM='RIM')");
		}
		if(qryConditionDto.getIsBindRes()!=null && qryConditionDto.getIsBindRes().equals("1")){
			wherestr.append( " AND EXISTS (SELECT 1 FROM OM_SO_RES_ASSIGN OSRA,PM_RES_ASSIGN PRA")
			        .append(" WHERE OSRA.SERVICE_ORDER_ID=OSO.ID AND OSRA.RES_ASSIGN_ID=PRA.ID AND")
			        .append(" PRA.OUT_SYSTEM='RIM')");
		}
		//竣工确认状态：0 已确认，1 未确认
		if(qryConditionDto.getFinishConfirmState()!=null){
			// Any value other than "0" or "1" adds no condition on the acknowledgement.
			if(qryConditionDto.getFinishConfirmState().equals("0")){
				wherestr.append("  AND OOA.STAFF_ID IS NOT NULL");
			}
			else if(qryConditionDto.getFinishConfirmState().equals("1")){
				wherestr.append("  AND OOA.STAFF_ID IS NULL");
			}
		}
		return wherestr.toString();
	}
	
	/*SQL字符串常量中的单引号转义*/
	private String escapeQuote(String value){
		// Doubles single quotes so the value stays inside one SQL string literal. For example,
		// it's becomes it''s. Every caller checks the value for null before calling.
		return value.replace("'", "''");
	}

	
	/**
	 * The number of page placeholders depends on begin and rows, following the same cases as the
	 * paging rewrite. For example, page 3 of size 10 has begin 20 and rows 10, so it binds 30 and
	 * then 20. A first page binds only rows.
	 */
	private void setPsPage(PreparedStatement ps,int n, int begin, int rows)
		    throws SQLException
		  {
		    // Nothing is bound when there is neither an offset nor a row limit.
		    if ((begin == 0) && (rows <= 0)) {
		      return;
		    }
		    if (begin == 0){
		      ps.setInt(n++, rows);
		    }else if (rows <= 0){
		      ps.setInt(n++, begin);
		    }else{
		      ps.setInt(n++, begin + rows);
		      ps.setInt(n++, begin);
		    }
		  }

		  /**
		   * Binds the filter values in exactly the order that getWhereStr emits their
		   * placeholders, and returns the next free index. For example, a manager id plus two area
		   * ids fill indexes 1 to 3 and return 4.
		   */
		  private int setPsString(PreparedStatement ps,QryConditionDto qryConditionDto)
		    throws SQLException
		  {
			int s=1;
		    if(qryConditionDto.getProjMgrId() != null){
		    	ps.setString(s++, qryConditionDto.getProjMgrId());
		    }
		    if(qryConditionDto.getProjMgrOrgId() != null){
		    	ps.setString(s++, qryConditionDto.getProjMgrOrgId());
		    }
		    if(qryConditionDto.getProjMgrJobId() != null){
		    	ps.setString(s++, qryConditionDto.getProjMgrJobId());
		    }
		    if(qryConditionDto.getAreaIds() != null){
		    	s = OrderQueryDAOImpl.setInValues(ps, s, qryConditionDto.getAreaIds());
		    }
		    if(qryConditionDto.getOrderPriority() != null){
		    	s = OrderQueryDAOImpl.setInValues(ps, s, qryConditionDto.getOrderPriority());
		    }
		    if(qryConditionDto.getOrderState() != null){
		    	s = OrderQueryDAOImpl.setInValues(ps, s, qryConditionDto.getOrderState());
		    }
		    if(qryConditionDto.getStartDate() != null){
		    	ps.setTimestamp(s++, DateUtilities.dateToTimeStamp(qryConditionDto.getStartDate()));
		    }
		    if(qryConditionDto.getEndDate() != null){
		    	ps.setTimestamp(s++, DateUtilities.dateToTimeStamp(qryConditionDto.getEndDate()));
		    }
		    if(qryConditionDto.getOrderType() != null){
		    	s = OrderQueryDAOImpl.setInValues(ps, s, qryConditionDto.getOrderType());
		    }
		    if(qryConditionDto.getOrderCode() != null){
		    	ps.setString(s++,  qryConditionDto.getOrderCode());
		    }
		    if(qryConditionDto.getCustGrades() != null){
		    	s = OrderQueryDAOImpl.setInValues(ps, s, qryConditionDto.getCustGrades());
		    }
		    if(qryConditionDto.getCustTypes() != null){
		    	s = OrderQueryDAOImpl.setInValues(ps, s, qryConditionDto.getCustTypes());
		    }
		    // A single local timestamp is shared by all the overtime and alert placeholders, so
		    // they compare against the same instant. It is taken separately from the todayTime
		    // field that the left-time figures use.
		    if(qryConditionDto.getIsOverTime() != null){
		    	
		    	/**
		    	 * 当前时间
		    	 */
		    	java.util.Date todayTime = new java.util.Date();
		    	
		    	// The number of bindings per value must match the placeholder counts in
		    	// getWhereStr: one for "1", three for "2" and two for "0".
		    	if(qryConditionDto.getIsOverTime().equals("1")){
		    		ps.setTimestamp(s++, DateUtilities.dateToTimeStamp(todayTime));
		    	}
		    	else if(qryConditionDto.getIsOverTime().equals("2")){
		    		ps.setTimestamp(s++, DateUtilities.dateToTimeStamp(todayTime));
		    		ps.setTimestamp(s++, DateUtilities.dateToTimeStamp(todayTime));
		    		ps.setTimestamp(s++, DateUtilities.dateToTimeStamp(todayTime));
		    	}
		    	else if(qryConditionDto.getIsOverTime().equals("0")){
		    		ps.setTimestamp(s++, DateUtilities.dateToTimeStamp(todayTime));
		    		ps.setTimestamp(s++, DateUtilities.dateToTimeStamp(todayTime));
		    	}
		    }		   
		    if(qryConditionDto.getAccNbr() != null){
		    	ps.setString(s++, qryConditionDto.getAccNbr());
		    }
		    if(qryConditionDto.getPartyName() != null){
		    	ps.setString(s++, qryConditionDto.getPartyName());
		    }	
		    if(qryConditionDto.getWorkOrderCode() != null){
		    	ps.setString(s++, qryConditionDto.getWorkOrderCode());
		    }
		    if(qryConditionDto.getCustOrderCode() != null){
		    	ps.setString(s++, qryConditionDto.getCustOrderCode());
		    }
		    if(qryConditionDto.getCertTypeId() != null){
		    	s = OrderQueryDAOImpl.setInValues(ps, s, qryConditionDto.getCertTypeId());
		    }
		    if(qryConditionDto.getCertNbr() != null){
		    	ps.setString(s++, qryConditionDto.getCertNbr());
		    }	
		    if(qryConditionDto.getCustCode() != null){
		    	ps.setString(s++, qryConditionDto.getCustCode());
		    }
		    if(qryConditionDto.getExchIds() != null){
		    	s = OrderQueryDAOImpl.setInValues(ps, s, qryConditionDto.getExchIds());
		    }
		    if(qryConditionDto.getServiceIds() != null){
		    	s = OrderQueryDAOImpl.setInValues(ps, s, qryConditionDto.getServiceIds());
		    }
		    if(qryConditionDto.getTacheIds() != null){
		    	s = OrderQueryDAOImpl.setInValues(ps, s, qryConditionDto.getTacheIds());
		    }
		    // getWhereStr adds the reason IN list whenever reason ids are present, so this binding
		    // needs no query-type check.
		    if(qryConditionDto.getReasonIds() != null){
		    	s = OrderQueryDAOImpl.setInValues(ps, s, qryConditionDto.getReasonIds());
		    }
		    // This is the same enclosing condition as the happen-date clauses in getWhereStr.
		    // Without it, an index would be bound that the SQL does not contain.
		    if((qryConditionDto.getReasonIds() != null || "orderAudit".equals(qryConditionDto.getQueryType()) || "orderQuery".equals(qryConditionDto.getQueryType())) && qryConditionDto.getHappenStartDate() != null){
		    	ps.setTimestamp(s++, DateUtilities.dateToTimeStamp(qryConditionDto.getHappenStartDate()));
		    }
		    if((qryConditionDto.getReasonIds() != null || "orderAudit".equals(qryConditionDto.getQueryType()) || "orderQuery".equals(qryConditionDto.getQueryType())) && qryConditionDto.getHappenEndDate() != null){
		    	ps.setTimestamp(s++, DateUtilities.dateToTimeStamp(qryConditionDto.getHappenEndDate()));
		    }
		    if(qryConditionDto.getCustOrderId() != null){
		    	ps.setString(s++, qryConditionDto.getCustOrderId());
		    }
		    if(qryConditionDto.getAlertStartDate() != null){
		    	ps.setTimestamp(s++, DateUtilities.dateToTimeStamp(qryConditionDto.getAlertStartDate()));
		    }
		    if(qryConditionDto.getAlertEndDate() != null){
		    	ps.setTimestamp(s++, DateUtilities.dateToTimeStamp(qryConditionDto.getAlertEndDate()));
		    }
		    if(qryConditionDto.getLimitStartDate() != null){
		    	ps.setTimestamp(s++, DateUtilities.dateToTimeStamp(qryConditionDto.getLimitStartDate()));
		    }
		    if(qryConditionDto.getLimitEndDate() != null){
		    	ps.setTimestamp(s++, DateUtilities.dateToTimeStamp(qryConditionDto.getLimitEndDate()));
		    }
		    if(qryConditionDto.getOrderClass() != null){
		    	s = OrderQueryDAOImpl.setInValues(ps, s, qryConditionDto.getOrderClass());
		    }
		    if(qryConditionDto.getIds() != null){
		    	s = OrderQueryDAOImpl.setInValues(ps, s, qryConditionDto.getIds());
		    }
		    if(qryConditionDto.getOrderStartDate() != null){
		    	ps.setTimestamp(s++, DateUtilities.dateToTimeStamp(qryConditionDto.getOrderStartDate()));
		    }
		    if(qryConditionDto.getOrderEndDate() != null){
		    	ps.setTimestamp(s++, DateUtilities.dateToTimeStamp(qryConditionDto.getOrderEndDate()));
		    }		    
		    if(qryConditionDto.getSoType() != null){
		    	s = OrderQueryDAOImpl.setInValues(ps, s, qryConditionDto.getSoType());
		    }
		    // The inlined text filters (remarks, title, manager, staff, child class, group code,
		    // bind and charge numbers) have no entries here because they carry no placeholders.
		    return s;
		  }
	
	       /*查询报告所需的域表信息*/
	 private void queryDomainTables() throws SQLException{
		 // todayTime is refreshed here, so left times are computed relative to the moment the
		 // search started.
		 this.todayTime = new java.util.Date();
	    try{
	    	ToolQuery toolQuery = new ToolQuery();
			// Each map is keyed by the code column and maps to the display column of its domain
			// table.
			custTypeHm = toolQuery.qryDomainTableHm("PM_CUST_TYPE", "CUST_TYPE","CUST_TYPE_NAME");
			orderStateHm = toolQuery.qryDomainTableHm("OM_ORDER_STATE", "ORDER_STATE","ORDER_STATE_NAME");
			orderPriorityHm = toolQuery.qryDomainTableHm("OM_ORDER_PRIORITY", "ORDER_PRIORITY","ORDER_PRIORITY_NAME");
			orderTypeHm = toolQuery.qryDomainTableHm("OM_ORDER_TYPE", "BASE_ORDER_TYPE","BASE_ORDER_TYPE_NAME");
			timeUnitHm = toolQuery.qryDomainTableHm("PB_TIME_UNIT", "TIME_UNIT","TIME_UNIT_NAME");
			reasonTypeHm = toolQuery.qryDomainTableHm("UOS_REASON_TYPE", "REASON_TYPE","REASON_TYPE_NAME");
			classUrlHm = toolQuery.qryDomainTableHm("OM_ORDER_CLASS", "ORDER_CLASS","ORDER_CLASS_URL");
			// The grade map is keyed by the table's ID column, which getResultFromRsByCond matches
			// against CUST_GRADE_ID.
			custGradeHm = toolQuery.qryDomainTableHm("PM_CUST_GRADE", "ID","GRADE_NAME");
		}
		catch(UOSException e){
		  // A lookup failure is rethrown as an SQLException that carries only the message, so the
		  // search fails before any query runs.
		  throw new SQLException(e.getMessage());
		}	    	    	    	  
	  }

	/**
	 * This is the live-table counterpart of makeOrderQuerySQL4History. It always selects
	 * EXCH_NAME, ADDR_NAME and RETURN_REASON_REMARKS, and it joins only suspend records in state
	 * '10A'.
	 */
	private String makeOrderQuerySQL(QryConditionDto qryConditionDto) {
		StringBuffer querySql = new StringBuffer();
		querySql.append(
				"SELECT  OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,")
				.append(" OO.ORDER_CLASS,OO.ORDER_TITLE,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,")
				.append(" OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,")
				.append(" OOKI.CUST_ORDER_CODE,OOKI.CUST_MANAGER_NAME MANAGER_NAME,OOKI.EXCH_NAME,OOKI.ADDR_NAME,OOKI.BIND_NBR,")
				.append(" OOKI.ACCEPT_STAFF_NAME,UA.AREA_NAME,UA.CODE,PS.NAME SERVICE_NAME,")
				.append(" OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.LIMIT_VALUE,OO.ALERT_VALUE,")
				.append(" OO.STATE_DATE,OO.ALERT_DATE,OO.CREATE_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,")
				.append(" OO.SERVICE_ID,OO.TIME_UNIT,OO.PROCESSINSTANCEID,OO.FINISH_DATE,OOKI.CUST_NAME PARTY_NAME,")
				.append(" OOA.STAFF_ID,OOA.STAFF_NAME,OOA.ACK_DATE");
		// The reason columns are added under exactly the test that getResultFromRsByCond uses to
		// read them.
		if ( (qryConditionDto.getReasonIds() != null || "orderAudit".equals(qryConditionDto.getQueryType()) || "orderQuery".equals(qryConditionDto.getQueryType()))) {
			querySql.append(",OSBO.WORK_ORDER_ID,OSBO.ID SUSPEND_ORDER_ID,")
					.append("OSBO.RETURN_REASON_ID,OSBO.RETURN_REASON_REMARKS,URR.REASON_TYPE,URR.RETURN_REASON_NAME");
			if ("orderAudit".equals(qryConditionDto.getQueryType())) {
				querySql.append(",OWR.STAFF_NAME EXECUTE_STAFF_NAME,OWR.RES_CODE");
			}
		}
		querySql.append(" FROM OM_ORDER OO ")
				.append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ")
				.append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ")
				.append(" LEFT JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
				.append(" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ")
				.append(" LEFT JOIN OM_ORDER_KEY_INFO OOKI ON OOKI.ID = OO.ID")
				.append(" LEFT JOIN OM_ORDER_ACK OOA ON OO.ID=OOA.ORD_ID");
		if ( ((qryConditionDto.getReasonIds() != null) || "orderAudit".equals(qryConditionDto.getQueryType()))) {
			// Limiting OSBO to state '10A' narrows the inner join. Orders without such a record
			// are excluded from reason and audit searches.
			querySql.append("  JOIN OM_SUSPEND_BASE_ORDER OSBO ON (OSBO.ORDER_ID=OO.ID AND OSBO.STATE='10A')")
					.append(" JOIN UOS_RETURN_REASON URR ON URR.ID = OSBO.RETURN_REASON_ID ");
			if ("orderAudit".equals(qryConditionDto.getQueryType())) {
				querySql.append(" LEFT JOIN OM_WAIT_RES OWR ON (OWR.ORDER_ID=OO.ID AND OWR.WORK_ORDER_ID=OSBO.WORK_ORDER_ID)");
			}
		} else if ("orderQuery".equals(qryConditionDto.getQueryType())) {
			// For a plain order query the LEFT JOIN keeps orders without an active suspend record,
			// and their reason columns come back as NULL.
			querySql.append(" LEFT JOIN OM_SUSPEND_BASE_ORDER OSBO ON (OSBO.ORDER_ID=OO.ID AND OSBO.STATE='10A')")
					.append(" LEFT JOIN UOS_RETURN_REASON URR ON URR.ID = OSBO.RETURN_REASON_ID ");
		}
		if (qryConditionDto.getProjMgrId() != null || qryConditionDto.getProjMgrOrgId() != null
				|| qryConditionDto.getProjMgrJobId() != null) {
			querySql.append(" JOIN OM_ORDER_PROJ_MGR OOPM ON OOPM.ORDER_ID=OO.ID ");
			
		}
		if (qryConditionDto.getGroupOrderCode() != null 
				&& !qryConditionDto.getGroupOrderCode().equals("")) {
			querySql.append(" JOIN OM_GROUP_ORDER_RELA OGOR ON OO.ID = OGOR.SERVICE_ORDER_ID JOIN OM_GROUP_SERVICE_ORDER OGSO ON OGOR.GROUP_SERVICE_ORDER_ID = OGSO.ID");
		}
		querySql.append(getWhereStr(qryConditionDto));
		return querySql.toString();
	}


	/**
	 * 确认订单竣工
	 */
	@Override
	public OrderFinishConfirmDto insertOrderFinishConfirm(
			OrderFinishConfirmDto orderFinishConfirmDto) throws UOSException {
		String sql="";
		Connection conn = null;
		PreparedStatement ps = null;
		int i = 1;
		try
		{
			// The id is drawn from the OM_ORDER_ACK sequence and stored on the DTO before the
			// insert, so the caller gets it back in the returned object.
			orderFinishConfirmDto.setId(new Long(SequenceGenerator.getSequenceValue("OM_ORDER_ACK", 9)));
			sql="INSERT INTO OM_ORDER_ACK(ID,ORD_ID,STAFF_ID,STAFF_NAME,ACK_DATE) VALUES(?,?,?,?,?)";
			conn = this.getConnection();

			ps = conn.prepareStatement(sql);
			ps.setLong(i++, orderFinishConfirmDto.getId());
			// Null DTO fields are written as SQL NULL of the matching type, which keeps the
			// positional indexes advancing.
			if(orderFinishConfirmDto.getOrderId() != null){
				ps.setLong(i++, orderFinishConfirmDto.getOrderId());
			}
			else{
				ps.setNull(i++, Types.NUMERIC);
			}
			
			if(orderFinishConfirmDto.getStaffId() != null){
				ps.setLong(i++, orderFinishConfirmDto.getStaffId());
			}
			else{
				ps.setNull(i++, Types.NUMERIC);
			}
			
			if(orderFinishConfirmDto.getStaffName() != null){
				ps.setString(i++, orderFinishConfirmDto.getStaffName());
			}
			else{
				ps.setNull(i++, Types.VARCHAR);
			}
			// ACK_DATE is taken from the clock at insert time. It is not read from the DTO, and
			// the returned DTO's date is not updated.
			Date date = new Date();
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));
			
			ps.executeUpdate();
		}
		catch (SQLException e)
		{
			// SQL failures are wrapped in an OrderManagerException with the error code
			// order-error-0053, and the original exception is kept as the cause.
			OrderManagerError uosError = new OrderManagerError("order-error-0053");
			throw new OrderManagerException(uosError, e);
		} finally{
			// The statement and the connection are released on both the success path and the
			// failure path.
			this.cleanUp(conn, null, ps, null);
		}
		return orderFinishConfirmDto;
		
	}

}
