package com.welvitor.iom.order.dao.orderquery;

import com.zterc.uos.UOSException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.datacommon.ToolQuery;
import com.welvitor.iom.order.dto.CustOrderDto;
import com.welvitor.iom.order.dto.GroupOrderRelaDto;
import com.welvitor.iom.order.dto.GroupServiceOrderDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderErrorDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

/**
 * Read-only queries over the order tables. Every query method opens its own connection, statement
 * and result set and releases all three in a finally block, so an SQLException from any step still
 * returns the connection.
 */
public class OrderQueryDAOImpl extends AbstractDAOImpl implements OrderQueryDAO {
  /**
   * Localized labels for SYNCH_FLAG, read once at class load from the inherited message resources.
   * Only the value "1" maps to RES_YES. Null or any other value maps to RES_NO.
   */
  private static String RES_YES = OrderQueryDAOImpl.messageRes.getString("ORDER_MSG_YES");

  private static String RES_NO = OrderQueryDAOImpl.messageRes.getString("ORDER_MSG_NO");

  private HashMap custTypeHm;

  private HashMap orderStateHm;

  private HashMap orderPriorityHm;

  private HashMap orderTypeHm;

  private HashMap timeUnitHm;

  private HashMap reasonTypeHm;

  private HashMap classUrlHm;

  private HashMap custGradeHm;

  private Date todayTime;

  @Override
  public GroupServiceOrderDto queryGroupServiceOrderByOrderId(Long serviceOrderId)
    throws SQLException {
	  GroupServiceOrderDto groupServiceOrderDto = new GroupServiceOrderDto();


    StringBuffer sql = new StringBuffer();
    // B and C are inner joins, so a group whose PROD_GROUP_TYPE has no row in PM_PROD_GROUP_TYPE
    // is silently dropped. D is a left join, so ORDER_CODE is null when the main service order has
    // no OM_ORDER row.
    sql.append("SELECT A.ID, A.GROUP_ORDER_CODE, A.MAIN_SERVICE_ORDER_ID, A.PROD_INST_GROUP_ID, A.PRIMARY_PROD_INST_ID,")
       .append("A.PROD_GROUP_TYPE, A.REMARKS, A.ORDER_NUM, A.SYNCH_FLAG, B.PROD_GROUP_TYPE_NAME,D.ORDER_CODE")
       .append(",A.CHANGE_NUM")
       .append(" FROM OM_GROUP_SERVICE_ORDER A")
       .append(" JOIN PM_PROD_GROUP_TYPE B ON A.PROD_GROUP_TYPE = B.PROD_GROUP_TYPE")
       .append(" LEFT JOIN OM_ORDER D ON A.MAIN_SERVICE_ORDER_ID = D.ID")
       .append(" JOIN OM_GROUP_ORDER_RELA C ON A.ID = C.GROUP_SERVICE_ORDER_ID")
       .append(" WHERE C.SERVICE_ORDER_ID = ?  ");

    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;

    try {
      conn = getConnection();
      pstmt = conn.prepareStatement(sql.toString());
      // serviceOrderId must not be null, because unboxing a null Long throws NullPointerException
      // before the query runs.
      pstmt.setLong(1, serviceOrderId.longValue());
      rs = pstmt.executeQuery();

      while (rs.next()) {
    	  groupServiceOrderDto.setGroupOrderCode(rs.getString("GROUP_ORDER_CODE"));
    	  groupServiceOrderDto.setProdGroupType(rs.getString("PROD_GROUP_TYPE"));
    	  groupServiceOrderDto.setRemarks(rs.getString("REMARKS"));
    	  groupServiceOrderDto.setProdGroupTypeName(rs.getString("PROD_GROUP_TYPE_NAME"));
    	  groupServiceOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
    	  groupServiceOrderDto.setProdInstGroupId(LongUtils.valueOf(rs.getObject("PROD_INST_GROUP_ID")));
    	  groupServiceOrderDto.setPrimaryProdInstId(LongUtils.valueOf(rs.getObject("PRIMARY_PROD_INST_ID")));
    	  groupServiceOrderDto.setMainServiceOrderId(LongUtils.valueOf(rs.getObject("MAIN_SERVICE_ORDER_ID")));
    	  groupServiceOrderDto.setMainServiceOrderCode(rs.getString("ORDER_CODE"));
    	  groupServiceOrderDto.setOrderNum(LongUtils.valueOf(rs.getObject("ORDER_NUM")));
    	  groupServiceOrderDto.setChangeNum(LongUtils.valueOf(rs.getObject("CHANGE_NUM")));

        // The label is compared to the string "1", so a numeric column is read through getString.
        // A value such as "01" or " 1" would map to RES_NO.
        if ("1".equals(rs.getString("SYNCH_FLAG")))
        {
        	groupServiceOrderDto.setSynchFlag(RES_YES);
        }
        else
        {
        	groupServiceOrderDto.setSynchFlag(RES_NO);
        }
      }
    }
    finally {
      cleanUp(conn, null, pstmt, rs);
    }

    return groupServiceOrderDto;
  }

