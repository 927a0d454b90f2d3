package com.welvitor.iom.order.dao.orderquery;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.order.dto.CustOrderNoByteDto;
import com.welvitor.iom.order.dto.GroupServiceOrderDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.QryConditionDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.order.dto.SoSlaDto;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;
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

public class OrderQueryDAOImpl extends AbstractDAOImpl implements OrderQueryDAO{
	private HashMap custTypeHm;//客户类型名称
	private HashMap orderStateHm;//工单状态名称
	private HashMap orderPriorityHm;//工单优先级名称
	private HashMap orderTypeHm;//工单类型名称
	private HashMap groupTypeHm;//组合业务类型名称
	private HashMap timeUnitHm;//时间单位名称
	private HashMap reasonTypeHm;//原因类型名称
	private HashMap classUrlHm;//工单类别Url
	private HashMap custGradeHm;//客户等级名称
	
	  // 沿变更关系递归查询当前工单，结果追加到 orders
	  private Collection qryCurrentOrders(long oldId,
				Collection orders) throws SQLException {
			queryDomainTables();
			Collection result = new ArrayList();
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.PROCESSINSTANCEID,")
			.append(" OO.ORDER_CLASS,OO.ORDER_TITLE,OO.SERVICE_ID,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,")
			.append(" OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,")
			.append(" OCO.CUST_SO_NUM,OCO.CUST_ORDER_CODE,UA.AREA_NAME,PS.NAME SERVICE_NAME,")
			.append(" OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.LIMIT_VALUE,OO.ALERT_VALUE,OO.CREATE_DATE,")
			.append(" OO.STATE_DATE,OO.FINISH_DATE,OO.ALERT_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.TIME_UNIT")
			.append(" FROM OM_ORDER OO ")
			.append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ")
			.append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ")
			.append(" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
			.append(" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ")
			.append(" JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ")
			.append(" JOIN OM_ORDER_CHANGE_RELA OOCR ON OO.ID = OOCR.CURRENT_ORDER_ID ")
			.append(" WHERE OOCR.OLD_ORDER_ID = ?");
			
			Connection con = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
		try{
			con = getConnection();
			ps = con.prepareStatement(sb.toString());
			// JDBC parameter indexes start at 1, so the counter starts there and moves up as each
			// parameter is bound.
			long i = 1l;
			ps.setLong((int) i++, oldId);
			rs = ps.executeQuery();
			// A null condition means the suspend and audit columns are never read, so this query
			// does not have to select them.
			result = getResultFromRs(rs, null);
		}finally {
	        cleanUp(con, null, ps, rs);
	    }
			// Recursion stops at the first old order that has no current order. When a level
			// returns several rows, they are all added, but only the first row's id is followed to
			// the next level.
			if(result.size()>0){
				orders.addAll(result);
				qryCurrentOrders(((OrderDto)result.iterator().next()).getId(), orders);
			}
			return orders;
		}
	  
		/**
		 * Maps group service order rows. getLong returns 0 for SQL NULL, so the numeric fields are
		 * never null and a missing value shows as 0.
		 */
		private Collection getGroupServiceOrdersFromRs(ResultSet rs) throws SQLException{
			Collection result = new ArrayList();
			GroupServiceOrderDto gsod = null;
		    while(rs.next()){
		    	gsod = new GroupServiceOrderDto();
		        gsod.setGroupOrderCode(rs.getString("GROUP_ORDER_CODE"));
		        gsod.setId(new Long(rs.getLong("ID")));
		        gsod.setMainServiceOrderId(new Long(rs.getLong("MAIN_SERVICE_ORDER_ID")));
		        gsod.setOrderNum(new Long(rs.getLong("ORDER_NUM")));
		        // A group type code that is not in groupTypeHm gives a null name rather than an
		        // error.
		        gsod.setProdGroupTypeName((String)groupTypeHm.get(rs.getString("PROD_GROUP_TYPE")));
		        gsod.setProdInstGroupId(new Long(rs.getLong("PROD_INST_GROUP_ID")));
		        gsod.setSynchFlag(rs.getString("SYNCH_FLAG"));
		        result.add(gsod);
		    }
		    return result;
		}
		
		/**
		 * Maps customer order rows. The numeric columns are read as objects and passed to
		 * LongUtils.valueOf, not read with getLong.
		 */
		private Collection getCustOrdersFromRs(ResultSet rs) throws SQLException{
			Collection result = new ArrayList();
			CustOrderNoByteDto custOrder = null;
		    while(rs.next()){
		    	custOrder = new CustOrderNoByteDto();
		        custOrder.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
		        custOrder.setId(LongUtils.valueOf(rs.getObject("ID")));
		        custOrder.setCurrentSoNum(LongUtils.valueOf(rs.getObject("CURRENT_SO_NUM")));
		        custOrder.setCustSoNum(LongUtils.valueOf(rs.getObject("CUST_SO_NUM")));
		        custOrder.setOrderXmlId(LongUtils.valueOf(rs.getObject("ORDER_XML_ID")));
		        result.add(custOrder);
		    }
		    return result;
		}
				

	  /**
	   * Maps the rows of a conditional order query into OrderDto, with its service order, SLA and
	   * customer order attached. Every column named here must be in the SELECT list, or the
	   * ResultSet throws SQLException. The suspend and audit columns are needed only when the
	   * branch below is taken.
	   */
	  public Collection getResultFromRsByCond(ResultSet rs, QryConditionDto qc)
	    throws SQLException{
	    Collection result = new ArrayList();
	    OrderDto order = null;
	    ServiceOrderDto so = null;
	    SoSlaDto soSla = null;
	    CustOrderNoByteDto custOrder = null;
	    while(rs.next()){
	      order = new OrderDto();
	      order.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
	      order.setId(LongUtils.valueOf(rs.getObject("ID")));
	      order.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
	      order.setAreaName(rs.getString("AREA_NAME"));
	      order.setOrderCode(rs.getString("ORDER_CODE"));
	      order.setOrderTitle(rs.getString("ORDER_TITLE"));
	      order.setOrderType(rs.getString("ORDER_TYPE"));
	      // The code-to-name maps return null for codes they do not hold. The raw code is still
	      // stored next to the name.
	      order.setOrderTypeName((String)orderTypeHm.get(rs.getString("ORDER_TYPE")));
	      order.setServiceName(rs.getString("SERVICE_NAME"));
	      order.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
	      order.setOrderState(rs.getString("ORDER_STATE"));
	      order.setOrderStateName((String)this.orderStateHm.get(rs.getString("ORDER_STATE")));
	      order.setOrderPriorityName((String)this.orderPriorityHm.get(rs.getString("ORDER_PRIORITY")));
	      order.setAlertDate(rs.getTimestamp("ALERT_DATE"));
	      order.setOrderClass(rs.getString("ORDER_CLASS"));
	      order.setOrderClassUrl((String)this.classUrlHm.get(rs.getString("ORDER_CLASS")));
	      order.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
	      order.setStateDate(rs.getTimestamp("STATE_DATE"));
	      order.setFinishDate(rs.getTimestamp("FINISH_DATE"));
	      order.setCheckFlag(rs.getString("CHECK_FLAG"));
	      order.setExchId(rs.getString("EXCH_ID"));
	      order.setZExchId(rs.getString("Z_EXCH_ID"));
	      order.setZAddrName(rs.getString("Z_ADDR_NAME"));
	      order.setExchName(rs.getString("EXCH_NAME"));
	      order.setZExchName(rs.getString("Z_EXCH_NAME"));
	      custOrder = new CustOrderNoByteDto();
	      custOrder.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
	      so = new ServiceOrderDto();
	      so.setCustTypeName((String)this.custTypeHm.get(rs.getString("CUST_TYPE")));
	      so.setAccNbr(rs.getString("ACC_NBR"));
	      so.setBindNbr(rs.getString("BIND_NBR"));
	      so.setCrmSoId(rs.getString("CRM_SO_ID"));
	      so.setSoType(rs.getString("SO_TYPE_NAME"));
	      soSla = new SoSlaDto();
	      soSla.setBespConstructDate(rs.getTimestamp("BESP_CONSTRUCT_DATE"));
	      soSla.setEespDate(rs.getTimestamp("EESP_DATE"));
	      so.setSoSlaDto(soSla);
	      order.setServiceOrderDto(so);
	      order.setTimeUnitName((String)this.timeUnitHm.get(rs.getString("TIME_UNIT")));
	      order.setTimeUnit(rs.getString("TIME_UNIT"));
	      order.setOrderState(rs.getString("ORDER_STATE"));
	      order.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
	      order.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
	      order.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
	      order.setCreateDate(rs.getTimestamp("CREATE_DATE"));
	      order.setAddrName(rs.getString("ADDR_NAME"));
	      // The suspend columns are read when reason ids are given, or when the query type is
	      // orderAudit or orderQuery. A query for those cases must also select RETURN_REASON_ID,
	      // HAPPEN_DATE, AUTO_ACTIVE_LIMIT and the other suspend columns.
	      if ((qc != null) && ((qc.getReasonIds() != null) || ("orderAudit".equals(qc.getQueryType())) || "orderQuery".equals(qc.getQueryType())))
	      {
	        SuspendBaseOrderDto sub = new SuspendBaseOrderDto();
	        sub.setReturnReasonId(LongUtils.valueOf(rs.getObject("RETURN_REASON_ID")));
	        sub.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
	        sub.setReasonTypeName((String)this.reasonTypeHm.get(rs.getString("REASON_TYPE")));
	        sub.setReasonType(rs.getString("REASON_TYPE"));
	        // getLong turns a NULL SUSPEND_ORDER_ID into 0, so sub always gets a non-null id.
	        sub.setId(new Long(rs.getLong("SUSPEND_ORDER_ID")));
	        sub.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
	        sub.setHappenDate(rs.getTimestamp("HAPPEN_DATE"));
	        if (sub.getHappenDate() != null) {
	          //从发生时间到当前的时长
	          SimpleDateFormat bf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	          Date beginTime = null;
	          Date endTime = null;
	          try {
	        	  	beginTime = bf.parse(DateUtilities.getInstance().parse(sub.getHappenDate()));
	        	  	endTime = bf.parse(DateUtilities.getInstance().parse(new Date()));
	        	  	// Elapsed seconds are split into days, hours, minutes and seconds. For
	        	  	// example, 93784 s gives 1天2小时3分4秒. When HAPPEN_DATE is later than now, the
	        	  	// difference is negative and every part comes out negative.
	        	  	long timeLenth = (endTime.getTime()-beginTime.getTime())/1000L;
	        	  	long day = timeLenth/(24*3600);
	        	  	long hour = timeLenth%(24*3600)/3600;
	        	  	long mintue = timeLenth%3600/60;
	        	  	long second = timeLenth%60;
	        	  	order.setLasteDate(new StringBuffer().append("").append(day).append("天").append(hour).append("小时").append(mintue).append("分").append(second).append("秒").toString());
				} catch (ParseException e) {
					e.printStackTrace();
				}
	        	  	
	        }
	        sub.setAutoActiveLimit(rs.getTimestamp("AUTO_ACTIVE_LIMIT"));
	        order.setSuspendBaseOrderDto(sub);
	      
	        // For audit queries only. This overwrites the EXCH_NAME value that was set earlier
	        // from the same column.
	        if("orderAudit".equals(qc.getQueryType())){
	        	order.setExecuteStaffName(rs.getString("EXECUTE_STAFF_NAME"));
	        	order.setReturnReasonRemarks(rs.getString("RETURN_REASON_REMARKS"));
	        	order.setResCode(rs.getString("RES_CODE"));
	        	order.setExchName(rs.getString("EXCH_NAME"));
	        	order.setEnvPrintState(rs.getString("ENV_PRINT_STATE"));
	        }
	      }
	      // Runs after the limit, alert, time unit and date fields have been filled on order.
	      setWholeLeftTime(order);
	      order.setCustOrderNoByteDto(custOrder);
	      order.setPartyName(rs.getString("PARTY_NAME"));
	      order.setContactNbr(rs.getString("CONTACT_NBR"));
	      order.setContactName(rs.getString("CONTACT_NAME"));
	      order.setCustGrade((String)this.custGradeHm.get(rs.getString("CUST_GRADE_ID")));
	      order.setCustManagerName(rs.getString("MANAGER_NAME"));
	      order.setAcceptStaff(rs.getString("ACCEPT_STAFF_NAME"));
	      result.add(order);
	    }
	    return result;
	  }

	  /**
	   * A leaner mapper that reads the SLA grade columns instead of the contact and audit columns.
	   * Suspend data is read only when reason ids are given.
	   */
	  public Collection getResultFromRs(ResultSet rs, QryConditionDto qc)
	    throws SQLException{
	    Collection result = new ArrayList();
	    OrderDto order = null;
	    ServiceOrderDto so = null;
	    SoSlaDto soSla = null;
	    CustOrderNoByteDto custOrder = null;
	    while(rs.next()){
	      order = new OrderDto();
	      order.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
	      order.setId(LongUtils.valueOf(rs.getObject("ID")));
	      order.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
	      order.setAreaName(rs.getString("AREA_NAME"));
	      order.setOrderCode(rs.getString("ORDER_CODE"));
	      order.setOrderTitle(rs.getString("ORDER_TITLE"));
	      order.setOrderType(rs.getString("ORDER_TYPE"));
	      order.setOrderTypeName((String)this.orderTypeHm.get(rs.getString("ORDER_TYPE")));
	      order.setServiceName(rs.getString("SERVICE_NAME"));
	      order.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
	      order.setOrderState(rs.getString("ORDER_STATE"));
	      order.setOrderStateName((String)this.orderStateHm.get(rs.getString("ORDER_STATE")));
	      order.setOrderPriorityName((String)this.orderPriorityHm.get(rs.getString("ORDER_PRIORITY")));
	      order.setAlertDate(rs.getTimestamp("ALERT_DATE"));
	      order.setOrderClass(rs.getString("ORDER_CLASS"));
	      order.setOrderClassUrl((String)this.classUrlHm.get(rs.getString("ORDER_CLASS")));
	      order.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
	      order.setStateDate(rs.getTimestamp("STATE_DATE"));
	      order.setFinishDate(rs.getTimestamp("FINISH_DATE"));
	      soSla = new SoSlaDto();
	      soSla.setMaintenanceGradeName(rs.getString("MAINTENANCE_GRADE"));
	      soSla.setNetworkGradeName(rs.getString("NETWORK_GRADE"));
	      soSla.setServiceGradeName(rs.getString("SERVICE_GRADE"));
	      custOrder = new CustOrderNoByteDto();
	      custOrder.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
	      so = new ServiceOrderDto();
	      so.setCustTypeName((String)this.custTypeHm.get(rs.getString("CUST_TYPE")));
	      so.setAccNbr(rs.getString("ACC_NBR"));
	      so.setCrmSoId(rs.getString("CRM_SO_ID"));
	      order.setServiceOrderDto(so);
	      order.setTimeUnitName((String)this.timeUnitHm.get(rs.getString("TIME_UNIT")));
	      order.setTimeUnit(rs.getString("TIME_UNIT"));
	      order.setOrderState(rs.getString("ORDER_STATE"));
	      order.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
	      order.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
	      order.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
	      order.setCreateDate(rs.getTimestamp("CREATE_DATE"));
	      // Unlike getResultFromRsByCond, this does not check the query type, and it does not
	      // compute the elapsed time.
	      if ((qc != null) && (qc.getReasonIds() != null))
	      {
	        SuspendBaseOrderDto sub = new SuspendBaseOrderDto();
	        sub.setReturnReasonId(LongUtils.valueOf(rs.getObject("RETURN_REASON_ID")));
	        sub.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
	        sub.setReasonTypeName((String)this.reasonTypeHm.get(rs.getString("REASON_TYPE")));
	        sub.setId(new Long(rs.getLong("SUSPEND_ORDER_ID")));
	        sub.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
	        order.setSuspendBaseOrderDto(sub);
	      }
	      setWholeLeftTime(order);
	      so.setSoSlaDto(soSla);
	      order.setCustOrderNoByteDto(custOrder);
	      result.add(order);
	    }
	    return result;
	  }
	  
	  /**
	   * Variant for queries that also select the area CODE and the product PCODE columns. soSla is
	   * attached empty, with no SLA columns read.
	   */
	  private Collection getSQLResultFromRs(ResultSet rs, QryConditionDto qc)
	  throws SQLException{
	   Collection result = new ArrayList();
	   OrderDto order = null;
	    SoSlaDto soSla = null;
	    CustOrderNoByteDto custOrder = null;
	    while(rs.next()){
	      order = new OrderDto();
	      order.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
	      order.setId(LongUtils.valueOf(rs.getObject("ID")));
	      order.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
	      order.setAreaName(rs.getString("AREA_NAME"));
	      order.setAreaCode(rs.getString("CODE"));
	      order.setOrderCode(rs.getString("ORDER_CODE"));
	      order.setOrderTitle(rs.getString("ORDER_TITLE"));
	      order.setOrderType(rs.getString("ORDER_TYPE"));
	      order.setOrderTypeName((String)this.orderTypeHm.get(rs.getString("ORDER_TYPE")));
	      order.setServiceName(rs.getString("SERVICE_NAME"));
	      order.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
	      order.setOrderState(rs.getString("ORDER_STATE"));
	      order.setOrderStateName((String)this.orderStateHm.get(rs.getString("ORDER_STATE")));
	      order.setOrderPriorityName((String)this.orderPriorityHm.get(rs.getString("ORDER_PRIORITY")));
	      order.setAlertDate(rs.getTimestamp("ALERT_DATE"));
	      order.setOrderClass(rs.getString("ORDER_CLASS"));
	      order.setOrderClassUrl((String)this.classUrlHm.get(rs.getString("ORDER_CLASS")));
	      order.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
	      order.setStateDate(rs.getTimestamp("STATE_DATE"));
	      order.setFinishDate(rs.getTimestamp("FINISH_DATE"));
	      soSla = new SoSlaDto();
	      custOrder = new CustOrderNoByteDto();
	      custOrder.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
	      ServiceOrderDto so = new ServiceOrderDto();
	      so.setCustTypeName((String)this.custTypeHm.get(rs.getString("CUST_TYPE")));
	      so.setAccNbr(rs.getString("ACC_NBR"));
	      so.setCrmSoId(rs.getString("CRM_SO_ID"));
	      so.setIndepProdCode(rs.getString("PCODE"));
	      order.setServiceOrderDto(so);
	      order.setTimeUnitName((String)this.timeUnitHm.get(rs.getString("TIME_UNIT")));
	      order.setTimeUnit(rs.getString("TIME_UNIT"));
	      order.setOrderState(rs.getString("ORDER_STATE"));
	      order.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
	      order.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
	      order.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
	      order.setCreateDate(rs.getTimestamp("CREATE_DATE"));
	      if ((qc != null) && (qc.getReasonIds() != null))
	      {
	        SuspendBaseOrderDto sub = new SuspendBaseOrderDto();
	        sub.setReturnReasonId(LongUtils.valueOf(rs.getObject("RETURN_REASON_ID")));
	        sub.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
	        sub.setReasonTypeName((String)this.reasonTypeHm.get(rs.getString("REASON_TYPE")));
	        sub.setId(new Long(rs.getLong("SUSPEND_ORDER_ID")));
	        sub.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
	        order.setSuspendBaseOrderDto(sub);
	      }
	      setWholeLeftTime(order);
	      so.setSoSlaDto(soSla);
	      order.setCustOrderNoByteDto(custOrder);
	      result.add(order);
	    }
	    return result;
	 }

	  
}
