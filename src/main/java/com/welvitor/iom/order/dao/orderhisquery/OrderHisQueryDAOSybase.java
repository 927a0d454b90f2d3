/*
 * Pages through order query results on Sybase, turns each row into an OrderDto with display names
 * and remaining or elapsed time, and builds the WHERE text that filters such queries.
 * queryOrderByCondEx_ first reloads the code-to-name lookup maps and the current time. It then
 * counts the matching rows, works out the page window, runs a paging statement and maps rows
 * through getResultFromRsByCond, which calls setWholeLeftTime for each row. The lookup maps and
 * todayTime are instance fields shared by these three methods, so queryDomainTables must run
 * before any row is mapped. getWhereStr stands apart: it turns a QryConditionDto into a WHERE
 * clause over table aliases such as OO, OSO, OOKI and OSBO, which the surrounding SQL must define.
 */
package com.welvitor.iom.order.dao.orderhisquery;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.datacommon.ToolQuery;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAOImpl;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAOSybase;
import com.welvitor.iom.order.dto.CustOrderNoByteDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderPageDto;
import com.welvitor.iom.order.dto.QryConditionDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.order.dto.SoSlaDto;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Sybase variant of the order history DAO; getConnection and cleanUp used below are inherited
 * through OrderHisQueryDAOImpl.
 */
public class OrderHisQueryDAOSybase extends OrderHisQueryDAOImpl
{
	private static final Logger logger = Logger.getLogger(OrderQueryDAOSybase.class);
	/**
	 * Row counting is delegated to this OrderQueryDAOSybase instance, so the count and the page
	 * query must accept the same SQL text.
	 */
	private OrderQueryDAOImpl orderQueryDAOImpl = new OrderQueryDAOSybase();
	
	/**
	 * Each map below is filled by queryDomainTables and maps a code read from a result column to
	 * its display text (classUrlHm maps to a URL instead); a code missing from a map yields a null
	 * name in the DTO.
	 */
	private HashMap custTypeHm;//客户类型
	private HashMap orderStateHm;//工单状态
	private HashMap orderPriorityHm;//工单优先级
	private HashMap orderTypeHm;//工单类型
	private HashMap groupTypeHm;
	private HashMap timeUnitHm;
	private HashMap reasonTypeHm;
	private HashMap classUrlHm;
	private HashMap custGradeHm;
	/**
	 * One "now" per query, set by queryDomainTables, so every row on a page measures remaining
	 * time against the same instant.
	 */
	private Date todayTime;