  @Override
  public GroupServiceOrderDto[] queryGroupByOrderId(Long serviceOrderId) throws SQLException {
    GroupServiceOrderDto[] groupServiceOrderDtos = null;

    StringBuffer sql = new StringBuffer();

    sql.append("SELECT A.ID, A.GROUP_ORDER_CODE, A.MAIN_SERVICE_ORDER_ID, A.PROD_INST_GROUP_ID, A.PRIMARY_PROD_INST_ID,")
       .append("A.PROD_GROUP_TYPE, A.REMARKS, A.ORDER_NUM, A.SYNCH_FLAG, B.PROD_GROUP_TYPE_NAME,D.ORDER_CODE")
       .append(",A.CHANGE_NUM")
       .append(" FROM OM_GROUP_SERVICE_ORDER A")
       .append(" JOIN PM_PROD_GROUP_TYPE B ON A.PROD_GROUP_TYPE = B.PROD_GROUP_TYPE")
       .append(" LEFT JOIN OM_ORDER D ON A.MAIN_SERVICE_ORDER_ID = D.ID")
       .append(" JOIN OM_GROUP_ORDER_RELA C ON A.ID = C.GROUP_SERVICE_ORDER_ID")
       .append(" WHERE C.SERVICE_ORDER_ID = ?");

    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    Collection collection = new ArrayList();
    try
    {
      conn = getConnection();
      pstmt = conn.prepareStatement(sql.toString());
      pstmt.setLong(1, serviceOrderId.longValue());
      rs = pstmt.executeQuery();

      // A fresh DTO is built for each row, unlike the single-object variant above, so every group
      // keeps its own values.
      while (rs.next()) {
    	 GroupServiceOrderDto groupServiceOrderDto = new GroupServiceOrderDto();
    	 groupServiceOrderDto.setGroupOrderCode(rs.getString("GROUP_ORDER_CODE"));
    	 groupServiceOrderDto.setProdGroupType(rs.getString("PROD_GROUP_TYPE"));
    	 groupServiceOrderDto.setRemarks(rs.getString("REMARKS"));
    	 groupServiceOrderDto.setProdGroupTypeName(rs.getString("PROD_GROUP_TYPE_NAME"));
    	 groupServiceOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
    	 groupServiceOrderDto.setProdInstGroupId(LongUtils.valueOf(rs.getObject("PROD_INST_GROUP_ID")));
    	 groupServiceOrderDto.setPrimaryProdInstId(LongUtils.valueOf(rs.getObject("PRIMARY_PROD_INST_ID")));
    	 groupServiceOrderDto.setMainServiceOrderId(LongUtils.valueOf(rs.getObject("MAIN_SERVICE_ORDER_ID")));
    	 groupServiceOrderDto.setMainServiceOrderCode(rs.getString("ORDER_CODE"));
    	 groupServiceOrderDto.setOrderNum(LongUtils.valueOf(rs.getObject("ORDER_NUM")));
    	 groupServiceOrderDto.setChangeNum(LongUtils.valueOf(rs.getObject("CHANGE_NUM")));
        if ("1".equals(rs.getString("SYNCH_FLAG")))
        {
        	groupServiceOrderDto.setSynchFlag(RES_YES);
        }
        else
        {
        	groupServiceOrderDto.setSynchFlag(RES_NO);
        }
        collection.add(groupServiceOrderDto);
      }
    }
    finally {
      cleanUp(conn, null, pstmt, rs);
    }
    groupServiceOrderDtos = (GroupServiceOrderDto[])collection.toArray(new GroupServiceOrderDto[0]);

    return groupServiceOrderDtos;
  }

