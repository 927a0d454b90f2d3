/*
 * Runs the paged order search for SQL Server: queryOrderByCond loads code-to-name lookup maps and
 * the current time, builds the SQL from makeOrderQuerySQL and getWhereStr, counts the matches,
 * then fetches one page and maps each row to an OrderDto with elapsed and remaining times. Every
 * `?` placeholder added by getWhereStr must be bound by setPsString in the same order and with the
 * same conditions. The lookup maps and todayTime are instance fields filled by queryDomainTables,
 * so the row mapping and time calculation depend on it having run first.
 * queryCustOrderAttachHistory separately looks up attachment documents for one service order.
 */
package com.welvitor.iom.order.dao.orderhisquery;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.datacommon.ToolQuery;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAOImpl;
import com.welvitor.iom.order.dto.CustOrderNoByteDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderPageDto;
import com.welvitor.iom.order.dto.QryConditionDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.order.dto.SoSlaDto;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class OrderHisQueryDAOSQLServer extends OrderHisQueryDAOImpl {
	/**
	 * Code-to-display-name maps filled by queryDomainTables on each queryOrderByCond call; a code
	 * with no entry maps to null, so the DTO name field is left null.
	 */
	private HashMap custTypeHm;
	private HashMap orderStateHm;
	private HashMap orderPriorityHm;
	private HashMap orderTypeHm;
	private HashMap groupTypeHm;
	private HashMap timeUnitHm;	
	private HashMap reasonTypeHm;
	private HashMap classUrlHm;//订单大类流程URL
	private HashMap custGradeHm;//客户等级
	/**
	 * Instant captured once per query, so every row's remaining time on a page is measured against
	 * the same moment.
	 */
	private Date todayTime;
	private static Logger logger = Logger.getLogger(OrderQueryDAOImpl.class);

	
	/**
	 * Loaded when the class is initialised; a missing bundle or key fails class loading, not a
	 * later call.
	 */
	private static final transient ResourceBundle messageRes = ResourceBundle
			.getBundle("com.welvitor.iom.order.bl.Resources");
	/** 是 */
	private static String RES_YES = messageRes.getString("ORDER_MSG_YES");
	/** 否 */
	private static String RES_NO = messageRes.getString("ORDER_MSG_NO");
	/** 流程可通过 */
	private static String RES_PASS = messageRes.getString("ORDER_MSG_PASS");
	/** 流程不可通过 */
	private static String RES_CANNOT_PASS = messageRes.getString("ORDER_MSG_CANNOT_PASS");
	/** 进行中 */
	private static String RES_PROCESSING = messageRes.getString("ORDER_MSG_PROCESSING");
	/** 已归档 */
	private static String RES_PIGEONHOLED = messageRes.getString("ORDER_MSG_PIGEONHOLED");
	/** 已作废 */
	private static String RES_CANCELLED = messageRes.getString("ORDER_MSG_CANCELLED");
	/**
	 * 取得select count( * )的SQL
	 * @param strBSQL 
	 */
	public int getOrderListCount(String strBSQL,QryConditionDto conditionDto)
			throws DAOSysException, SQLException {
		
		int ret = 0;
		// The base SELECT is turned into a count statement; its placeholders are unchanged, so the
		// same bindings apply.
		String strSQL = DAOUtils.preparedCalculateSQL(strBSQL);
		logger.debug(strSQL);
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			con = getConnection();
			stmt = con.prepareStatement(strSQL.toString());
			int count = 1;
			// A repeat count of 1 binds the where-clause parameters once, matching the single copy
			// of the clause in the count SQL.
			setPsString(stmt, conditionDto, count);
			logger.debug("---getOrderListCount---");
			rs = stmt.executeQuery();
			logger.debug("---end getOrderListCount---");
			// A count query returns one row, so the first row is read without checking the result
			// of next().
			rs.next();
			ret = rs.getInt(1);
			rs.close();

		} finally {
			cleanUp(con, null, stmt, rs);
		}
		return ret;
	}
	
	/**
	 * The inherited history query runs the where clause of this class, so it binds its
	 * parameters here too; returns the next parameter index.
	 */
	public int setPsString(PreparedStatement stmt, QryConditionDto dto) throws SQLException
	{
		// Starts with a repeat count of 1, so each condition's values are bound exactly once.
		return setPsString(stmt, dto, 1);
	}


	/**
	 * Binds parameters in the same order and under the same null checks as getWhereStr adds
	 * placeholders; n is how many times the whole set is bound in sequence, and the return value
	 * is the next free index.
	 */
	private int setPsString(PreparedStatement stmt,QryConditionDto dto,int n) throws SQLException
	{
		logger.debug(new StringBuffer().append("----flag:").append(n).toString());
		// Indexes keep running across repetitions, so with n=2 and three parameters the second
		// pass binds indexes 4 to 6.
		int count=1;
		for(int i=0;i<n;i++){
			if(dto.getAreaIds()!=null){
				count = OrderQueryDAOImpl.setInValues(stmt, count, dto.getAreaIds());
			}
			if(dto.getOrderPriority()!=null){
				count = OrderQueryDAOImpl.setInValues(stmt, count, dto.getOrderPriority());
			}
			if(dto.getOrderState()!=null){
				count = OrderQueryDAOImpl.setInValues(stmt, count, dto.getOrderState());
			}
			if(dto.getStartDate()!=null){
				stmt.setTimestamp(count++, DateUtilities.dateToTimeStamp(dto.getStartDate()));
			}
			if(dto.getEndDate()!=null){
				stmt.setTimestamp(count++, DateUtilities.dateToTimeStamp(dto.getEndDate()) );
			}
			if(dto.getOrderType()!=null){
				count = OrderQueryDAOImpl.setInValues(stmt, count, dto.getOrderType());
			}
			if(dto.getOrderCode()!=null){
				stmt.setString(count++, dto.getOrderCode());
			}
			if(dto.getCustGrades()!=null){
				count = OrderQueryDAOImpl.setInValues(stmt, count, dto.getCustGrades());
			}
			if(dto.getCustTypes()!=null){
				count = OrderQueryDAOImpl.setInValues(stmt, count, dto.getCustTypes());
			}
			// The number of timestamps bound must equal the placeholders getWhereStr writes for
			// each flag: one for "1", three for "2", two for "0", all set to the current time.
			if(dto.getIsOverTime()!=null){
				Date now=new Date();
				if(dto.getIsOverTime().equals("1")){
					stmt.setTimestamp(count++, DateUtilities.dateToTimeStamp(now));
				}else if(dto.getIsOverTime().equals("2")){
					stmt.setTimestamp(count++, DateUtilities.dateToTimeStamp(now));
					stmt.setTimestamp(count++, DateUtilities.dateToTimeStamp(now));
					stmt.setTimestamp(count++, DateUtilities.dateToTimeStamp(now));
				}else if(dto.getIsOverTime().equals("0")){
					stmt.setTimestamp(count++, DateUtilities.dateToTimeStamp(now));
					stmt.setTimestamp(count++, DateUtilities.dateToTimeStamp(now));
				}
			}
			if(dto.getAccNbr()!=null){
				stmt.setString(count++, dto.getAccNbr());
			}
			if(dto.getPartyName()!=null){
				stmt.setString(count++, dto.getPartyName());
			}
			if(dto.getWorkOrderCode()!=null){
				stmt.setString(count++, dto.getWorkOrderCode());
			}
			if(dto.getCustOrderCode()!=null){
				stmt.setString(count++, dto.getCustOrderCode());
			}
			if(dto.getServiceIds()!=null){
				count = OrderQueryDAOImpl.setInValues(stmt, count, dto.getServiceIds());
			}
			if(dto.getTacheIds()!=null){
				count = OrderQueryDAOImpl.setInValues(stmt, count, dto.getTacheIds());
			}
			if(dto.getReasonIds()!=null){
				count = OrderQueryDAOImpl.setInValues(stmt, count, dto.getReasonIds());
			}
			if(dto.getCustOrderId()!=null){
				stmt.setString(count++, dto.getCustOrderId());
			}
			if(dto.getAlertStartDate()!=null){
				stmt.setTimestamp(count++, DateUtilities.dateToTimeStamp(dto.getAlertStartDate()));
			}
			if(dto.getAlertEndDate()!=null){
				stmt.setTimestamp(count++, DateUtilities.dateToTimeStamp(dto.getAlertEndDate()));
			}
			if(dto.getLimitStartDate()!=null){
				stmt.setTimestamp(count++, DateUtilities.dateToTimeStamp(dto.getLimitStartDate()));
			}
			if(dto.getLimitEndDate()!=null){
				stmt.setTimestamp(count++, DateUtilities.dateToTimeStamp(dto.getLimitEndDate()));
			}
			if(dto.getOrderClass()!=null){
				count = OrderQueryDAOImpl.setInValues(stmt, count, dto.getOrderClass());
			}
			if(dto.getIds()!=null){
				count = OrderQueryDAOImpl.setInValues(stmt, count, dto.getIds());
			}
			if(dto.getOrderStartDate()!=null){
				stmt.setTimestamp(count++, DateUtilities.dateToTimeStamp(dto.getOrderStartDate()));
			}
			if(dto.getOrderEndDate()!=null){
				stmt.setTimestamp(count++, DateUtilities.dateToTimeStamp(dto.getOrderEndDate()));
			}
		}
		
		return count;
	}
	/**
	 * 根据条件查询订单 
	 */
	public OrderPageDto queryOrderByCond(QryConditionDto conditionDto, int startIndex,int pageSize) throws RequiredException, SystemException, SQLException 
	{
		// Must run before the row mapping, which reads the lookup maps and todayTime it fills.
		this.queryDomainTables();
		OrderPageDto pageDto=new OrderPageDto();

		String querySql = makeOrderQuerySQL(conditionDto);
		logger.debug(new StringBuffer().append("querySql liyb:").append(querySql).toString());
		int total = getOrderListCount(querySql,conditionDto);

		logger.debug(new StringBuffer().append("querySql total count:")
				.append(total).toString());
		// A negative page size means everything on one page, so the page size becomes the total
		// count.
		if (pageSize < 0) {
			pageSize = total;
		}
		// With no matches only the total is set; no page query is run.
		if (total == 0) {
           pageDto.setTotalSize(0);
			return pageDto;
		}
		// The total size holds the number of pages: 45 rows at 10 per page gives ceil(4.5) = 5.
		pageDto.setTotalSize((int) Math.ceil(total / (double)pageSize));
		int realSize = 0;
		// A page index at or beyond the last page is clamped to the last page, which may be
		// partial: with 45 rows, 10 per page and index 7, index becomes 5 and 45 - 4*10 = 5 rows
		// are fetched.
		if (startIndex >= pageDto.getTotalSize()) {
			startIndex = pageDto.getTotalSize();
			realSize = total - (startIndex - 1) * pageSize;
		} else
			realSize = pageSize;
		pageDto.setPageIndex(startIndex);
		pageDto.setPageSize(pageSize);
		pageDto.setTotalRecords(total);

		
		Connection con = null;		
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
		con = getConnection();
		// Page indexes are 1-based: page 3 at 10 per page starts at offset 20.
		querySql = DAOUtils.populateQuerySQL(querySql, (startIndex - 1) * pageSize,realSize, con);
		stmt = con.prepareStatement(querySql);
		// The set of bound parameters is repeated twice here, so the paging statement must hold
		// each where-clause placeholder twice; with fewer placeholders the extra binds fail.
		int type=2;
		this.setPsString(stmt, conditionDto, type);
		logger.debug(new StringBuffer().append("--begin executeQuery--:").append(querySql).toString());
		rs = stmt.executeQuery();
		logger.debug("--end executeQuery--");
		// The rows are read fully before the page temp table is dropped on the same connection.
		pageDto.setOrderDtos(((Collection<OrderDto>) getResultFromRsByCond(rs,conditionDto)).toArray(new OrderDto[0]));
		DAOUtils.dropDataPageTempTable(con);
		
	    }
		finally
		{
			cleanUp(con, null, stmt, rs);
		}
		
		
		return pageDto;
	}
	
	private Collection getResultFromRsByCond(ResultSet rs,QryConditionDto conditionDto) throws SQLException {
		
		Collection ret=new ArrayList();
		
		while (rs.next()) 
		{
			OrderDto orderDto = new OrderDto();
			/*
			 * acceptDate	acceptDate
			 */
			orderDto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
			/*
			 * 2. id			orderid
			 */
			orderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
			/*
			 * 3. 地区 areaid
			 */
			orderDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
			/*
			 * 地区名
			 */
			orderDto.setAreaName(rs.getString("AREA_NAME"));
			/*
			 * 4. ordercode	ordercode
			 */
			orderDto.setOrderCode(rs.getString("ORDER_CODE"));
			/*
			 * 订单标题
			 */
			orderDto.setOrderTitle(rs.getString("ORDER_TITLE"));
			/*
			 * 5. ordertypename	ordertypename
			 */
			orderDto.setOrderType(rs.getString("ORDER_TYPE"));
			// Both the raw code and its looked-up name are kept on the DTO.
			orderDto.setOrderTypeName((String) orderTypeHm.get(rs.getString("ORDER_TYPE")));
			/*
			 * 服务名
			 */
			orderDto.setServiceName(rs.getString("SERVICE_NAME"));
			/*
			 * 服务ID
			 */
			orderDto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
			/*
			 * 流程阶段 orderstate
			 */
			orderDto.setOrderState(rs.getString("ORDER_STATE"));
			/*
			 * 状态名
			 */
			orderDto.setOrderStateName((String) orderStateHm.get(rs.getString("ORDER_STATE")));
			/*
			 * 优先级名
			 */
			orderDto.setOrderPriorityName((String) orderPriorityHm.get(rs.getString("ORDER_PRIORITY")));
			/*
			 * 告警日期 alertdate
			 */
			orderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
			
			//流程大类
			orderDto.setOrderClass(rs.getString("ORDER_CLASS"));
			//流程大类对应URL
			orderDto.setOrderClassUrl((String) classUrlHm.get(rs.getString("ORDER_CLASS")));
			/*
			 * 限定日期 limitdate 
			 */
			orderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
			/*
			 * 状态日期
			 */
			orderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
			/*
			 * 完成时间
			 */
			orderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
			
			SoSlaDto slaDto=new SoSlaDto();
			//维护等级
			slaDto.setMaintenanceGradeName(rs.getString("MAINTENANCE_GRADE"));
			//网络等级
			slaDto.setNetworkGradeName(rs.getString("NETWORK_GRADE"));
			//服务等级
			slaDto.setServiceGradeName(rs.getString("SERVICE_GRADE"));
			
			CustOrderNoByteDto custOrderNoByteDto=new CustOrderNoByteDto();
			custOrderNoByteDto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
			

			
			ServiceOrderDto serviceOrderDto=new ServiceOrderDto();
			//客户类型
			serviceOrderDto.setCustTypeName((String) custTypeHm.get(rs.getString("CUST_TYPE")));
			//业务号码
			serviceOrderDto.setAccNbr(rs.getString("ACC_NBR"));
			//CRM订单ID
			serviceOrderDto.setCrmSoId(rs.getString("CRM_SO_ID"));
			
			orderDto.setServiceOrderDto(serviceOrderDto);
			
			orderDto.setTimeUnitName((String) timeUnitHm.get(rs.getString("TIME_UNIT")));
			
			orderDto.setTimeUnit(rs.getString("TIME_UNIT"));
			
			orderDto.setOrderState(rs.getString("ORDER_STATE"));
			
			orderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
			orderDto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
			orderDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
			//接单时间
			orderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
			
			//悬挂原因action
			if( conditionDto!=null  && conditionDto.getReasonIds()!=null)
			{
				// The suspend columns exist in the select list only when reason IDs are given, so
				// they are read only under that same condition.
				SuspendBaseOrderDto suspendBaseOrderDto=new SuspendBaseOrderDto();
				suspendBaseOrderDto.setReturnReasonId(LongUtils.valueOf(rs.getObject("RETURN_REASON_ID")));
				suspendBaseOrderDto.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
				suspendBaseOrderDto.setReasonTypeName((String) reasonTypeHm.get(rs.getString("REASON_TYPE")));
				// getLong returns 0 for a SQL NULL, so a missing suspend order ID becomes 0 rather
				// than null.
				suspendBaseOrderDto.setId(new Long(rs.getLong("SUSPEND_ORDER_ID")));
				suspendBaseOrderDto.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
				orderDto.setSuspendBaseOrderDto(suspendBaseOrderDto);
				
			}
			
			//计算剩余时间
			this.setWholeLeftTime(orderDto);
			
			// setWholeLeftTime has already run above by now, after the state, state date, create
			// date, limit value, limit date and time unit were copied onto the DTO; those are all
			// it reads.
			serviceOrderDto.setSoSlaDto(slaDto);
			
			orderDto.setCustOrderNoByteDto(custOrderNoByteDto);
			
			//客户名称
			orderDto.setPartyName(rs.getString("PARTY_NAME"));
			//客户等级(客户中心)
			orderDto.setCustGrade((String) custGradeHm.get(rs.getString("CUST_GRADE_ID")));
			
			//客户经理
			orderDto.setCustManagerName(rs.getString("MANAGER_NAME"));
			
			//受理员工
			orderDto.setAcceptStaff(rs.getString("ACCEPT_STAFF_NAME"));
			
			ret.add(orderDto);
		}
		return ret;
	}
	
	/**
	 * Sets the whole time and remaining time as strings in the order's time unit, using minutes as
	 * the base: "MIN" keeps minutes, "HOR" divides by 60, "DAY" by 1440, and any other unit leaves
	 * both fields unset.
	 */
	private void setWholeLeftTime(OrderDto orderDto)
	{
		String timeUnit=orderDto.getTimeUnit();
		// An order with no time unit is treated as measured in days, and its DTO is updated to
		// match.
		if(timeUnit==null)
		{
			timeUnit="DAY";
			orderDto.setTimeUnit("DAY");
			orderDto.setTimeUnitName((String) timeUnitHm.get("DAY"));
		}
		
		// State "10F" is treated as finished, the same meaning the where clause gives it.
		if(orderDto.getOrderState().equals("10F"))//流程结束
		{
			if(orderDto.getStateDate()!=null)
			{
				// Whole time for a finished order is the minutes from creation to the state date,
				// with integer division dropping leftover milliseconds.
				long holdTime =( orderDto.getStateDate().getTime()-orderDto.getCreateDate().getTime())/60000;/*停留时间*/
				if ( timeUnit.equals("MIN"))
				{
					orderDto.setWholeTime(String.valueOf(holdTime));
				}
				else if ( timeUnit.equals("HOR"))
				{
					// Truncated, not rounded, to two decimals: 125 minutes gives 2.0833 hours,
					// times 100 is 208.33, cast to 208, giving 2.08.
					orderDto.setWholeTime(String.valueOf(((int)((holdTime/60.0)*100))/100.0));
				}
				else if ( timeUnit.equals("DAY"))
				{
					orderDto.setWholeTime(String.valueOf(((int)((holdTime/1440.0)*100))/100.0));
				}
				
				orderDto.setLeftTime("0");
			}
			else
				logger.debug("流程已结束，但是流程状态日期为空");
		}
		else//流程未结束
		{
			// For an open order with a limit value, the whole time is that value unchanged and the
			// remaining time is the limit minus the time held so far, never below zero.
			if(orderDto.getLimitValue()!=null)///所剩时间
			{
				orderDto.setWholeTime(orderDto.getLimitValue().toString());
				
				long limitValue = orderDto.getLimitValue();//限定时长
				// Held time is the minutes from creation to todayTime, not to the real clock at
				// this moment.
				long holdTime =( todayTime.getTime()-orderDto.getCreateDate().getTime())/60000; /*停留时间*/
				if( timeUnit.equals("MIN"))
				{
					
					holdTime = limitValue - holdTime;
					if( holdTime < 0 )
					{
						holdTime = 0L;						
					}
					orderDto.setLeftTime(String.valueOf(holdTime));
				}
				else if(timeUnit.equals("HOR"))
				{
					
					if( (limitValue - holdTime/60.0) < 0 )
					{
						orderDto.setLeftTime("0.0");
					}
					else
					{
						// The variable is reused to hold hundredths: a limit of 8 hours after 130
						// minutes gives 8 - 2.1667 = 5.8333, stored as 583 and output as 5.83.
						holdTime = (int)((limitValue - holdTime/60.0)*100) ;
						orderDto.setLeftTime(String.valueOf(holdTime/100.0));
					}
					
				}
				else if ( timeUnit.equals("DAY"))
				{
					
					if( (limitValue - holdTime/1440.0) < 0 )
					{
						orderDto.setLeftTime("0.0");	
					}
					else
					{
						holdTime = (int)((limitValue - holdTime/1440.0)*100) ;
						orderDto.setLeftTime(String.valueOf(holdTime/100.0));
					}
					
				}
			}
			else
			{
				// With no limit value, the remaining time comes from the limit date instead, and
				// the whole time stays unset.
				if(orderDto.getLimitDate() != null)
				{
					// Minutes from now until the limit date, floored at 0 and converted without
					// truncation, so 90 minutes in "HOR" gives "1.5".
					long holdTime =( orderDto.getLimitDate().getTime()-todayTime.getTime())/60000;/*剩余时间*/
					if( holdTime < 0 )
						holdTime = 0;
					
					if ( timeUnit.equals("MIN"))
					{
						orderDto.setLeftTime(String.valueOf(holdTime));
					}
					else if ( timeUnit.equals("HOR"))
					{
						orderDto.setLeftTime(String.valueOf((holdTime/60.0)));
					}
					else if ( timeUnit.equals("DAY"))
					{
						orderDto.setLeftTime(String.valueOf((holdTime/1440.0)));
					}					
				}
			}
		}
	}
	
	/**
	 * 
	 * 查询域表
	 * 
	 * 
	 * @throws SQLException 
	 */
	private void queryDomainTables() throws SQLException 
	{
		// Refreshed on every query so the remaining times reflect the moment of this search.
		todayTime= new Date();
		try {
			ToolQuery toolDao=new ToolQuery();
			// Each map is keyed by the second column's value and gives the third column's value
			// for that table.
			custTypeHm=toolDao.qryDomainTableHm("PM_CUST_TYPE", "CUST_TYPE", "CUST_TYPE_NAME");
			orderStateHm=toolDao.qryDomainTableHm("OM_ORDER_STATE", "ORDER_STATE", "ORDER_STATE_NAME");
			orderPriorityHm=toolDao.qryDomainTableHm("OM_ORDER_PRIORITY", "ORDER_PRIORITY", "ORDER_PRIORITY_NAME");
			orderTypeHm=toolDao.qryDomainTableHm("OM_ORDER_TYPE", "BASE_ORDER_TYPE", "BASE_ORDER_TYPE_NAME");
			timeUnitHm=toolDao.qryDomainTableHm("PB_TIME_UNIT", "TIME_UNIT", "TIME_UNIT_NAME");	
			reasonTypeHm = toolDao.qryDomainTableHm("UOS_REASON_TYPE", "REASON_TYPE", "REASON_TYPE_NAME");
			classUrlHm=toolDao.qryDomainTableHm("OM_ORDER_CLASS", "ORDER_CLASS", "ORDER_CLASS_URL");
			custGradeHm=toolDao.qryDomainTableHm("PM_CUST_GRADE", "ID", "GRADE_NAME");
		} catch (UOSException e) {
			// Only the message is kept; the original exception and its stack are not chained.
			throw new SQLException(e.getMessage());
		}
		
	}
	
	private String makeOrderQuerySQL(QryConditionDto qryDto) {

		// The inner joins to area and service drop orders with no match there; the left joins keep
		// orders that lack a service order, SLA, role-1 party, customer order or manager, leaving
		// those columns null.
		StringBuffer sbSQL = new StringBuffer(
				"SELECT  OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE," +		
				" OO.ORDER_CLASS,OO.ORDER_TITLE,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID," +
				" OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID," +
				" OCO.CUST_SO_NUM,OCO.CUST_ORDER_CODE,PCM.NAME MANAGER_NAME,OCO.ACCEPT_STAFF_NAME,UA.AREA_NAME,UA.CODE,PS.NAME SERVICE_NAME," +
				" OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE," +
				"OO.LIMIT_VALUE,OO.ALERT_VALUE," +
				" OO.STATE_DATE,OO.ALERT_DATE,OO.CREATE_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.SERVICE_ID,OO.TIME_UNIT,OO.PROCESSINSTANCEID,OO.FINISH_DATE,OSP.PARTY_NAME ");
		// These suspend columns are added only when reason IDs are given, the same condition under
		// which the row mapping reads them.
		if(qryDto.getReasonIds() !=null)
		  sbSQL.append(",OSBO.WORK_ORDER_ID,OSBO.ID SUSPEND_ORDER_ID, OSBO.RETURN_REASON_ID,URR.REASON_TYPE,URR.RETURN_REASON_NAME ");
		
				sbSQL.append(" FROM OM_ORDER OO ")
				.append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ")
				.append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ")
				.append(" LEFT JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
				.append(" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ")
				.append(" LEFT JOIN OM_SO_PARTY OSP ON OO.ID=OSP.SERVICE_ORDER_ID AND OSP.ROLE_TYPE='1'")
				.append(" LEFT JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ")
				.append(" LEFT JOIN PM_CUST_MANAGER PCM ON OCO.CUST_MANAGER_ID = PCM.ID ");
				
	    // Inner joins here limit results to orders with a suspend record and a matching reason; an
	    // order with several such suspend rows appears once per row.
	    if( qryDto.getReasonIds() !=null)
	    {
	    	sbSQL.append(" JOIN OM_SUSPEND_BASE_ORDER OSBO ON OSBO.ORDER_ID=OO.ID ");
	    	sbSQL.append("  JOIN UOS_RETURN_REASON URR ON URR.ID = OSBO.RETURN_REASON_ID ");
	    }
		sbSQL.append(getWhereStr(qryDto));
		// A fixed ordering by order ID keeps pages stable between the count and the page fetch.
		sbSQL.append(" ORDER BY OO.ID");
		return sbSQL.toString();
	} 

	public String getWhereStr(QryConditionDto qryDto) {
		
		// Starting with "1=1" lets every optional condition be appended as " AND ...". The order
		// of the `?`-bearing conditions here is the binding order in setPsString and must stay in
		// step with it.
		StringBuffer sbWhere = new StringBuffer(" WHERE 1=1 ");
		if (qryDto.getAreaIds() != null)
			sbWhere.append(new StringBuffer().append(" AND OO.AREA_ID IN ")
					.append(OrderQueryDAOImpl.inPlaceholders(qryDto.getAreaIds())).toString());

		if (qryDto.getOrderPriority() != null)
			sbWhere.append(new StringBuffer().append(" AND OO.ORDER_PRIORITY IN ")
					.append(OrderQueryDAOImpl.inPlaceholders(qryDto.getOrderPriority())).toString());

		if (qryDto.getOrderState()!= null)
			sbWhere.append(new StringBuffer().append(" AND OO.ORDER_STATE IN ")
					.append(OrderQueryDAOImpl.inPlaceholders(qryDto.getOrderState())).toString());

		if (qryDto.getStartDate() != null) 
			sbWhere.append(" AND OO.ACCEPT_DATE >= ? ");

		if (qryDto.getEndDate() != null)
			sbWhere.append(" AND OO.ACCEPT_DATE <=?");

		if (qryDto.getOrderType() != null)
			sbWhere.append(new StringBuffer().append(" AND OO.ORDER_TYPE IN ")
					.append(OrderQueryDAOImpl.inPlaceholders(qryDto.getOrderType())).toString());

		// The code is bound as given, so any wildcards must already be in the value.
		if (qryDto.getOrderCode() != null)
			sbWhere.append(" AND OO.ORDER_CODE LIKE ?  ");

		if (qryDto.getCustGrades() != null)
			sbWhere.append(new StringBuffer().append(" AND OSO.CUST_GRADE_ID IN ")
					.append(OrderQueryDAOImpl.inPlaceholders(qryDto.getCustGrades())).toString());

		if (qryDto.getCustTypes() != null)
			sbWhere.append(new StringBuffer().append(" AND OSO.CUST_TYPE IN")
					.append(OrderQueryDAOImpl.inPlaceholders(qryDto.getCustTypes())).toString());
		// Flag "1" selects orders past their limit: open orders whose limit date has passed, or
		// finished orders whose state date is after the limit date.
		if(qryDto.getIsOverTime()!=null&&qryDto.getIsOverTime().equals("1"))
		{	
			sbWhere.append(" AND ((OO.ORDER_STATE!='10F' AND OO.LIMIT_DATE<?) OR (OO.ORDER_STATE='10F' AND OO.LIMIT_DATE<OO.STATE_DATE))   ");
		}
		// Flag "2" selects open orders past their alert date whose limit date is still ahead or
		// absent.
		if(qryDto.getIsOverTime()!=null&&qryDto.getIsOverTime().equals("2"))
		{	
			sbWhere.append(" AND ((OO.ORDER_STATE!='10F' AND OO.ALERT_DATE<? AND OO.LIMIT_DATE>?) ")
			.append(" OR (OO.ORDER_STATE!='10F' AND OO.ALERT_DATE<? AND OO.LIMIT_DATE IS NULL))");
			
		}
		// Flag "0" selects open orders not yet at their alert date, finished orders that completed
		// before their limit, open orders with no alert date whose limit is ahead, and orders with
		// neither date.
		if(qryDto.getIsOverTime()!=null&&qryDto.getIsOverTime().equals("0"))
		{	
			sbWhere.append(" AND ((OO.ORDER_STATE!='10F' AND OO.ALERT_DATE>?) OR (OO.ORDER_STATE='10F' AND OO.LIMIT_DATE>OO.STATE_DATE)")
			.append(" OR (OO.ORDER_STATE!='10F' AND OO.ALERT_DATE IS NULL AND OO.LIMIT_DATE>?) OR (OO.ALERT_DATE IS NULL AND OO.LIMIT_DATE IS NULL)  )");
		}
		
		if(qryDto.getAccNbr()!=null)
		{
			sbWhere.append(" AND OSO.ACC_NBR LIKE ?  ");
		}
		
		// This bound condition and the inline pattern added further down both apply when a party
		// name is given.
		if(qryDto.getPartyName()!=null)
		{
			sbWhere.append(" AND OSP.PARTY_NAME LIKE ?  ");
		}
		
		if(qryDto.getWorkOrderCode()!=null)
		{
			sbWhere.append(" AND OO.ID IN (SELECT WWO.BASE_ORDER_ID FROM WO_WORK_ORDER WWO WHERE WWO.WORK_ORDER_CODE LIKE ?)  ");
		}
		
		if(qryDto.getCustOrderCode()!=null)
		{
			sbWhere.append(" AND OCO.CUST_ORDER_CODE LIKE ?  ");
		}
		
		if(qryDto.getServiceIds()!=null)
		{
			sbWhere.append(new StringBuffer().append(" AND  OO.SERVICE_ID IN  ")
					.append(OrderQueryDAOImpl.inPlaceholders(qryDto.getServiceIds())).toString());
		}
		
		// Keeps only orders with a work order at one of the given tache IDs whose work order state
		// is not "10F".
		if (qryDto.getTacheIds() != null) {
			sbWhere.append(" AND OO.ID IN (  ");
			sbWhere.append(" SELECT DISTINCT(WWO.BASE_ORDER_ID) FROM WO_WORK_ORDER WWO JOIN UOS_TACHE_DEFINE UTD ON WWO.TACHE_DEFINE_ID=UTD.ID") .
			append(new StringBuffer().append("  WHERE UTD.TACHE_ID IN ")
					.append(OrderQueryDAOImpl.inPlaceholders(qryDto.getTacheIds())).
					append("  AND WWO.WORK_ORDER_STATE!='10F') ").toString());
		}
		
		// Refers to the OSBO alias, so any query using this clause with reason IDs must join
		// OM_SUSPEND_BASE_ORDER as OSBO, as makeOrderQuerySQL does.
		if (qryDto.getReasonIds() != null) {
			sbWhere
				.append(new StringBuffer()
						.append(" AND OSBO.STATE='10A' AND OSBO.RETURN_REASON_ID IN ")
						.append(OrderQueryDAOImpl.inPlaceholders(qryDto.getReasonIds())).toString());
		}
		if(qryDto.getCustOrderId()!=null)
		{
			sbWhere.append(" AND OCO.ID =?");
		}
		
		if(qryDto.getAlertStartDate()!=null)
		{
			sbWhere.append("AND OO.ALERT_DATE >= ?");
		}
		if(qryDto.getAlertEndDate()!=null)
		{
			sbWhere.append("AND OO.ALERT_DATE <= ?");
		}
		if(qryDto.getLimitStartDate()!=null)
		{
			sbWhere.append("AND OO.LIMIT_DATE >= ?");
		}
		if(qryDto.getLimitEndDate()!=null)
		{
			sbWhere.append("AND OO.LIMIT_DATE <= ?");
		}
		if(qryDto.getOrderClass()!=null)
		{
			sbWhere.append(new StringBuffer().append(" AND OO.ORDER_CLASS IN ").append(OrderQueryDAOImpl.inPlaceholders(qryDto.getOrderClass())).toString());
		}
		if(qryDto.getIds()!=null)
		{
			sbWhere.append(new StringBuffer().append(" AND OO.ID IN ").append(OrderQueryDAOImpl.inPlaceholders(qryDto.getIds())).toString());
		}
		// 模糊匹配的文本中单引号需转义
		if(qryDto.getOrderTitle()!=null)
		{
			// The inline text filters add no placeholders, so they do not affect the binding
			// order; a title like O'Neil becomes 'O''Neil' inside the pattern.
			sbWhere.append(new StringBuffer().append(" AND OO.ORDER_TITLE like '%").append(qryDto.getOrderTitle().replace("'", "''")).append("%' ").toString());
		}
		// Both completion-date bounds also restrict results to finished ("10F") orders.
		if(qryDto.getOrderStartDate() != null)
		{
			sbWhere.append(" AND (OO.STATE_DATE >= ? AND OO.ORDER_STATE='10F') ");
		}
		if(qryDto.getOrderEndDate() != null)
		{
			sbWhere.append(" AND (OO.STATE_DATE <= ?  AND OO.ORDER_STATE='10F') ");
		}
		// Wraps the name in % on both sides, so it matches any party name containing the text.
		if(qryDto.getPartyName() != null )
		{
			sbWhere.append(new StringBuffer().append(" AND OSP.PARTY_NAME like '%").append(qryDto.getPartyName().replace("'", "''")).append("%' ").toString());
		}
		if(qryDto.getCustManagerName() != null )
		{
			sbWhere.append(new StringBuffer().append(" AND PCM.NAME like '%").append(qryDto.getCustManagerName().replace("'", "''")).append("%' ").toString());
		}
		if(qryDto.getAcceptStaff() != null )
		{
			sbWhere.append(new StringBuffer().append(" AND OCO.ACCEPT_STAFF_NAME like '%").append(qryDto.getAcceptStaff().replace("'", "''")).append("%' ").toString());
		}
		return sbWhere.toString();
	}
	
	/**
	 * Returns the ID and title of only the last attachment row read, or null when the service
	 * order has no attachments.
	 */
	public String[]queryCustOrderAttachHistory(Long orderId) throws SQLException
	{
		String sql="SELECT OAD.ID,OAD.DOC_TITLE FROM OM_SERVICE_ORDER OSO" +
		" JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID=OCO.ID " +
		" JOIN OM_CUST_ORDER_AFFIX_DOC OCOAD ON OCO.ID=OCOAD.CUST_ORDER_ID " +
		" JOIN OM_AFFIX_DOC OAD ON OCOAD.AFFIX_DOC_ID=OAD.ID " +
		"WHERE OSO.ID=?";
		String[] result =null;
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			con = getConnection();
			stmt = con.prepareStatement(sql);
			// The Long is unboxed here, so a null order ID throws NullPointerException before the
			// query runs.
			stmt.setLong(1, orderId);
			rs = stmt.executeQuery();
			while(rs.next())
			{
				// A new array is made for each row, so earlier rows are discarded and only the
				// last one is returned.
				result = new String[2];
				result[0] = rs.getString("ID");
				result[1] = rs.getString("DOC_TITLE");
			}
		}
		finally
		{
			cleanUp(con, null, stmt, rs);
		}
		return result;
	}
	
}