	/**
	 * startIndex is a 1-based page number and pageSize a row count; a negative pageSize means
	 * "everything on one page".
	 */
	public OrderPageDto queryOrderByCondEx_(String sql,
			QryConditionDto qryConditionDto, int startIndex, int pageSize)
			throws RequiredException, SystemException, SQLException
	{
		// Must come first, because getResultFromRsByCond and setWholeLeftTime read the maps and
		// todayTime it sets.
		queryDomainTables();
		OrderPageDto orderPage = new OrderPageDto();
		logger.debug("querySql:" + sql);
		int recordCount = orderQueryDAOImpl.getOrderListCount(sql,qryConditionDto);

		// With no rows, the returned page carries only a total size of 0: no DTO array, page index
		// or page size is set.
		if (recordCount == 0){
			orderPage.setTotalSize(0);
			return orderPage;
		}
		// Example: recordCount 45 and pageSize -1 gives pageSize 45, so the total page count below
		// becomes 1.
		if (pageSize < 0)
			pageSize = recordCount;

		// TotalSize holds the number of pages, not rows: 45 rows at 10 per page gives ceil(4.5) =
		// 5.
		orderPage.setTotalSize((int) Math.ceil((double) recordCount / (double) pageSize));
		int realPageSize = 0;
		// A request past the last page is clamped to the last page, and only the leftover rows are
		// fetched: 45 rows, pageSize 10, startIndex 7 gives startIndex 5 and realPageSize 45 -
		// 4*10 = 5.
		if (startIndex >= orderPage.getTotalSize()) {
			startIndex = orderPage.getTotalSize();
			realPageSize = recordCount - (startIndex - 1) * pageSize;
		} else {
			realPageSize = pageSize;
		}
		orderPage.setPageIndex(startIndex);// 当前页序号
		orderPage.setPageSize(pageSize);// 每页大小
		orderPage.setTotalRecords(recordCount);// 总记录数

		Connection conn = null;
		CallableStatement callablestatement = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			// Auto-commit stays on while the paging statement and its temp table are in use; the
			// finally block switches it back off before the connection is released.
			conn.setAutoCommit(true);
			// The row offset is (startIndex - 1) * pageSize, e.g. 40 for page 5 of size 10, and
			// realPageSize bounds how many rows are read from there.
			String pageSql = DAOUtils.populateQuerySQL(sql, (startIndex - 1) * pageSize,realPageSize,conn);
			callablestatement = conn.prepareCall(pageSql);
			// Binds the page number, the page size and the unpaged SQL to the three parameters the
			// generated paging statement takes.
			callablestatement.setInt(1, startIndex);
			callablestatement.setInt(2, pageSize);
			callablestatement.setString(3, sql);
			rs = callablestatement.executeQuery();
			
			Collection orderRsCondDtos = getResultFromRsByCond(rs,qryConditionDto);
			orderPage.setOrderDtos((OrderDto[]) orderRsCondDtos.toArray(new OrderDto[0]));
			
			// Runs only when mapping succeeds; if an exception escapes earlier, the temp table is
			// not dropped here.
			DAOUtils.dropDataPageTempTable(conn);// 分页过程使用的临时表，需删除
		}finally {
			conn.setAutoCommit(false);
			cleanUp(conn, callablestatement, null, rs);
		}
		return orderPage;
	}

	
	/**
	 * Reloads every lookup table on each call, so a page always reflects current domain data at
	 * the cost of several queries per page.
	 */
	private void queryDomainTables() throws SQLException
	{	
		todayTime = new Date();
		try {
			ToolQuery tq = new ToolQuery();
			// Each call reads a table and pairs its key column with its value column, e.g.
			// CUST_TYPE with CUST_TYPE_NAME.
			custTypeHm = tq.qryDomainTableHm("PM_CUST_TYPE","CUST_TYPE","CUST_TYPE_NAME");
			orderStateHm = tq.qryDomainTableHm("OM_ORDER_STATE", "ORDER_STATE","ORDER_STATE_NAME");
			orderPriorityHm = tq.qryDomainTableHm("OM_ORDER_PRIORITY",
					"ORDER_PRIORITY", "ORDER_PRIORITY_NAME");
			orderTypeHm = tq.qryDomainTableHm("OM_ORDER_TYPE",
					"BASE_ORDER_TYPE", "BASE_ORDER_TYPE_NAME");
			timeUnitHm = tq.qryDomainTableHm("PB_TIME_UNIT","TIME_UNIT","TIME_UNIT_NAME");
			reasonTypeHm = tq.qryDomainTableHm("UOS_REASON_TYPE","REASON_TYPE","REASON_TYPE_NAME");
			classUrlHm = tq.qryDomainTableHm("OM_ORDER_CLASS","ORDER_CLASS","ORDER_CLASS_URL");
			custGradeHm = tq.qryDomainTableHm("PM_CUST_GRADE","ID","GRADE_NAME");
			
		} catch (UOSException e) {
			// Only the message of the UOSException is carried into the SQLException, so callers
			// see a single SQLException type from this method.
			throw new SQLException(e.getMessage());
		}
	}

	/**
	 * Maps each row to an OrderDto with nested ServiceOrderDto, SoSlaDto and CustOrderNoByteDto;
	 * the result set must contain every column named below, including the suspend columns when the
	 * reason/audit test further down holds.
	 */
	private Collection getResultFromRsByCond(ResultSet rs,QryConditionDto qryConditionDto) throws SQLException
	{
		Collection col = new ArrayList();
		OrderDto oDto = null;
		while (rs.next()) {
			oDto = new OrderDto();
			oDto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
			oDto.setId(LongUtils.valueOf(rs.getObject("ID")));
			oDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
			oDto.setAreaName(rs.getString("AREA_NAME"));
			oDto.setOrderCode(rs.getString("ORDER_CODE"));
			oDto.setOrderTitle(rs.getString("ORDER_TITLE"));
			oDto.setOrderType(rs.getString("ORDER_TYPE"));
			// Codes are looked up by their raw string value; a code absent from the map sets a
			// null name, not an error.
			oDto.setOrderTypeName((String)orderTypeHm.get(rs.getString("ORDER_TYPE")));
			oDto.setServiceName(rs.getString("SERVICE_NAME"));
			oDto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
			oDto.setOrderState(rs.getString("ORDER_STATE"));
			oDto.setOrderStateName((String)orderStateHm.get(rs.getString("ORDER_STATE")));
			oDto.setOrderPriorityName((String)orderPriorityHm.get(rs.getString("ORDER_PRIORITY")));
			oDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
			oDto.setOrderClass(rs.getString("ORDER_CLASS"));
			oDto.setOrderClassUrl((String)classUrlHm.get(rs.getString("ORDER_CLASS")));
			oDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
			oDto.setStateDate(rs.getTimestamp("STATE_DATE"));
			oDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
				
			// The SLA grades are copied as stored in the row, not looked up, and the DTO is
			// attached to the service order only after the time calculation.
			SoSlaDto soSlaDto = new SoSlaDto();
			soSlaDto.setMaintenanceGradeName(rs.getString("MAINTENANCE_GRADE"));
			soSlaDto.setNetworkGradeName(rs.getString("NETWORK_GRADE"));
			soSlaDto.setServiceGradeName(rs.getString("SERVICE_GRADE"));
			CustOrderNoByteDto c =new CustOrderNoByteDto();
			c.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
			//业务工单
			ServiceOrderDto so = new ServiceOrderDto();
			so.setCustTypeName((String)custTypeHm.get(rs.getString("CUST_TYPE")));
			so.setAccNbr(rs.getString("ACC_NBR"));
			so.setBindNbr(rs.getString("BIND_NBR"));
			so.setCrmSoId(rs.getString("CRM_SO_ID"));
			
			
			oDto.setServiceOrderDto(so);					
			oDto.setTimeUnitName((String)timeUnitHm.get(rs.getString("TIME_UNIT")));//流程限制时间单位名称
			oDto.setTimeUnit(rs.getString("TIME_UNIT"));//流程限制时间单位
			oDto.setOrderState(rs.getString("ORDER_STATE"));
			oDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
			oDto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
			oDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
			oDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
			if(qryConditionDto != null ){
				// Same test as the reason block in getWhereStr: reason ids given, or query type
				// "orderAudit" or "orderQuery"; only then are the suspend-order columns read.
				if(qryConditionDto.getReasonIds() != null || "orderAudit".equals(qryConditionDto.getQueryType()) || "orderQuery".equals(qryConditionDto.getQueryType())){
					SuspendBaseOrderDto sbod = new SuspendBaseOrderDto();
					sbod.setReturnReasonId(LongUtils.valueOf(rs.getObject("RETURN_REASON_ID")));
					sbod.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));			
					sbod.setReasonTypeName((String)reasonTypeHm.get(rs.getString("REASON_TYPE")));
					sbod.setReasonType(rs.getString("REASON_TYPE"));
					// Unlike the LongUtils fields, getLong turns an SQL NULL into 0, so this id is
					// 0 rather than null when there is no suspend row.
					sbod.setId(new Long(rs.getLong("SUSPEND_ORDER_ID")));
					sbod.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));			
					oDto.setSuspendBaseOrderDto(sbod);
					// The audit query adds staff, remarks, resource, exchange and address columns
					// that other query types do not select.
					if("orderAudit".equals(qryConditionDto.getQueryType())){
						oDto.setExecuteStaffName(rs.getString("EXECUTE_STAFF_NAME"));			
						oDto.setReturnReasonRemarks(rs.getString("RETURN_REASON_REMARKS"));
						oDto.setResCode(rs.getString("RES_CODE"));
						oDto.setExchName(rs.getString("EXCH_NAME"));
						oDto.setAddrName(rs.getString("ADDR_NAME"));
					}
				}
			}
			// Has to run after TIME_UNIT, ORDER_STATE, LIMIT_VALUE, LIMIT_DATE, STATE_DATE and
			// CREATE_DATE are set above, since it reads them from the DTO.
			setWholeLeftTime(oDto);
			so.setSoSlaDto(soSlaDto);
			oDto.setCustOrderNoByteDto(c);
			oDto.setPartyName(rs.getString("PARTY_NAME"));
			oDto.setCustGrade((String)custGradeHm.get(rs.getString("CUST_GRADE_ID")));
			oDto.setCustManagerName(rs.getString("MANAGER_NAME"));
			oDto.setAcceptStaff(rs.getString("ACCEPT_STAFF_NAME"));
			col.add(oDto);			
		}
		return col;
	}
	

	/**
	 * Fills wholeTime and leftTime as strings in the order's time unit (MIN, HOR or DAY); other
	 * units leave leftTime unset. Minutes are always counted with integer division, so partial
	 * minutes are dropped.
	 */
	private void setWholeLeftTime(OrderDto oDto)
	{	
		String tu = oDto.getTimeUnit();
			
		// A missing unit defaults to DAY, both for the calculation and in the DTO, so the DAY
		// branches below apply.
		if(tu == null){//没有时间单位时，自动把时间单位设置为DAY
			tu = "DAY";
			oDto.setTimeUnit("DAY");
			oDto.setTimeUnitName((String)timeUnitHm.get("DAY"));
		}
		// State "10F" counts as finished; a null state also lands in the finished branch, because
		// this test requires a non-null state.
		if(oDto.getOrderState()!=null && !oDto.getOrderState().equals("10F")){//若还未结束，则计算剩余时间
			// LIMIT_VALUE takes precedence over LIMIT_DATE; with neither set, no time fields are
			// filled for an open order.
			if(oDto.getLimitValue() != null ){
				oDto.setWholeTime(oDto.getLimitValue().toString());
				
				long wholeTime= oDto.getLimitValue();
				// CREATE_DATE must be non-null here, since it is dereferenced with no check.
				long oTime = todayTime.getTime() - oDto.getCreateDate().getTime();//当前时间与订单创建时间的毫秒时间差
				long offsetTime = oTime / (1000 * 60);//换算为分钟整型，注意整除计算
				if(tu.equals("MIN")){
					long leftTime = wholeTime - offsetTime;
					// Overdue orders report 0 rather than a negative value: limit 60 MIN with 75
					// minutes elapsed gives -15, shown as 0.
					if(leftTime < 0){
						leftTime =0;
					}
					oDto.setLeftTime(String.valueOf(leftTime));
				}else if(tu.equals("HOR")){
					// Example: limit 8 HOR, 150 minutes elapsed gives 8 - 2.5 = 5.5, kept as 5.5
					// by the truncation below.
					double  leftTime_ = wholeTime - ((double)offsetTime)/60;	
					if(leftTime_ < 0){
						leftTime_ = 0;
					}else{//保留整型+两位精度
						// Truncates to two decimals instead of rounding: 1.6111 becomes 161 /
						// 100.00 = 1.61.
						leftTime_ = ((int)(leftTime_*100))/100.00;
					}
					oDto.setLeftTime(String.valueOf(leftTime_));
				}else if(tu.equals("DAY")){
					// Example: limit 3 DAY, 2000 minutes elapsed gives 3 - 1.3888... = 1.6111...,
					// stored as "1.61".
					double  leftTime_ = wholeTime - ((double)offsetTime)/1440;
					if(leftTime_ < 0){
						leftTime_ = 0;
					}else{//保留整型+两位精度
						leftTime_ = ((int)(leftTime_*100))/100.00;
					}
					oDto.setLeftTime(String.valueOf(leftTime_));
				}
			}else if(oDto.getLimitDate() != null){							
				// Counts the time left until LIMIT_DATE; a past deadline is clamped to 0 below.
				long offsetTime =oDto.getLimitDate().getTime() - todayTime.getTime();//当前时间与截止时间的毫秒时间差
				offsetTime = offsetTime/(1000 * 60);//换算为分钟整型，注意整除计算
				if(offsetTime < 0){
					offsetTime=0;
				}
				if(tu.equals("MIN")){
					oDto.setLeftTime(String.valueOf(offsetTime));
				}else if(tu.equals("HOR")){
					// No truncation in this branch: 100 minutes gives "1.6666666666666667", while
					// 90 gives "1.5".
					oDto.setLeftTime(String.valueOf((double)offsetTime/60));
				}else if(tu.equals("DAY")){
					oDto.setLeftTime(String.valueOf((double)offsetTime/1440));
				}
			}
		}else{//若已结束，则根据STATE_DATE计算总耗时
			if(oDto.getStateDate()!=null){
				// For a finished order, wholeTime is the duration from CREATE_DATE to STATE_DATE
				// rather than the allowed limit.
				long wxhTime = oDto.getStateDate().getTime() - oDto.getCreateDate().getTime();//订单结束时间与订单创建时间的毫秒时间差
				wxhTime = wxhTime / (1000 * 60);//换算为分钟整型，注意整除计算
				if(tu.equals("MIN")){
					oDto.setWholeTime(String.valueOf(wxhTime));
				}else if(tu.equals("HOR")){
					// Example: 125 minutes gives 2.0833 hours, truncated to 2.08.
					oDto.setWholeTime(String.valueOf(((int)(((double)wxhTime)/60 * 100))/100.00));
				}else if(tu.equals("DAY")){
					oDto.setWholeTime(String.valueOf(((int)(((double)wxhTime)/1440 * 100))/100.00));
				}
				// A finished order always shows zero time left.
				oDto.setLeftTime("0");
			}else{
				logger.debug("流程已结束，但是流程状态日期为空");
			}
		}	
	}

	//转义字符串常量中的单引号
	private static String escapeSqlLiteral(Object value)
	{
		// Doubling single quotes keeps a value inside its string literal, e.g. O'Brien becomes
		// O''Brien; null becomes the text "null".
		return String.valueOf(value).replace("'", "''");
	}



	/**
	 * Appends one AND clause per non-null condition. A non-null isLike switches every text match
	 * to LIKE '%value%', while null means exact equality. List fields passed straight after IN,
	 * such as order priority, state and type, must already be complete parenthesised SQL lists.
	 */
	public String getWhereStr(QryConditionDto qryConditionDto)
	{
		DateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date regionTime = new Date();
		
		// "1=1" lets every later condition start with AND, whichever ones are present.
		StringBuffer conserWhere = new StringBuffer(" WHERE 1=1 ");
		boolean isFirstCond ;
		
		// isFirstCond opens the project-manager group: the first condition present writes "AND ("
		// and the others join with OR. With staff and job ids set, this gives AND ( OOPM.STAFF_ID
		// = ... OR OOPM.JOB_ID = ... ) AND OOPM.STATE = '10A'.
		isFirstCond = false;
		if(qryConditionDto.getProjMgrId() != null){
			conserWhere.append(" AND ( OOPM.STAFF_ID = "+ OrderQueryDAOSybase.toIdList(qryConditionDto.getProjMgrId()) );
			isFirstCond = true;
		}
		if(qryConditionDto.getProjMgrOrgId() != null){
			if(isFirstCond){
				conserWhere.append(" OR ");
			}else{
				conserWhere.append(" AND (");
				isFirstCond = true;
			}
			conserWhere.append(" OOPM.ORG_ID = "+ OrderQueryDAOSybase.toIdList(qryConditionDto.getProjMgrOrgId()) );
		}
		if(qryConditionDto.getProjMgrJobId() != null){
			if(isFirstCond){
				conserWhere.append(" OR ");
			}else{
				conserWhere.append(" AND (");
				isFirstCond = true;
			}
			conserWhere.append(" OOPM.JOB_ID = "+ OrderQueryDAOSybase.toIdList(qryConditionDto.getProjMgrJobId()) );
		}
		// Closes the group only if it was opened, and limits matches to manager rows in state
		// '10A'.
		if(isFirstCond)
			conserWhere.append(" ) AND OOPM.STATE = '10A' ");

		if (qryConditionDto.getAreaIds() != null)
			conserWhere.append(" AND OO.AREA_ID IN " + OrderQueryDAOSybase.toIdList(qryConditionDto.getAreaIds()) );
		if (qryConditionDto.getOrderPriority() != null)
			conserWhere.append(" AND OO.ORDER_PRIORITY IN " + qryConditionDto.getOrderPriority() );
		if (qryConditionDto.getOrderState() != null)
			conserWhere.append(" AND OO.ORDER_STATE IN " + qryConditionDto.getOrderState() );
		// Dates are sent as yyyy-MM-dd HH:mm:ss text converted on the server; both bounds are
		// inclusive.
		if (qryConditionDto.getStartDate() != null)
			conserWhere.append(" AND OO.ACCEPT_DATE >= CONVERT(DATETIME,'"+sdf.format(qryConditionDto.getStartDate())+"',102) ");
		if (qryConditionDto.getEndDate() != null)
			conserWhere.append(" AND OO.ACCEPT_DATE <= CONVERT(DATETIME,'"+ sdf.format(qryConditionDto.getEndDate())+"',102) ");
		if (qryConditionDto.getOrderType() != null)
			conserWhere.append(" AND OO.ORDER_TYPE IN " + qryConditionDto.getOrderType());
		if (qryConditionDto.getOrderCode() != null) {
			if (qryConditionDto.getIsLike() == null)
				conserWhere.append(" AND OO.ORDER_CODE = '"	+ escapeSqlLiteral(qryConditionDto.getOrderCode()) + "' ");
			else
				conserWhere.append(" AND OO.ORDER_CODE LIKE '%"+ escapeSqlLiteral(qryConditionDto.getOrderCode())	+ "%' ");
		}
		if (qryConditionDto.getCustGrades() != null)
			conserWhere.append(" AND OSO.CUST_GRADE_ID IN " + OrderQueryDAOSybase.toIdList(qryConditionDto.getCustGrades()) );
		if (qryConditionDto.getCustTypes() != null)
			conserWhere.append(" AND OSO.CUST_TYPE IN" + qryConditionDto.getCustTypes());
		// "1" selects overdue orders: open ones whose limit is already past, or finished ones that
		// ended after their limit. regionTime is captured once, so every comparison uses the same
		// instant.
		if (qryConditionDto.getIsOverTime() != null&& qryConditionDto.getIsOverTime().equals("1"))
			conserWhere.append(" AND ((OO.ORDER_STATE!='10F' AND OO.LIMIT_DATE<CONVERT(DATETIME,'"+sdf.format(regionTime)+"',102)) OR (OO.ORDER_STATE='10F' AND OO.LIMIT_DATE<OO.STATE_DATE)) ");
		// "2" selects open orders past their alert date whose limit is still ahead or absent.
		if (qryConditionDto.getIsOverTime() != null&& qryConditionDto.getIsOverTime().equals("2"))
			conserWhere.append(" AND ((OO.ORDER_STATE!='10F' AND OO.ALERT_DATE<CONVERT(DATETIME,'"+sdf.format(regionTime)+"',102) AND OO.LIMIT_DATE>CONVERT(DATETIME,'"+sdf.format(regionTime)+"',102)) ")
				          .append(" OR (OO.ORDER_STATE!='10F' AND OO.ALERT_DATE<CONVERT(DATETIME,'"+sdf.format(regionTime)+"',102) AND OO.LIMIT_DATE IS NULL))");
		// "0" selects orders within time: open before their alert date, finished before their
		// limit, open with no alert but a future limit, or orders with neither date.
		if (qryConditionDto.getIsOverTime() != null&& qryConditionDto.getIsOverTime().equals("0"))
			conserWhere.append(" AND ((OO.ORDER_STATE!='10F' AND OO.ALERT_DATE>CONVERT(DATETIME,'"+sdf.format(regionTime)+"',102)) OR (OO.ORDER_STATE='10F' AND OO.LIMIT_DATE>OO.STATE_DATE)")
                      	  .append(" OR (OO.ORDER_STATE!='10F' AND OO.ALERT_DATE IS NULL AND OO.LIMIT_DATE>CONVERT(DATETIME,'"+sdf.format(regionTime)+"',102)) OR (OO.ALERT_DATE IS NULL AND OO.LIMIT_DATE IS NULL)  )");
		if (qryConditionDto.getAccNbr() != null) {
			if (qryConditionDto.getIsLike() == null)
				conserWhere.append(" AND OSO.ACC_NBR = '"+ escapeSqlLiteral(qryConditionDto.getAccNbr()) + "' ");
			else
				conserWhere.append(" AND OSO.ACC_NBR LIKE '%"+ escapeSqlLiteral(qryConditionDto.getAccNbr()) + "%' ");
		}
		if (qryConditionDto.getPartyName() != null) {
			if (qryConditionDto.getIsLike() == null)
				conserWhere.append(" AND OOKI.CUST_NAME = '" + escapeSqlLiteral(qryConditionDto.getPartyName()) + "' ");
			else
				conserWhere.append(" AND OOKI.CUST_NAME LIKE '%"+ escapeSqlLiteral(qryConditionDto.getPartyName()) + "%' ");
		}
		if (qryConditionDto.getWorkOrderCode() != null) {
			if (qryConditionDto.getIsLike() == null)
				conserWhere.append(" AND WWO.WORK_ORDER_CODE = '"+ escapeSqlLiteral(qryConditionDto.getWorkOrderCode()) + "' ");
			else
				conserWhere.append(" AND WWO.WORK_ORDER_CODE LIKE '%"+ escapeSqlLiteral(qryConditionDto.getWorkOrderCode()) + "%' ");
		}
		if (qryConditionDto.getCustOrderCode() != null) {
			if (qryConditionDto.getIsLike() == null)
				conserWhere.append(" AND OOKI.CUST_ORDER_CODE = '"+ escapeSqlLiteral(qryConditionDto.getCustOrderCode()) + "' ");
			else
				conserWhere.append(" AND OOKI.CUST_ORDER_CODE LIKE '%"+ escapeSqlLiteral(qryConditionDto.getCustOrderCode()) + "%' ");
		}
		if (qryConditionDto.getCertTypeId() != null)
			conserWhere.append(" AND OOKI.CERT_TYPE_ID IN " + qryConditionDto.getCertTypeId());
		if (qryConditionDto.getCertNbr() != null) {
			if (qryConditionDto.getIsLike() == null)
				conserWhere.append(" AND OOKI.CERT_NBR = '"	+ escapeSqlLiteral(qryConditionDto.getCertNbr()) + "' ");
			else
				conserWhere.append(" AND OOKI.CERT_NBR LIKE '%"	+ escapeSqlLiteral(qryConditionDto.getCertNbr()) + "%' ");
		}
		if (qryConditionDto.getCustCode() != null) {
			if (qryConditionDto.getIsLike() == null)
				conserWhere.append(" AND OOKI.CUST_CODE = '"+ escapeSqlLiteral(qryConditionDto.getCustCode()) + "' ");
			else
				conserWhere.append(" AND OOKI.CUST_CODE LIKE '%"+ escapeSqlLiteral(qryConditionDto.getCustCode()) + "%' ");
		}
		if (qryConditionDto.getExchIds() != null)
			conserWhere.append(" AND OOKI.EXCH_ID IN  " + qryConditionDto.getExchIds());
		if (qryConditionDto.getServiceIds() != null)
			conserWhere.append(" AND OO.SERVICE_ID IN  " + OrderQueryDAOSybase.toIdList(qryConditionDto.getServiceIds()));
		
		// Keeps orders that have an open work order (state not 10F, 10A or 10R) at one of the
		// given tache ids, found through a subquery.
		if (qryConditionDto.getTacheIds() != null){//TACHE条件涉及多表关联，使用子查询
			conserWhere.append(" AND OO.ID IN (  ");
			conserWhere.append(" SELECT DISTINCT(WWO.BASE_ORDER_ID) FROM WO_WORK_ORDER WWO JOIN UOS_TACHE_DEFINE UTD ON WWO.TACHE_DEFINE_ID=UTD.ID");   
			conserWhere.append("  WHERE UTD.TACHE_ID IN " + OrderQueryDAOSybase.toIdList(qryConditionDto.getTacheIds()) +"  AND WWO.WORK_ORDER_STATE NOT IN('10F','10A','10R')) ");
		}
		
		// Same test getResultFromRsByCond uses to read the suspend-order columns; the OSBO filters
		// apply only inside it, so remarks or happen dates are ignored for other query types.
		if (qryConditionDto.getReasonIds() != null || "orderAudit".equals(qryConditionDto.getQueryType()) || "orderQuery".equals(qryConditionDto.getQueryType())){
			if(qryConditionDto.getReasonIds() != null){
				conserWhere.append(" AND OSBO.RETURN_REASON_ID IN " + OrderQueryDAOSybase.toIdList(qryConditionDto.getReasonIds()));
			}
			if (qryConditionDto.getReturnReasonRemarks() != null) {
				if (qryConditionDto.getIsLike() == null)
					conserWhere.append(" AND OSBO.RETURN_REASON_REMARKS='"	+ escapeSqlLiteral(qryConditionDto.getReturnReasonRemarks()) + "' ");
				else
					conserWhere.append(" AND OSBO.RETURN_REASON_REMARKS LIKE '%"+ escapeSqlLiteral(qryConditionDto.getReturnReasonRemarks()) + "%' ");
			}
			if (qryConditionDto.getHappenStartDate() != null)
				conserWhere.append(" AND OSBO.HAPPEN_DATE >= CONVERT(DATETIME,'"+sdf.format(qryConditionDto.getHappenStartDate())+"',102) ");
			if (qryConditionDto.getHappenEndDate() != null)
				conserWhere.append(" AND OSBO.HAPPEN_DATE <= CONVERT(DATETIME,'"+ sdf.format(qryConditionDto.getHappenEndDate())+"',102) ");
		}
		// Unlike the other id lists, this one is compared with "=" rather than IN.
		if (qryConditionDto.getCustOrderId() != null){
			conserWhere.append(" AND OCO.ID =" + OrderQueryDAOSybase.toIdList(qryConditionDto.getCustOrderId()));
		}
		if (qryConditionDto.getAlertStartDate() != null)
			conserWhere.append(" AND OO.ALERT_DATE >= CONVERT(DATETIME,'"+sdf.format(qryConditionDto.getAlertStartDate())+"',102) ");
		if (qryConditionDto.getAlertEndDate() != null)
			conserWhere.append(" AND OO.ALERT_DATE <= CONVERT(DATETIME,'"+ sdf.format(qryConditionDto.getAlertEndDate())+"',102) ");			
		if (qryConditionDto.getLimitStartDate() != null)
			conserWhere.append(" AND OO.LIMIT_DATE >= CONVERT(DATETIME,'"+sdf.format(qryConditionDto.getLimitStartDate())+"',102) ");			
		if (qryConditionDto.getLimitEndDate() != null)
			conserWhere.append(" AND OO.LIMIT_DATE <= CONVERT(DATETIME,'"+ sdf.format(qryConditionDto.getLimitEndDate())+"',102) ");			
		if (qryConditionDto.getOrderClass() != null)
			conserWhere.append(" AND OO.ORDER_CLASS IN " + qryConditionDto.getOrderClass() );
		if (qryConditionDto.getIds() != null)
			conserWhere.append(" AND OO.ID IN " + OrderQueryDAOSybase.toIdList(qryConditionDto.getIds()) );
		if (qryConditionDto.getOrderTitle() != null) {
			if (qryConditionDto.getIsLike() == null)
				conserWhere.append(" AND OO.ORDER_TITLE = '"+ escapeSqlLiteral(qryConditionDto.getOrderTitle()) + "' ");
			else
				conserWhere.append(" AND OO.ORDER_TITLE like '%"+ escapeSqlLiteral(qryConditionDto.getOrderTitle()) + "%' ");
		}
		// Both order date bounds also force ORDER_STATE = '10F', so they select only finished
		// orders by the date they finished.
		if (qryConditionDto.getOrderStartDate() != null)
			conserWhere.append(" AND (OO.STATE_DATE >= CONVERT(DATETIME,'"+sdf.format(qryConditionDto.getOrderStartDate())+"',102) AND OO.ORDER_STATE='10F') ");
		if (qryConditionDto.getOrderEndDate() != null)
			conserWhere.append(" AND (OO.STATE_DATE <= CONVERT(DATETIME,'"+ sdf.format(qryConditionDto.getOrderEndDate())+"',102) AND OO.ORDER_STATE='10F') ");
		if(qryConditionDto.getCustManagerName() != null){
			if (qryConditionDto.getIsLike() == null)
				conserWhere.append(" AND OOKI.CUST_MANAGER_NAME = '"+ escapeSqlLiteral(qryConditionDto.getCustManagerName()) + "' ");
			else
				conserWhere.append(" AND OOKI.CUST_MANAGER_NAME like '%"+ escapeSqlLiteral(qryConditionDto.getCustManagerName()) + "%' ");
		}
		if(qryConditionDto.getAcceptStaff() != null){
			if (qryConditionDto.getIsLike() == null)
				conserWhere.append(" AND OOKI.ACCEPT_STAFF_NAME = '"+ escapeSqlLiteral(qryConditionDto.getAcceptStaff()) + "'");
			else
				conserWhere.append(" AND OOKI.ACCEPT_STAFF_NAME LIKE '%"+ escapeSqlLiteral(qryConditionDto.getAcceptStaff()) + "%' ");
		}
		// Keeps parent orders that have at least one child order of the given class.
		if(qryConditionDto.getChildOrderClass() != null){
			conserWhere.append(" AND OO.ID IN (  ");
			conserWhere.append(" SELECT PARENT_ORD_ID FROM OM_ORDER WHERE PARENT_ORD_ID IS NOT NULL AND ORDER_CLASS='"+escapeSqlLiteral(qryConditionDto.getChildOrderClass())+"') ");
		}
		//集团订单编码
		if(qryConditionDto.getGroupOrderCode()!=null && !qryConditionDto.getGroupOrderCode().equals("")){
			// An empty group order code is skipped by the test above, so it never matches
			// everything through LIKE '%%'.
			if (qryConditionDto.getIsLike() == null)
				conserWhere.append(" AND OGSO.GROUP_ORDER_CODE = '"+ escapeSqlLiteral(qryConditionDto.getGroupOrderCode()) + "'");
			else
				conserWhere.append(" AND OGSO.GROUP_ORDER_CODE like '%"+ escapeSqlLiteral(qryConditionDto.getGroupOrderCode()) + "%'");
		}
		//业务类型
		if(qryConditionDto.getSoType()!=null){
			conserWhere.append(" AND OSO.SO_TYPE IN " + qryConditionDto.getSoType() );
		}
		//捆绑号码
		if(qryConditionDto.getBindNbr()!=null){
			if (qryConditionDto.getIsLike() == null)
				conserWhere.append(" and OSO.BIND_NBR = '"+ escapeSqlLiteral(qryConditionDto.getBindNbr()) + "' ");
			else
				conserWhere.append("  and OSO.BIND_NBR like '%"+ escapeSqlLiteral(qryConditionDto.getBindNbr()) + "%' ");
		}
		//付费号码
		if(qryConditionDto.getChargeNbr()!=null){
			if (qryConditionDto.getIsLike() == null)
				conserWhere.append(" and OSO.CHARGE_NBR = '"+ escapeSqlLiteral(qryConditionDto.getChargeNbr()) + "' ");
			else
				conserWhere.append(" and  OSO.CHARGE_NBR like '%"+ escapeSqlLiteral(qryConditionDto.getChargeNbr()) + "%' ");
		}
		//是否绑定资源(EXISTS)
		if (qryConditionDto.getIsBindRes() != null&& qryConditionDto.getIsBindRes().equals("0"))
		{
			// "0" keeps service orders with no resource assignment whose OUT_SYSTEM is 'RIM'; "1"
			// below keeps those that have one, and any other value adds no filter.
			conserWhere.append(" AND NOT EXISTS (SELECT 1 FROM OM_SO_RES_ASSIGN OSRA,PM_RES_ASSIGN PRA")
			.append(" WHERE OSRA.SERVICE_ORDER_ID=OSO.ID AND OSRA.RES_ASSIGN_ID=PRA.ID AND")
			.append(" PRA.OUT_SYSTEM='RIM')");
		}
		if (qryConditionDto.getIsBindRes() != null&& qryConditionDto.getIsBindRes().equals("1"))
		{
			conserWhere.append(" AND EXISTS (SELECT 1 FROM OM_SO_RES_ASSIGN OSRA,PM_RES_ASSIGN PRA")
			.append(" WHERE OSRA.SERVICE_ORDER_ID=OSO.ID AND OSRA.RES_ASSIGN_ID=PRA.ID AND")
			.append(" PRA.OUT_SYSTEM='RIM')");
		}
		// The result starts with " WHERE", so the caller appends it directly after its FROM and
		// join clauses.
		return conserWhere.toString();
	}

}
