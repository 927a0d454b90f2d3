package com.welvitor.iom.order.dao.orderquery;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.LongUtils;
import com.welvitor.bs.common.Param;
import com.welvitor.iom.order.dto.CustOrderNoByteDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderPageDto;
import com.welvitor.iom.order.dto.QryConditionDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.order.dto.SoSlaDto;
import com.welvitor.iom.product.dto.AccessDto;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * 工单查询DAO实现.
 */
public class OrderQueryDAOImpl extends AbstractDAOImpl implements OrderQueryDAO {

    private HashMap timeUnitHm;
    private HashMap classUrlHm;
    private HashMap orderStateHm;
    private HashMap orderPriorityHm;
    private HashMap orderTypeHm;
    private HashMap custTypeHm;
    private HashMap custGradeHm;


    public AccessDto[] queryOrderAccessArea(Long id)
        throws SQLException {
        Collection collAccess = new ArrayList();

        StringBuffer sb = new StringBuffer(
            "SELECT D.AREA_ID,D.AREA_NAME,E.AREA_ID Z_AREA_ID,E.AREA_NAME Z_AREA_NAME FROM OM_SO_ACCESS A ");
        sb.append("LEFT JOIN PM_ACCESS B ON A.ACCESS_ID =B.ID ");
        sb.append("LEFT JOIN PM_ACCESS C ON A.Z_ACCESS_ID =C.ID ");
        sb.append("LEFT JOIN UOS_AREA D ON B.AREA_ID =D.AREA_ID ");
        sb.append("LEFT JOIN UOS_AREA E ON C.AREA_ID =E.AREA_ID ");
        sb.append("WHERE A.SERVICE_ORDER_ID = ?");

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int i = 1;

        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sb.toString());
            ps.setLong(i++, id.longValue());
            rs = ps.executeQuery();