  @Override
  public GroupOrderRelaDto[] queryGroupOrderRela(Long groupServiceOrderId) throws SQLException {
    Collection collection = new ArrayList();

    StringBuffer sql = new StringBuffer();

    sql.append("SELECT SERVICE_ORDER_ID, GROUP_SERVICE_ORDER_ID, MAIN_FLAG")
       .append(" FROM OM_GROUP_ORDER_RELA WHERE GROUP_SERVICE_ORDER_ID =?");

    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    GroupOrderRelaDto groupOrderRelaDto = null;
    try
    {
      conn = getConnection();
      pstmt = conn.prepareStatement(sql.toString());
      pstmt.setLong(1, groupServiceOrderId.longValue());
      rs = pstmt.executeQuery();

      while (rs.next()) {
    	  groupOrderRelaDto = new GroupOrderRelaDto();
    	  groupOrderRelaDto.setGroupServiceOrderId(LongUtils.valueOf(rs.getObject("GROUP_SERVICE_ORDER_ID")));
    	  groupOrderRelaDto.setServiceOrderId(LongUtils.valueOf(rs.getObject("SERVICE_ORDER_ID")));
    	  groupOrderRelaDto.setMainFlag(rs.getString("MAIN_FLAG"));
        collection.add(groupOrderRelaDto);
      }
    }
    finally {
      cleanUp(conn, null, pstmt, rs);
    }

    return (GroupOrderRelaDto[])collection.toArray(new GroupOrderRelaDto[0]);
  }

  @Override
  public GroupOrderRelaDto queryGroupOrderRelaByOrderId(Long orderId) throws SQLException {
    StringBuffer sql = new StringBuffer();

    sql.append("SELECT SERVICE_ORDER_ID, GROUP_SERVICE_ORDER_ID, MAIN_FLAG")
    .append(" FROM OM_GROUP_ORDER_RELA WHERE SERVICE_ORDER_ID =?");

    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    GroupOrderRelaDto groupOrderRelaDto = null;

    try
    {
    	conn = getConnection();
    	pstmt = conn.prepareStatement(sql.toString());
    	pstmt.setLong(1, orderId.longValue());
    	rs = pstmt.executeQuery();

    	while (rs.next()) {
    		groupOrderRelaDto = new GroupOrderRelaDto();
    		groupOrderRelaDto.setGroupServiceOrderId(LongUtils.valueOf(rs.getObject("GROUP_SERVICE_ORDER_ID")));
    		groupOrderRelaDto.setServiceOrderId(LongUtils.valueOf(rs.getObject("SERVICE_ORDER_ID")));
    		groupOrderRelaDto.setMainFlag(rs.getString("MAIN_FLAG"));
    	}
    }
    finally {
    	cleanUp(conn, null, pstmt, rs);
    }

    return  groupOrderRelaDto ;
  }

  /**
   * True only when at least one matching row has NEED_CHARGE_FLAG exactly "Y". A missing order, a
   * null flag, or a lowercase "y" all give false.
   */
  public boolean isOrderCharge(Long serviceOrderId) throws SQLException {
	  boolean flag = false;

	  StringBuffer sql = new StringBuffer();

	  sql.append("SELECT NEED_CHARGE_FLAG FROM OM_SERVICE_ORDER");

	  sql.append("  WHERE ID=? ");

	  Connection conn = null;
	  PreparedStatement pstmt = null;
	  ResultSet rs = null;
	  try
	  {
		  conn = getConnection();
		  pstmt = conn.prepareStatement(sql.toString());
		  pstmt.setLong(1, serviceOrderId.longValue());
		  rs = pstmt.executeQuery();

		  while (rs.next()) {
			  if ("Y".equals(rs.getString("NEED_CHARGE_FLAG"))) {
				  flag = true;
			  }

		  }

	  }
	  finally
	  {
		  cleanUp(conn, null, pstmt, rs);
	  }

	  return flag;
  }

