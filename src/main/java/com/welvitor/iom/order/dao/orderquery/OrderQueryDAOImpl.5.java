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
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Query helpers that bind condition parameters to a statement and read order,
 * service order, customer order and group service order rows into their DTOs.
 */
public class OrderQueryDAOImpl extends AbstractDAOImpl implements
		OrderQueryDAO {
	/**
	 * 设置参数 
	 * @param ps
	 * @param qryConditionDto
	 * @return the next free parameter index
	 * @throws SQLException
	 */
	public int setPsString(PreparedStatement ps,
			QryConditionDto qryConditionDto) throws SQLException {
		// Parameters are bound in a fixed order, one per non-null condition, starting at index 1.
		// The SQL that goes with this statement must add its placeholders in exactly this order
		// and under the same null tests, or every later value lands in the wrong slot.
		int idx = 1;

		if (qryConditionDto.getOrderId() != null) {
			ps.setLong(idx++, qryConditionDto.getOrderId());
		}
		if (qryConditionDto.getStartDate() != null) {
			ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(qryConditionDto.getStartDate()));
		}
		if (qryConditionDto.getEndDate() != null) {
			ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(qryConditionDto.getEndDate()));
		}
		if (qryConditionDto.getOrderCode() != null) {
			ps.setString(idx++, qryConditionDto.getOrderCode());
		}
		// The number of timestamps bound here depends on the flag: "1" binds one, "0" binds two
		// and "2" binds three, all set to the same current time. Any other non-null value binds
		// nothing, so the matching SQL must add no placeholder for it either.
		if (qryConditionDto.getIsOverTime()!=null){
			// The current time is read once, so every timestamp in this branch carries the
			// identical instant.
			Date d=new Date();
			if(qryConditionDto.getIsOverTime().equals("1")){
				ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(d));
			}
			else if(qryConditionDto.getIsOverTime().equals("2")){
				ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(d));
				ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(d));
				ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(d));
			}
			else if(qryConditionDto.getIsOverTime().equals("0"))
			{
				ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(d));
				ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(d));
			}

		}
		if (qryConditionDto.getAccNbr() != null) {
			ps.setString(idx++, qryConditionDto.getAccNbr());
		}
		if (qryConditionDto.getOldAccNbr() != null) {
			ps.setString(idx++, qryConditionDto.getOldAccNbr());
		}
		if (qryConditionDto.getPartyName() != null) {
			ps.setString(idx++, qryConditionDto.getPartyName());
		}
		if (qryConditionDto.getWorkOrderCode() != null) {
			ps.setString(idx++, qryConditionDto.getWorkOrderCode());
		}
		if (qryConditionDto.getCustOrderCode() != null) {
			ps.setString(idx++, qryConditionDto.getCustOrderCode());
		}
		if (qryConditionDto.getCertNbr() != null) {
			ps.setString(idx++, qryConditionDto.getCertNbr());
		}
		if (qryConditionDto.getCustCode() != null) {
			ps.setString(idx++, qryConditionDto.getCustCode());
		}
		if (qryConditionDto.getHappenStartDate() != null) {
			ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(qryConditionDto.getHappenStartDate()));
		}
		if (qryConditionDto.getHappenEndDate() != null) {
			ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(qryConditionDto.getHappenEndDate()));
		}
		if (qryConditionDto.getWaitStartDate() != null) {
			ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(qryConditionDto.getWaitStartDate()));
		}
		if (qryConditionDto.getWaitEndDate() != null) {
			ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(qryConditionDto.getWaitEndDate()));
		}
		if (qryConditionDto.getCustOrderId() != null) {
			ps.setString(idx++, qryConditionDto.getCustOrderId());
		}
		if (qryConditionDto.getAlertStartDate() != null) {
			ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(qryConditionDto.getAlertStartDate()));
		}
		if (qryConditionDto.getAlertEndDate() != null) {
			ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(qryConditionDto.getAlertEndDate()));
		}
		if (qryConditionDto.getLimitStartDate() != null) {
			ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(qryConditionDto.getLimitStartDate()));
		}
		if (qryConditionDto.getLimitEndDate() != null) {
			ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(qryConditionDto.getLimitEndDate()));
		}
		if (qryConditionDto.getOrderStartDate() != null) {
			ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(qryConditionDto.getOrderStartDate()));
		}
		if (qryConditionDto.getOrderEndDate() != null) {
			ps.setTimestamp(idx++, DateUtilities.dateToTimeStamp(qryConditionDto.getOrderEndDate()));
		}
		// This is one past the last bound index. For example, with only orderId and accNbr set,
		// indexes 1 and 2 are used and 3 is returned, so a caller can append more parameters from
		// there.
		return idx;
	}
	
	/**
	 * 通过OrderId查询OrderInfo
	 * @throws SQLException 
	 */
	public com.welvitor.iom.order.dto.OrderDto queryOrderInfo(Long orderId) throws SQLException{
		StringBuffer sbf = new StringBuffer();
		sbf.append("SELECT OO.ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OOP.ORDER_PRIORITY_NAME,OO.ORDER_STATE,")
		   .append(" OOS.ORDER_STATE_NAME,OO.ORDER_TYPE,OOKI.CUST_MANAGER_NAME,OOT.BASE_ORDER_TYPE_NAME,")
		   .append(" OO.ORDER_CLASS,OOC.ORDER_CLASS_NAME,OO.FLOW_LIMIT_ID,OO.LIMIT_DATE,OO.ALERT_DATE,OO.LIMIT_VALUE,")
		   .append(" OO.ALERT_VALUE,OO.TIME_UNIT,OO.ACCEPT_DATE,OO.CREATE_DATE,OO.STATE,")
		   .append(" OO.STATE_DATE,OO.FINISH_DATE,OO.COMMENTS,OO.SERVICE_ID,OO.EXECUTE_SYSTEM,OO.PROCESSINSTANCEID,")
		   .append(" OO.AREA_ID,PS.NAME SERVICE_NAME,UA.AREA_NAME,PTU.TIME_UNIT_NAME,URR.RETURN_REASON_NAME,")
		   .append(" OCO.ACCEPT_STAFF_NAME,OSO.ACC_NBR,OO.ORDER_TITLE,OSO.BIND_NBR,OSO.CHARGE_NBR,OOKI.CUST_ORDER_CODE, ")
		   .append(" PIPI.CRM_PROD_INTS_ID ")
		   .append("  FROM OM_ORDER OO  JOIN PM_SERVICE  PS ON OO.SERVICE_ID=PS.ID ")
		   .append("  LEFT JOIN OM_ORDER_PRIORITY OOP ON OO.ORDER_PRIORITY=OOP.ORDER_PRIORITY")
		   .append("  JOIN OM_ORDER_STATE OOS  ON  OO.ORDER_STATE=OOS.ORDER_STATE")
		   .append("  JOIN OM_ORDER_TYPE OOT ON OOT.BASE_ORDER_TYPE = OO.ORDER_TYPE")
		   .append("  LEFT JOIN OM_ORDER_CLASS OOC ON OO.ORDER_CLASS = OOC.ORDER_CLASS")
		   .append("  JOIN UOS_AREA UA ON OO.AREA_ID = UA.AREA_ID")
		   .append("  LEFT JOIN PB_TIME_UNIT PTU ON OO.TIME_UNIT = PTU.TIME_UNIT")
		   .append("  LEFT JOIN OM_ORDER_CHANGE_RELA OOCR ON OOCR.CURRENT_ORDER_ID = OO.ID ")
		   .append("  LEFT JOIN UOS_RETURN_REASON URR ON URR.ID = OOCR.RETURN_REASON_ID")
		   .append("  LEFT JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
		   .append("  LEFT JOIN PM_INDEP_PROD_INST PIPI ON PIPI.ID = OSO.INDEP_PROD_INST_ID ")
		   .append("  LEFT JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ")
		   .append("  LEFT JOIN OM_ORDER_KEY_INFO OOKI ON OO.ID = OOKI.ID ")
		   .append(" WHERE OO.ID=?");
		   // The caller builds the SQL and the helper runs it. The statement passed in must have
		   // exactly one placeholder, which the helper fills with orderId.
		   OrderDto orderDto=null;
		   orderDto = queryOrderInfoEX_(sbf, orderId);
		   return orderDto;
	}

	/**
	 * Runs the given statement with orderId bound as parameter 1 and copies the row into a new
	 * OrderDto. An empty OrderDto, never null, is returned when no row matches. If the left joins
	 * produce several rows, each row overwrites the fields, so the last row read wins.
	 */
	public OrderDto queryOrderInfoEX_(StringBuffer sbf, Long orderId) throws SQLException {
		OrderDto orderDto;
		Connection con = null;
		   PreparedStatement ps = null;
		   ResultSet rs = null;
		   orderDto = new OrderDto();
		   try {
			   con = this.getConnection();
			   ps = con.prepareStatement(sbf.toString());
			   // setLong takes a primitive long, so a null orderId fails here when it is unboxed.
			   ps.setLong(1, orderId);
			   rs = ps.executeQuery();

			   while(rs.next()) {
				   orderDto.setCustManagerName(rs.getString("CUST_MANAGER_NAME"));
				   orderDto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
				   orderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
				   orderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
				   // Numeric columns go through rs.getObject so that SQL NULL is kept distinct
				   // from 0, unlike rs.getLong.
				   orderDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				   orderDto.setAreaName(rs.getString("AREA_NAME"));
				   orderDto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
				   orderDto.setFlowLimitId(LongUtils.valueOf(rs.getObject("FLOW_LIMIT_ID")));
				   orderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				   orderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
				   orderDto.setComments(rs.getString("COMMENTS"));
				   orderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				   orderDto.setExecuteSystem(rs.getString("EXECUTE_SYSTEM"));
				   orderDto.setOrderClass(rs.getString("ORDER_CLASS"));
				   orderDto.setOrderClassName(rs.getString("ORDER_CLASS_NAME"));
				   orderDto.setOrderType(rs.getString("ORDER_TYPE"));
				   orderDto.setOrderTypeName(rs.getString("BASE_ORDER_TYPE_NAME"));
				   orderDto.setOrderPriority(rs.getString("ORDER_PRIORITY"));
				   orderDto.setOrderPriorityName(rs.getString("ORDER_PRIORITY_NAME"));
				   orderDto.setOrderState(rs.getString("ORDER_STATE"));
				   orderDto.setOrderStateName(rs.getString("ORDER_STATE_NAME"));
				   orderDto.setOrderCode(rs.getString("ORDER_CODE"));
				   orderDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
				   orderDto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
				   orderDto.setServiceName(rs.getString("SERVICE_NAME"));
				   orderDto.setTimeUnit(rs.getString("TIME_UNIT"));
				   orderDto.setTimeUnitName(rs.getString("TIME_UNIT_NAME"));
				   orderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				   orderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
				   orderDto.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
				   orderDto.setAcceptStaff(rs.getString("ACCEPT_STAFF_NAME"));
				   orderDto.setAccNbr(rs.getString("ACC_NBR"));
				   orderDto.setOrderTitle(rs.getString("ORDER_TITLE"));
				   orderDto.setBindNbr(rs.getString("BIND_NBR"));
				   orderDto.setChargeNbr(rs.getString("CHARGE_NBR"));
				   // These two calls derive their string forms from values already set on the dto.
				   // They must therefore stay after setLimitValue and setAlertValue.
				   orderDto.setLimitValueString();
				   orderDto.setAlertValueString();
				   orderDto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
				   orderDto.setCrmProdInstId(rs.getString("CRM_PROD_INTS_ID"));
			   }
		   }

			finally {
			   // Connection, statement and result set are released on both the normal and the
			   // exception path.
			   this.cleanUp(con, null, ps, rs);
		    }
		return orderDto;
	}
	
	/**
	 * 通过serviceorderId查找serviceorder信息
	 */
	public ServiceOrderDto queryServiceOrderInfo(Long serviceorderId) throws SQLException{
		StringBuffer sbf = new StringBuffer();
		sbf.append("SELECT OSO.ID,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,OSO.ACC_NBR,")
		   .append(" OSO.CONTACT,OSO.SO_TYPE,OSO.CUST_GRADE_ID,OSO.CRM_SO_ID,OSO.NEED_CHARGE_FLAG,")
		   .append(" OSO.ACTIVE_DATE,OSO.OLD_INDEP_PROD_ID,OSS.ORDER_PRIORITY,OSS.TIME_UNIT,OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,")
		   .append(" OSS.BESP_DATE,OSS.ACTIVE_LIMIT,OSS.SLA_CONTENT,PTU.TIME_UNIT_NAME,OOP.ORDER_PRIORITY_NAME,OST.SO_TYPE_NAME,PCT.CUST_TYPE_NAME,")
		   .append(" PCG.GRADE_NAME,PSG.SERVICE_GRADE_NAME,PNG.NETWORK_GRADE_NAME,PMG.MAINTENANCE_GRADE_NAME,PP.NAME INDEP_PROD_NAME,OSO.BIND_NBR,OSO.CHARGE_NBR ")
		   .append(" FROM　OM_SERVICE_ORDER OSO LEFT JOIN OM_SO_SLA OSS ON OSO.ID=OSS.SERVICE_ORDER_ID")
		   .append(" JOIN OM_SO_TYPE OST ON OSO.SO_TYPE=OST.SO_TYPE")
		   .append(" JOIN PM_CUST_TYPE PCT ON OSO.CUST_TYPE=PCT.CUST_TYPE")
		   .append(" JOIN PM_CUST_GRADE PCG ON OSO.CUST_GRADE_ID=PCG.ID")
		   .append(" LEFT JOIN PM_SERVICE_GRADE PSG ON OSS.SERVICE_GRADE=PSG.SERVICE_GRADE")
		   .append(" LEFT JOIN PM_NETWORK_GRADE PNG ON OSS.NETWORK_GRADE=PNG.NETWORK_GRADE")
		   .append(" LEFT JOIN PM_MAINTENANCE_GRADE PMG ON PMG.MAINTENANCE_GRADE=OSS.MAINTENANCE_GRADE")
		   .append(" LEFT JOIN PB_TIME_UNIT PTU ON OSS.TIME_UNIT=PTU.TIME_UNIT")
		   .append(" LEFT JOIN OM_ORDER_PRIORITY OOP ON OSS.ORDER_PRIORITY=OOP.ORDER_PRIORITY")
		   .append(" LEFT JOIN PM_PRODUCT PP ON OSO.INDEP_PROD_ID=PP.ID")
		   .append(" WHERE OSO.ID=?");
		  ServiceOrderDto serviceOrderDto=new ServiceOrderDto();
		  Connection con = null;
		   PreparedStatement ps = null;
		   ResultSet rs = null;
		   try {
			   con = this.getConnection();
			   ps = con.prepareStatement(sbf.toString());
			   // A null serviceorderId fails on unboxing, as in the other lookups.
			   ps.setLong(1, serviceorderId);
			   rs = ps.executeQuery();

			   while(rs.next()) {
				   // ID is read with getLong, so a NULL here would become 0. That is unlike the
				   // other numeric columns, which keep NULL.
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
				   serviceOrderDto.setNeedChargeFlag(rs.getString("NEED_CHARGE_FLAG"));
				   serviceOrderDto.setActiveDate(rs.getTimestamp("ACTIVE_DATE"));
				   serviceOrderDto.setOldIndendProdId(LongUtils.valueOf(rs.getObject("OLD_INDEP_PROD_ID")));
				   serviceOrderDto.setIndepProdName(rs.getString("INDEP_PROD_NAME"));
				   // A fresh SoSlaDto is built for each row. If there are several rows, the last
				   // one read replaces any earlier one.
				   SoSlaDto soSlaDto=new SoSlaDto();
				   soSlaDto.setMaintenanceGradeName(rs.getString("MAINTENANCE_GRADE_NAME"));
				   soSlaDto.setNetworkGradeName(rs.getString("NETWORK_GRADE_NAME"));
				   soSlaDto.setServiceGradeName(rs.getString("SERVICE_GRADE_NAME"));
				   soSlaDto.setSlaContent(rs.getString("SLA_CONTENT"));
				   soSlaDto.setBespDate(rs.getTimestamp("BESP_DATE"));
				   soSlaDto.setActiveLimit(LongUtils.valueOf(rs.getObject("ACTIVE_LIMIT")));
				   soSlaDto.setTimeUnitName(rs.getString("TIME_UNIT_NAME"));
				   soSlaDto.setOrderPriorityName(rs.getString("ORDER_PRIORITY_NAME"));
				   serviceOrderDto.setSoSlaDto(soSlaDto);
			   }
		  }finally {
			   this.cleanUp(con, null, ps, rs);
		  }
		return serviceOrderDto;
	}
	
	/**
	 * 通过custorderId查询custorderinfo
	 * @param custorderid
	 * @return
	 * @throws SQLException
	 */
	public CustOrderNoByteDto queryCustOrderInfoByKey(Long custorderid) throws SQLException{
		CustOrderNoByteDto custOrderNoByteDto=new CustOrderNoByteDto();
		StringBuffer sbf=new StringBuffer();
		sbf.append("SELECT OCO.ID,OCO.CUST_ORDER_CODE,OCO.CREATE_DATE,OCO.SOURCE_SYSTEM,OCO.STATE,OCO.STATE_DATE,")
		   .append(" OCO.CUST_SO_NUM,OCO.CURRENT_SO_NUM ,PBS.OUT_SYSTEM_NAME,OCO.REVISION")
		   .append(" FROM OM_CUST_ORDER OCO LEFT JOIN PB_SYSTEM PBS ON OCO.SOURCE_SYSTEM=PBS.OUT_SYSTEM WHERE OCO.ID=?");
		   Connection con = null;
		   PreparedStatement ps = null;
		   ResultSet rs = null;
		   try{
			    con = this.getConnection();
			   ps = con.prepareStatement(sbf.toString());
			   ps.setLong(1, custorderid);
			   rs = ps.executeQuery();

			   while(rs.next()) {
				   custOrderNoByteDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				   custOrderNoByteDto.setCurrentSoNum(LongUtils.valueOf(rs.getObject("CURRENT_SO_NUM")));
				   custOrderNoByteDto.setCustSoNum(LongUtils.valueOf(rs.getObject("CUST_SO_NUM")));
				   // As with the service order, getLong turns a NULL ID into 0.
				   custOrderNoByteDto.setId(new Long(rs.getLong("ID")));
				   custOrderNoByteDto.setOutSystemName(rs.getString("OUT_SYSTEM_NAME"));
				   custOrderNoByteDto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
				   custOrderNoByteDto.setSourceSystem(rs.getString("SOURCE_SYSTEM"));
				   custOrderNoByteDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				   custOrderNoByteDto.setState(rs.getString("STATE"));
				   custOrderNoByteDto.setRevision(rs.getString("REVISION"));
			   }
	   }finally{
		   
		    this.cleanUp(con, null, ps, rs);
	   }
		   
	
	return custOrderNoByteDto;
	}
	
	/**
	 * Unlike the other lookups, this returns null when no row matches. Callers have to check for
	 * null before using the result.
	 */
	public GroupServiceOrderDto queryGroupServiceOrderByKey(Long groupserviceorderId) throws SQLException{
		GroupServiceOrderDto groupServiceOrderDto=null;
		StringBuffer sbf= new StringBuffer();
		sbf.append("SELECT OGSO.ID,OGSO.GROUP_ORDER_CODE,OGSO.MAIN_SERVICE_ORDER_ID,OGSO.PROD_INST_GROUP_ID,")
		   .append(" OGSO.PROD_GROUP_TYPE,OGSO.REMARKS,OGSO.REMARKS,OGSO.ORDER_NUM,OGSO.SYNCH_FLAG,PPGT.PROD_GROUP_TYPE_NAME")
		   .append("  FROM OM_GROUP_SERVICE_ORDER OGSO JOIN PM_PROD_GROUP_TYPE PPGT ON OGSO.PROD_GROUP_TYPE=PPGT.PROD_GROUP_TYPE")
		   .append(" WHERE OGSO.ID=?");
		Connection con = null;
		   PreparedStatement ps = null;
		   ResultSet rs = null;
		   try {
			   con = this.getConnection();
			   ps = con.prepareStatement(sbf.toString());
			   ps.setLong(1, groupserviceorderId);
			   rs = ps.executeQuery();
			   while(rs.next()) {
				   // A new dto is created for each row, so only the last row read is returned.
				   groupServiceOrderDto=new GroupServiceOrderDto();
				   groupServiceOrderDto.setGroupOrderCode(rs.getString("GROUP_ORDER_CODE"));
				   groupServiceOrderDto.setProdGroupType(rs.getString("PROD_GROUP_TYPE"));
				   groupServiceOrderDto.setRemarks(rs.getString("REMARKS"));
				   groupServiceOrderDto.setProdGroupTypeName(rs.getString("PROD_GROUP_TYPE_NAME"));
				   groupServiceOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				   groupServiceOrderDto.setProdInstGroupId(LongUtils.valueOf(rs.getObject("PROD_INST_GROUP_ID")));
				   groupServiceOrderDto.setMainServiceOrderId(LongUtils.valueOf(rs.getObject("MAIN_SERVICE_ORDER_ID")));
				   groupServiceOrderDto.setOrderNum(LongUtils.valueOf(rs.getObject("ORDER_NUM")));
				   groupServiceOrderDto.setSynchFlag(rs.getString("SYNCH_FLAG"));
			   }
		   }
		   finally {
			   this.cleanUp(con, null, ps, rs);
			   }
		
		return groupServiceOrderDto;
	}
}