            if (rs.next()) {
                AccessDto access = new AccessDto();
                access.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID"))); //areaId
                access.setAreaName(rs.getString("AREA_NAME")); //areaName
                collAccess.add(access);
				if (LongUtils.valueOf(rs.getObject("Z_AREA_ID")) != null) {
                	access = new AccessDto();
                	access.setAreaId(LongUtils.valueOf(rs.getObject("Z_AREA_ID")));
                	access.setAreaName(rs.getString("Z_AREA_NAME"));
                	collAccess.add(access);
				}
            }
        } finally {
            cleanUp(conn, null, ps, rs);
        }

		return (AccessDto[]) collAccess.toArray(new AccessDto[0]);
    } 
     

    /**
     * 通过父工单ID查询子工单信息
     * 
     * @param parentOrgId 父工单ID
     * @return 查询到的子工单集合
     * @throws RequiredException 
     * @throws SystemException 
     * @throws SQLException 
     */
    public OrderDto[] queryOrderByParentOrgId(long parentOrgId)
        throws RequiredException, SystemException, SQLException {
        
        queryDomainTables();
    	    	
		StringBuffer selectSql = null;
        // 其中【OO】：OM_ORDER(工单表)，【OSO】：OM_SERVICE_ORDER(服务工单表)，【OSS】：OM_SO_SLA(服务工单SLA表)，【OSP】：OM_SO_PARTY(服务工单执行方表),
		// 【OCO】：OM_CUST_ORDER(客户工单表),【UA】：UOS_AREA(地区表),【PS】:PM_SERVICE(服务表),【PCM】:PM_CUST_MANAGER(用户经理表)
        selectSql = new StringBuffer(
                "SELECT  OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,"
                        + " OO.ORDER_CLASS,OO.ORDER_TITLE,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,"
                        + " OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,"
                        + " OCO.CUST_SO_NUM,OCO.CUST_ORDER_CODE,PCM.NAME MANAGER_NAME,OCO.ACCEPT_STAFF_NAME,UA.AREA_NAME,UA.CODE,PS.NAME SERVICE_NAME,"
                        + " OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.LIMIT_VALUE,OO.ALERT_VALUE,"
                        + " OO.STATE_DATE,OO.ALERT_DATE,OO.CREATE_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.SERVICE_ID,OO.TIME_UNIT,OO.PROCESSINSTANCEID,OO.FINISH_DATE,OSP.PARTY_NAME ");
               selectSql.append(" FROM OM_ORDER OO ")
                    .append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ")
					.append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ")
					.append(" LEFT JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
					.append(" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ")
		            .append(" LEFT JOIN OM_SO_PARTY OSP ON OO.ID=OSP.SERVICE_ORDER_ID AND OSP.ROLE_TYPE='1'")
					.append(" LEFT JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ")
					.append(" LEFT JOIN PM_CUST_MANAGER PCM ON OCO.CUST_MANAGER_ID = PCM.ID ");

        selectSql.append(" WHERE OO.PARENT_ORD_ID =").append(parentOrgId);

        selectSql.append(" ORDER BY OO.ID");
        
        String sql = selectSql.toString();

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Collection collOrders = null;
  
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            collOrders = new ArrayList();
            OrderDto order = null;
            while (rs.next()) {
                order = new OrderDto();
                order.setAcceptDate(rs.getTimestamp("ACCEPT_DATE")); // acceptDate
                order.setId(LongUtils.valueOf(rs.getObject("ID"))); // id
                order.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
                order.setAreaName(rs.getString("AREA_NAME"));
                order.setOrderCode(rs.getString("ORDER_CODE")); // orderCode
                order.setOrderTitle(rs.getString("ORDER_TITLE")); // orderTitle

                order.setOrderType(rs.getString("ORDER_TYPE")); // orderType
                order.setOrderTypeName((String) orderTypeHm.get(rs
                        .getString("ORDER_TYPE")));

                order.setServiceName(rs.getString("SERVICE_NAME")); // serviceName
                order.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));  

                order.setOrderState(rs.getString("ORDER_STATE")); // orderState
                order.setOrderStateName((String) orderStateHm.get(rs
                        .getString("ORDER_STATE"))); // orderState

                order
                        .setOrderPriorityName((String) orderPriorityHm.get(rs
                                .getString("ORDER_PRIORITY"))); // orderPriority

                order.setAlertDate(rs.getTimestamp("ALERT_DATE"));
                
                order.setOrderClass(rs.getString("ORDER_CLASS")); // 工单类型
                order.setOrderClassUrl((String) classUrlHm.get(rs
                                .getString("ORDER_CLASS")));
                order.setLimitDate(rs.getTimestamp("LIMIT_DATE")); // limitDate
                order.setStateDate(rs.getTimestamp("STATE_DATE")); // stateDate
                order.setFinishDate(rs.getTimestamp("FINISH_DATE")); // finishDate 

                SoSlaDto soSla = new SoSlaDto();
                soSla.setMaintenanceGradeName(rs.getString("MAINTENANCE_GRADE")); // maintenanceGrade
                soSla.setNetworkGradeName(rs.getString("NETWORK_GRADE")); // networkGrade
                soSla.setServiceGradeName(rs.getString("SERVICE_GRADE")); // serviceGrade

                CustOrderNoByteDto custOrder = new CustOrderNoByteDto();
                custOrder.setCustOrderCode(rs.getString("CUST_ORDER_CODE")); // custOrderCode

                ServiceOrderDto serviceOrder = new ServiceOrderDto();
                String custTypeName = (String) custTypeHm.get(rs
                        .getString("CUST_TYPE"));
                serviceOrder.setCustTypeName(custTypeName); // custTypeName    		
                				
                serviceOrder.setAccNbr(rs.getString("ACC_NBR")); // accNbr
                serviceOrder.setCrmSoId(rs.getString("CRM_SO_ID")); // crmSoId
                
                order.setServiceOrderDto(serviceOrder);
                order.setTimeUnitName((String) timeUnitHm.get(rs
                        .getString("TIME_UNIT")));
                order.setTimeUnit(rs.getString("TIME_UNIT"));
                order.setOrderState(rs.getString("ORDER_STATE"));
                order.setLimitValue(LongUtils.valueOf(rs
                        .getObject("LIMIT_VALUE"))); // limitValue
                order.setAlertValue(LongUtils.valueOf(rs
                        .getObject("ALERT_VALUE"))); // alertValue
                
                order.setProcessinstanceid(LongUtils.valueOf(rs
                        .getObject("PROCESSINSTANCEID")));     
                
                order.setCreateDate(rs.getTimestamp("CREATE_DATE"));// createDate

                setWholeLeftTime(order);
                serviceOrder.setSoSlaDto(soSla);
                order.setCustOrderNoByteDto(custOrder);
                order.setPartyName(rs.getString("PARTY_NAME"));
                order.setCustGrade((String) custGradeHm.get(rs.getString("CUST_GRADE_ID")));
                order.setCustManagerName(rs.getString("MANAGER_NAME"));
                order.setAcceptStaff(rs.getString("ACCEPT_STAFF_NAME"));
                collOrders.add(order);
            }
             
        } finally {
            cleanUp(conn, null, ps, rs);
        }
        return (OrderDto[]) ((ArrayList) collOrders).toArray(new OrderDto[0]);
    }

    /**
     * 查询工单流转路径
     * 
     * @param orderId 工单ID
     * @throws SQLException
     */
    public String getflowPath(long orderId) throws SQLException {
        String flowpath = null;
        Connection conn = null;
        CallableStatement cs = null;
        try {
            conn = this.getConnection();
            cs = conn.prepareCall("{ call getflowpath(?,?) }");
            cs.setLong(1, orderId);
            cs.registerOutParameter(2, Types.VARCHAR);
            cs.execute();
            flowpath = cs.getString(2);
        } finally {
            cleanUp(conn, cs, null, null);
        }
        return flowpath;
    }

    /**
     * 查询到期需要自动生效的工单.
     * 
     * @return 要自动生效的工单id.
     * @throws SQLException
     */
    public Long[] queryactiveOrder() throws SQLException {
        Collection collOrders = new ArrayList();

        StringBuffer sb = new StringBuffer(
                "select a.ID  from om_order a, om_suspend_base_order b  ");
        sb.append(" where a.id = b.order_id  ").append(
                " and a.order_state in ('10P', '1BP') ").append(
                " and b.auto_active_limit < sysdate ");

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sb.toString());
            rs = ps.executeQuery();

            while (rs.next()) {
                collOrders.add(new Long(rs.getLong("ID")));
            }
        } finally {
            cleanUp(conn, null, ps, rs);
        }

        return (Long[]) collOrders.toArray(new Long[0]);
    }

    private String getSql(Param[] params) {
        StringBuffer sb_head = new StringBuffer(" UNION ");
        sb_head
                .append("SELECT DISTINCT ORCO.ID,ORCO.RES_MODIFY,ORCO.RETURN_REASON_ID,ORCO.RES_MODIFY_REASON,ORCO.START_ORG,ORCO.START_STAFF,ORCO.CONFIRM_ORG,ORCO.CONFIRM_STAFF,ORCO.IS_OK,")
                .append("ORCO.COMMENTS,ORCO.CREATE_DATE,ORCO.STATE,ORM.RES_MODIFY_NAME,URR.RETURN_REASON_NAME,ORCO.START_STAFF_NAME,ORCO.CONFIRM_STAFF_NAME,ORCO.START_ORG_NAME,ORCO.CONFIRM_ORG_NAME,UA.AREA_NAME,PS.NAME SERVICE_NAME,OO.ORDER_CODE,OO.ORDER_TITLE,PN.ACC_NBR ACCNBR ")
                .append("FROM OM_RES_CHANGE_ORDER ORCO  ")
                .append("JOIN OM_ORDER OO ON ORCO.ID=OO.ID  ")
                .append("JOIN UOS_AREA UA ON UA.AREA_ID=OO.AREA_ID  ")
                .append("JOIN PM_SERVICE PS ON PS.ID=OO.SERVICE_ID  ")
                .append(
                        "JOIN OM_RES_MODIFY ORM ON ORM.RES_MODIFY=ORCO.RES_MODIFY  ")
                .append(
                        "JOIN UOS_RETURN_REASON URR ON URR.ID=ORCO.RETURN_REASON_ID ")
                .append(
                        "JOIN OM_RCO_SUB ORS ON ORS.RES_CHANGE_ORDER_ID=ORCO.ID  ")
                .append(
                        "JOIN PM_INDEP_PROD_INST_NBR PIN ON PIN.INDEP_PROD_INST_ID=ORS.INDEP_PROD_INST_ID AND PIN.STATE='10A' ")
                .append("JOIN PM_NBR PN ON PN.ID=PIN.NBR_ID ").append(
                        "WHERE OO.AREA_ID IN (").append(
                        Param.findParam(params, "AREA_IDS").getParamValues()[0]
                                + ") ");
        if (Param.findParam(params, "STATES").getParamValues()[0] != null
                && !Param.findParam(params, "STATES").getParamValues()[0].trim()
                        .equals("")) {
            sb_head
                    .append(" AND ORCO.STATE IN ('")
                    .append(
                            Param.findParam(params, "STATES").getParamValues()[0]
                                    + "')");
        }
        if (Param.findParam(params, "START_STAFF_NAME").getParamValues()[0] != null
                && !Param.findParam(params, "START_STAFF_NAME")
                        .getParamValues()[0].trim().equals("")) {
            sb_head
                    .append(" AND ORCO.START_STAFF LIKE '%")
                    .append(
                            Param.findParam(params, "START_STAFF_NAME")
                                    .getParamValues()[0] + "%'");
        }
        if (Param.findParam(params, "START_ORG_NAME").getParamValues()[0] != null
                && !Param.findParam(params, "START_ORG_NAME").getParamValues()[0]
                        .trim().equals("")) {
            sb_head
                    .append(" AND ORCO.START_ORG LIKE '%")
                    .append(
                            Param
                                    .findParam(params, "START_ORG_NAME")
                                    .getParamValues()[0]
                                    + "%'");
        }
        if (Param.findParam(params, "CONFIRM_STAFF_NAME").getParamValues()[0] != null
                && !Param.findParam(params, "CONFIRM_STAFF_NAME")
                        .getParamValues()[0].trim().equals("")) {
            sb_head
                    .append(" AND ORCO.CONFIRM_STAFF LIKE '%")
                    .append(
                            Param.findParam(params, "CONFIRM_STAFF_NAME")
                                    .getParamValues()[0] + "%'");
        }
        if (Param.findParam(params, "CONFIRM_ORG_NAME").getParamValues()[0] != null
                && !Param.findParam(params, "CONFIRM_ORG_NAME")
                        .getParamValues()[0].trim().equals("")) {
            sb_head
                    .append(" AND ORCO.CONFIRM_ORG LIKE '%")
                    .append(
                            Param.findParam(params, "CONFIRM_ORG_NAME")
                                    .getParamValues()[0] + "%'");
        }
        if (Param.findParam(params, "RES_MODIFY_REASON").getParamValues()[0] != null
                && !Param.findParam(params, "RES_MODIFY_REASON")
                        .getParamValues()[0].trim().equals("")) {
            sb_head
                    .append(" AND ORCO.RES_MODIFY_REASON LIKE '%")
                    .append(
                            Param.findParam(params, "RES_MODIFY_REASON")
                                    .getParamValues()[0] + "%'");
        }
        if (Param.findParam(params, "RES_CHG_ORDER_CODE").getParamValues()[0] != null
                && !Param.findParam(params, "RES_CHG_ORDER_CODE")
                        .getParamValues()[0].trim().equals("")) {
            sb_head
                    .append(" AND OO.ORDER_CODE LIKE '%")
                    .append(
                            Param.findParam(params, "RES_CHG_ORDER_CODE")
                                    .getParamValues()[0] + "%'");
        }
        if (Param.findParam(params, "RES_CHG_ORDER_TITLE").getParamValues()[0] != null
                && !Param.findParam(params, "RES_CHG_ORDER_TITLE")
                        .getParamValues()[0].trim().equals("")) {
            sb_head
                    .append(" AND OO.ORDER_TITLE LIKE '%")
                    .append(
                            Param.findParam(params, "RES_CHG_ORDER_TITLE")
                                    .getParamValues()[0] + "%'");
        }
        if (Param.findParam(params, "RETURN_REASON_IDS").getParamValues()[0] != null
                && !Param.findParam(params, "RETURN_REASON_IDS")
                        .getParamValues()[0].trim().equals("")) {
            sb_head
                    .append(" AND URR.ID IN (")
                    .append(
                            Param.findParam(params, "RETURN_REASON_IDS")
                                    .getParamValues()[0] + ")");
        }
        if (Param.findParam(params, "RES_MODIFYS").getParamValues()[0] != null
                && !Param.findParam(params, "RES_MODIFYS").getParamValues()[0]
                        .trim().equals("")) {
            sb_head
                    .append(" AND ORCO.RES_MODIFY IN (")
                    .append(
                            Param.findParam(params, "RES_MODIFYS")
                                    .getParamValues()[0] + ")");
        }
        if (Param.findParam(params, "ISOK").getParamValues()[0] != null
                && !Param.findParam(params, "ISOK").getParamValues()[0].trim()
                        .equals("")) {
            sb_head
                    .append(" AND ORCO.IS_OK IN ('")
                    .append(
                            Param.findParam(params, "ISOK").getParamValues()[0]
                                    + "')");
        }
        if (Param.findParam(params, "START_DATE").getParamValues()[0] != null
                && !Param.findParam(params, "START_DATE").getParamValues()[0].trim()
                        .equals("")) {
            sb_head.append(" AND ORCO.CREATE_DATE >= ?");
        }
        if (Param.findParam(params, "END_DATE").getParamValues()[0] != null
                && !Param.findParam(params, "END_DATE").getParamValues()[0]
                        .trim().equals("")) {
            sb_head.append(" AND ORCO.CREATE_DATE <= ?");
        }
        if (Param.findParam(params, "ACC_NBR").getParamValues()[0] != null
                && !Param.findParam(params, "ACC_NBR").getParamValues()[0]
                        .trim().equals("")) {
            sb_head
                    .append(" AND PN.ACC_NBR LIKE '%")
                    .append(
                            Param.findParam(params, "ACC_NBR").getParamValues()[0]
                                    + "%'");
        }
        return sb_head.toString();
    }

    public String queryOrderSFName(Long orderId) throws SQLException {
        StringBuffer sb = new StringBuffer(
                "SELECT B.NAME FROM OM_ORDER A");
        sb
                .append(
                        " LEFT JOIN UOS_WBISF_ID B ON A.PROCESSINSTANCEID =B.UOS_ID AND B.TYPE =1")
                .append(" WHERE A.ID=?");
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String sfName = null;
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sb.toString());
            ps.setLong(1, orderId.longValue());
            rs = ps.executeQuery();
            if (rs.next()) {
                sfName = rs.getString("NAME");
            }
        } finally {
            cleanUp(conn, null, ps, rs);
        }
        return sfName;
    }

    /**
     * 通过工单编号查询工单信息.
     * 
     * @param orderCode 工单编号
     * @return OrderDto 工单信息
     * @throws SQLException
     */
    public OrderDto qryOrderDtoByOrderCode(String orderCode)
            throws SQLException {
        String sql = "select a.id,a.order_code,b.order_class,b.order_class_url from OM_ORDER a left join OM_ORDER_CLASS b on a.order_class = b.order_class where a.order_code = ?";

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        OrderDto objOrderDto = null;
        try {
            conn = this.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, orderCode);
            rs = ps.executeQuery();

            if (rs.next()) {
                objOrderDto = new OrderDto();
                objOrderDto.setId(new Long(rs.getLong("id")));
                objOrderDto.setOrderCode(rs.getString("order_code"));
                
                objOrderDto.setOrderClass(rs.getString("order_class")); 
                objOrderDto.setOrderClassUrl(rs.getString("order_class_url")); 
           }
        } finally {
            cleanUp(conn, null, ps, rs);
        }
        return objOrderDto;
    }

	/**
	 * 按条件查询待通知的工单.
	 *  
	 * @param oqc
	 * @param pageIndex
	 * @param pageSize
	 * @return OrderPageDto
	 * @throws SQLException
	 * @throws SystemException
	 * @throws RequiredException
	 */
	public OrderPageDto queryWaitOrderInformByCond(QryConditionDto oqc,
			int pageIndex, int pageSize) throws SQLException, SystemException,
			RequiredException {
		return (OrderPageDto)
		queryWaitOrderInformByCondEx_(createWaitOrderInformQuerySQL(oqc),oqc,pageIndex,pageSize);
	}
	
    private String createWaitOrderInformQuerySQL(QryConditionDto oqc){
    	StringBuffer selectSql = new StringBuffer(
        "SELECT  OO.ID, OO.ORDER_CODE, OSBO.INFORM_DATE, OSBO.INFORM_CONTENT, "
       		+" OO.AREA_ID, OO.ORDER_STATE, OO.ORDER_TYPE, OO.TIME_UNIT, "
       		+"  OO.ORDER_PRIORITY, OO.ORDER_CLASS,OO.ORDER_TITLE, "
       		+" OSO.ACC_NBR, OOKI.EXCH_NAME, UA.AREA_NAME, "
       		+" OO.ALERT_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE, OO.CREATE_DATE, "
       		+" OSBO.WORK_ORDER_ID,OSBO.ID SUSPEND_ORDER_ID, OO.LIMIT_VALUE, "  
       		+" OSBO.RETURN_REASON_ID,OSBO.RETURN_REASON_REMARKS, " 
       		+" URR.REASON_TYPE,URR.RETURN_REASON_NAME, " 
       		+" OOKI.CONTACT_NAME, OOKI.CONTACT_NBR, OOKI.ADDR_NAME ");

	    selectSql.append(" FROM OM_ORDER OO ")
			.append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ")
			.append(" LEFT JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
			.append(" LEFT JOIN OM_ORDER_KEY_INFO OOKI ON OOKI.ID = OO.ID")
			.append(
					" JOIN OM_SUSPEND_BASE_ORDER OSBO ON (OSBO.ORDER_ID=OO.ID AND OSBO.STATE='10A')")
			.append(" JOIN UOS_RETURN_REASON URR ON URR.ID = OSBO.RETURN_REASON_ID ");

	    selectSql.append(getWhereStr(oqc));
	    return selectSql.toString();
	}


}