  /**
   * Always returns a non-null DTO. When the service order or its customer order is missing, every
   * field is left unset, so callers cannot tell "not found" from an empty row by null alone.
   */
  public CustOrderDto queryCustOrder(Long serviceOrderId)
    throws SQLException
  {
    CustOrderDto custOrderDto = new CustOrderDto();
    StringBuffer sql = new StringBuffer();

    // PB_SYSTEM is a left join, so an unknown SOURCE_SYSTEM still returns the order.
    // OUT_SYSTEM_NAME is selected but never copied into the DTO.
    sql.append("SELECT A.ID, A.CUST_ORDER_CODE, A.CREATE_DATE, A.SOURCE_SYSTEM, A.STATE, A.STATE_DATE, A.CUST_ID,  ")

       .append(" A.CUST_SO_NUM, A.CURRENT_SO_NUM, B.OUT_SYSTEM_NAME, A.ORDER_XML_ID ")
       .append(",A.ACCEPT_STAFF_NAME,A.ORG_NAME,A.REVISION")
       .append(" FROM OM_CUST_ORDER A ")
       .append(" LEFT JOIN PB_SYSTEM B ON A.SOURCE_SYSTEM=B.OUT_SYSTEM ")
       .append(" JOIN OM_SERVICE_ORDER C ON A.ID= C.CUST_ORDER_ID ")
       .append(" WHERE C.ID =?");

    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try
    {
      conn = getConnection();
      pstmt = conn.prepareStatement(sql.toString());
      pstmt.setLong(1, serviceOrderId.longValue());
      rs = pstmt.executeQuery();
      while (rs.next()) {
        // Each nullable numeric column passes through LongUtils.valueOf on the raw object, rather
        // than ResultSet.getLong, which would turn SQL NULL into 0.
        custOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
        custOrderDto.setCurrentSoNum(LongUtils.valueOf(rs.getObject("CURRENT_SO_NUM")));
        custOrderDto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
        custOrderDto.setCustSoNum(LongUtils.valueOf(rs.getObject("CUST_SO_NUM")));
        custOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
        custOrderDto.setSourceSystem(rs.getString("SOURCE_SYSTEM"));
        custOrderDto.setState(rs.getString("STATE"));
        custOrderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
        custOrderDto.setOrderXmlId(LongUtils.valueOf(rs.getObject("ORDER_XML_ID")));
        custOrderDto.setCustId(LongUtils.valueOf(rs.getObject("CUST_ID")));
        custOrderDto.setAcceptStaffName(rs.getString("ACCEPT_STAFF_NAME"));
        custOrderDto.setOrgName(rs.getString("ORG_NAME"));
        custOrderDto.setRevision(rs.getString("REVISION"));
      }
    }
    finally {
      cleanUp(conn, null, pstmt, rs);
    }

    return custOrderDto;
  }

  /**
   * Returns every customer order created from the same order XML. The result is an empty array
   * when none match.
   */
  public CustOrderDto[] queryCustOrderByXmlId(Long orderXmlId)
    throws SQLException
  {
    Collection collection = new ArrayList();

    StringBuffer sql = new StringBuffer();

    sql.append("SELECT CUST_ORDER_CODE,ID,ORDER_XML_ID ")
       .append("FROM OM_CUST_ORDER WHERE ORDER_XML_ID = ?");

    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    CustOrderDto custOrderDto = null;
    try
    {
      conn = getConnection();
      pstmt = conn.prepareStatement(sql.toString());
      pstmt.setLong(1, orderXmlId.longValue());
      rs = pstmt.executeQuery();

      while (rs.next()) {
        custOrderDto = new CustOrderDto();
        custOrderDto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
        custOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
        custOrderDto.setOrderXmlId(LongUtils.valueOf(rs.getObject("ORDER_XML_ID")));
        collection.add(custOrderDto);
      }
    }
    finally {
      cleanUp(conn, null, pstmt, rs);
    }

    return (CustOrderDto[])collection.toArray(new CustOrderDto[0]);
  }

  @Override
  public OrderDto[] queryOrderByCustOrderId(Long custOrderId) throws SQLException {
    Collection collection = new ArrayList();

    StringBuffer sql = new StringBuffer();
    // These are implicit inner joins across eight tables. An order is left out whenever any lookup
    // row is missing, for example an area, type, service, priority, customer type or order class.
    // The count returned can therefore be lower than the count of rows in OM_ORDER.
    sql.append("SELECT A.ID, A.ORDER_CODE, A.ORDER_PRIORITY, A.ORDER_STATE, A.ORDER_TYPE, A.ORDER_TITLE, A.FLOW_LIMIT_ID,")
       .append(" A.LIMIT_DATE, A.ALERT_DATE, A.LIMIT_VALUE, A.ALERT_VALUE, A.TIME_UNIT, A.ACCEPT_DATE,")
       .append(" A.CREATE_DATE, A.STATE, A.STATE_DATE, A.FINISH_DATE,")
       .append("A.COMMENTS, A.SERVICE_ID, A.EXECUTE_SYSTEM,")
       .append(" A.ORDER_CLASS, A.PROCESSINSTANCEID, A.AREA_ID, C.AREA_NAME, D.BASE_ORDER_TYPE_NAME,")
       .append(" E.NAME SERVICE_NAME, F.ORDER_PRIORITY_NAME, G.CUST_TYPE_NAME, B.CRM_SO_ID,H.ORDER_CLASS_URL")
       .append(" FROM OM_ORDER A, OM_SERVICE_ORDER B, UOS_AREA C, OM_ORDER_TYPE D, PM_SERVICE E,")
       .append(" OM_ORDER_PRIORITY F, PM_CUST_TYPE G,OM_ORDER_CLASS H")
       .append(" WHERE A.AREA_ID = C.AREA_ID AND A.ORDER_TYPE = D.BASE_ORDER_TYPE AND")
       .append(" A.SERVICE_ID = E.ID AND A.ORDER_PRIORITY = F.ORDER_PRIORITY AND B.CUST_TYPE = G.CUST_TYPE")
       .append(" AND A.ORDER_CLASS=H.ORDER_CLASS AND A.ID = B.ID AND B.CUST_ORDER_ID = ?");

    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    OrderDto orderDto = null;
    try
    {
      conn = getConnection();
      pstmt = conn.prepareStatement(sql.toString());
      pstmt.setLong(1, custOrderId.longValue());
      rs = pstmt.executeQuery();

      while (rs.next()) {
        orderDto = new OrderDto();
        orderDto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
        orderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));

        orderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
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
        orderDto.setOrderClassUrl(rs.getString("ORDER_CLASS_URL"));
        orderDto.setOrderType(rs.getString("ORDER_TYPE"));
        orderDto.setOrderTypeName(rs.getString("BASE_ORDER_TYPE_NAME"));
        orderDto.setOrderPriority(rs.getString("ORDER_PRIORITY"));
        orderDto.setOrderTitle(rs.getString("ORDER_TITLE"));
        orderDto.setOrderPriorityName(rs.getString("ORDER_PRIORITY_NAME"));
        orderDto.setOrderState(rs.getString("ORDER_STATE"));
        orderDto.setOrderCode(rs.getString("ORDER_CODE"));
        orderDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
        orderDto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
        orderDto.setServiceName(rs.getString("SERVICE_NAME"));
        orderDto.setTimeUnit(rs.getString("TIME_UNIT"));
        orderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
        orderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
        // A new ServiceOrderDto is built per row, so orders never share one nested object.
        ServiceOrderDto serviceOrderDto = new ServiceOrderDto();
        serviceOrderDto.setCustTypeName(rs.getString("CUST_TYPE_NAME"));
        serviceOrderDto.setCrmSoId(rs.getString("CRM_SO_ID"));
        orderDto.setServiceOrderDto(serviceOrderDto);
        collection.add(orderDto);
      }
    }
    finally {
      cleanUp(conn, null, pstmt, rs);
    }

    OrderDto[] orderDtos = (OrderDto[])collection.toArray(new OrderDto[0]);
    return orderDtos;
  }

  @Override
  public OrderErrorDto[] queryOrderError(Long orderId) throws SQLException {
    StringBuffer sql = new StringBuffer();

    sql.append("SELECT OOE.ID, OOE.ORDER_ID, OOE.ERROR_TITLE, OOE.ERROR_INFO, OOE.HANDLE_STAFF_ID,")
       .append(" OOE.CREATE_DATE, OOE.FINISH_DATE, OOE.ORDER_ERROR_STATE,US.STAFF_NAME")
       .append(" FROM OM_ORDER_ERROR OOE")
       .append(" LEFT JOIN UOS_STAFF US ON US.STAFF_ID = OOE.HANDLE_STAFF_ID")
       .append(" WHERE ORDER_ID =? ORDER BY ID");

    return queryOrderErrorEX_(sql, orderId);
  }

  /**
   * Runs any error query that binds exactly one long parameter at position 1. It reads the columns
   * ID, ORDER_ID, ERROR_TITLE, ERROR_INFO, HANDLE_STAFF_ID, CREATE_DATE, FINISH_DATE,
   * ORDER_ERROR_STATE and STAFF_NAME. A query that lacks any of these fails at getString or
   * getObject.
   */
  public OrderErrorDto[] queryOrderErrorEX_(StringBuffer sql, Long orderId)
    throws SQLException
  {
    Collection collection = new ArrayList();

    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;

    OrderErrorDto  orderErrorDto = null;
    try
    {
      conn = getConnection();
      pstmt = conn.prepareStatement(sql.toString());
      pstmt.setLong(1, orderId.longValue());
      rs = pstmt.executeQuery();

      while (rs.next()) {
    	  orderErrorDto = new OrderErrorDto();
    	  orderErrorDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
    	  orderErrorDto.setErrorInfo(rs.getString("ERROR_INFO"));
    	  orderErrorDto.setErrorTitle(rs.getString("ERROR_TITLE"));
    	  orderErrorDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
    	  orderErrorDto.setHandleStaffId(LongUtils.valueOf(rs.getObject("HANDLE_STAFF_ID")));
    	  orderErrorDto.setHandleStaffName(rs.getString("STAFF_NAME"));
    	  orderErrorDto.setId(LongUtils.valueOf(rs.getObject("ID")));
    	  orderErrorDto.setOrderErrorState(rs.getString("ORDER_ERROR_STATE"));
    	  orderErrorDto.setOrderId(LongUtils.valueOf(rs.getObject("ORDER_ID")));
    	  collection.add(orderErrorDto);
      }
    }
    finally {
      cleanUp(conn, null, pstmt, rs);
    }

    return (OrderErrorDto[])collection.toArray(new OrderErrorDto[0]);
  }

  /**
   * Reloads the domain code-to-name maps into instance fields. Because they are instance state,
   * concurrent callers sharing one DAO can see a partly refreshed set of maps.
   */
  public void queryDomainTables()
    throws SQLException
  {
    // The timestamp is set before the lookups, so it is updated even when a lookup later fails.
    this.todayTime = new Date();
    try
    {
      ToolQuery toolQuery = new ToolQuery();
      this.custTypeHm = toolQuery.qryDomainTableHm("PM_CUST_TYPE", "CUST_TYPE", "CUST_TYPE_NAME");
      this.orderStateHm = toolQuery.qryDomainTableHm("OM_ORDER_STATE", "ORDER_STATE", "ORDER_STATE_NAME");
      this.orderPriorityHm = toolQuery.qryDomainTableHm("OM_ORDER_PRIORITY", "ORDER_PRIORITY", "ORDER_PRIORITY_NAME");
      this.orderTypeHm = toolQuery.qryDomainTableHm("OM_ORDER_TYPE", "BASE_ORDER_TYPE", "BASE_ORDER_TYPE_NAME");
      this.timeUnitHm = toolQuery.qryDomainTableHm("PB_TIME_UNIT", "TIME_UNIT", "TIME_UNIT_NAME");
      this.reasonTypeHm = toolQuery.qryDomainTableHm("UOS_REASON_TYPE", "REASON_TYPE", "REASON_TYPE_NAME");
      this.classUrlHm = toolQuery.qryDomainTableHm("OM_ORDER_CLASS", "ORDER_CLASS", "ORDER_CLASS_URL");

      // Unlike the other maps, this one is keyed by the ID column and not by a code column.
      this.custGradeHm = toolQuery.qryDomainTableHm("PM_CUST_GRADE", "ID", "GRADE_NAME");
    }
    catch (UOSException e)
    {
      // UOSException is rethrown as SQLException to fit the declared signature. Only the message
      // is kept, and the original cause and stack trace are dropped.
      throw new SQLException(e.getMessage());
    }
  }
}
