package com.welvitor.iom.order.dao.orderquery;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderPageDto;
import com.welvitor.iom.order.dto.QryConditionDto;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * DAO for reading service orders from OM_ORDER joined with their service-order, customer-order,
 * area, service and SLA rows. Every query maps rows through getResultFromRs and releases its
 * connection, statement and result set in cleanUp, even when the query throws.
 */
public class OrderQueryDAOImpl extends AbstractDAOImpl implements OrderQueryDAO {

  /**
   * 根据客户订单编号获取服务订单
   *@param customerOrderCode 客户订单系统订单号
   *@return OrderDto[]
   */
  public OrderDto[] queryServiceOrderDtoByCustOrderCode(String customerOrderCode) throws SQLException {
    Collection orderV = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    queryDomainTables();
    StringBuffer sb = new StringBuffer("SELECT ");
    sb
      .append(
        "OO.ID,OO.ORDER_CODE,OO.ORDER_TITLE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.AREA_ID,")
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
      .append(" FROM OM_ORDER OO ")
      .append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ")
      .append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ")
      .append(" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
      .append(" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ")
      .append(" JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ");
    // Inner joins drop orders that lack an area, service, service-order or customer-order row. SLA
    // grades come from a left join and may be null.
    sb.append(" WHERE OCO.CUST_ORDER_CODE=?");
    logger.debug(sb.toString());
    try {
      conn = this.getConnection();
      pstmt = conn.prepareStatement(sb.toString());
      pstmt.setString(1, customerOrderCode);
      rs = pstmt.executeQuery();
      orderV = getResultFromRs(rs, null);
    } finally {
      this.cleanUp(conn, null, pstmt, rs);
    }

    return (OrderDto[]) orderV.toArray(new OrderDto[0]);

  }

  
  public OrderDto[] queryServiceOrderDtosByCond(QryConditionDto qryCondDto)
    throws SQLException {
    Collection orderV = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    queryDomainTables();
    // The optimizer hint makes the customer-order table lead the join order, since the conditions
    // built by getWhereStr usually filter from that side.
    StringBuffer sb = new StringBuffer("SELECT /*+  ordered all_rows leading(OCO) */ ");
     // Unlike the other queries, PM_SERVICE is left-joined here, so SERVICE_NAME may be null. The
     // customer order code comes from OM_ORDER_KEY_INFO, not from OM_CUST_ORDER.
     sb.append(
        "OO.ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.AREA_ID,")
      .append(
        " OO.ORDER_CLASS,OO.ORDER_TITLE,OO.SERVICE_ID,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,")
      .append(
        " OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,")
      .append(
        " OOKI.CUST_ORDER_CODE,UA.AREA_NAME,PS.NAME SERVICE_NAME,")
      .append(
        " OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.TIME_UNIT,OO.PROCESSINSTANCEID,")
      .append(
        " OO.STATE_DATE,OO.FINISH_DATE,OO.ALERT_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.LIMIT_VALUE,OO.ALERT_VALUE,OO.CREATE_DATE")
      .append(" FROM OM_ORDER OO ")
      .append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ")
      .append(" LEFT JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ")
      .append(" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
      .append(" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ")
      .append(" JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ")
      .append(" LEFT JOIN OM_ORDER_KEY_INFO OOKI ON OOKI.ID=OO.ID")
      .append(" LEFT JOIN OM_ORDER_MONIT OOM ON OO.ID = OOM.ORDER_ID");
    sb.append(this.getWhereStr(qryCondDto));
    // Together with the LEFT JOIN on OM_ORDER_MONIT, this keeps only orders that have no
    // monitoring row. It is appended with AND, so getWhereStr must already have opened a WHERE
    // clause that an AND can follow.
    sb.append(" AND OOM.ORDER_ID IS NULL");
    logger.debug(sb.toString());
    try {
      conn = this.getConnection();
      pstmt = conn.prepareStatement(sb.toString());
      // Placeholders must be bound in the same order in which getWhereStr wrote them into the SQL.
      this.setPsString(pstmt, qryCondDto);
      rs = pstmt.executeQuery();
      orderV = getResultFromRs(rs, null);
    } finally {
      this.cleanUp(conn, null, pstmt, rs);
    }
    return (OrderDto[]) orderV.toArray(new OrderDto[0]);

  }
  
  /**
   * 描述：根据团单订单ID获取该团单下的所有单品订单信息
   * @param groupServiceOrderId
   * @return OrderDto[]
   */
  public OrderDto[] queryServiceOrderDtoByGroupOrderId(long groupServiceOrderId) throws SQLException {
    Collection orderV = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    queryDomainTables();
    StringBuffer sb = new StringBuffer("SELECT ");
    sb
      .append(
        "OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.PROCESSINSTANCEID, ")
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
      .append(" FROM OM_ORDER OO ")
      .append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ")
      .append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ")
      .append(" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
      .append(" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ")
      .append(" JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ")
      .append(" JOIN OM_GROUP_ORDER_RELA OGOR ON OSO.ID=OGOR.SERVICE_ORDER_ID ");
    // Only service orders linked to this group order through OM_GROUP_ORDER_RELA are returned. The
    // result has no ORDER BY, so row order is not fixed.
    sb.append(" WHERE OGOR.GROUP_SERVICE_ORDER_ID=?");
    logger.debug(new StringBuffer().append("sql:").append(sb.toString()).toString());
    try {
      conn = this.getConnection();
      pstmt = conn.prepareStatement(sb.toString());
      pstmt.setLong(1, groupServiceOrderId);
      rs = pstmt.executeQuery();
      orderV = getResultFromRs(rs, null);
    } finally {
      this.cleanUp(conn, null, pstmt, rs);
    }
    return (OrderDto[]) orderV.toArray(new OrderDto[0]);

  }
  
  /**** 
   * 
   * 描述：根据团单订单ID、页码、每页记录数获取该团单的所有子单品订单信息（分页）
   * @param groupServiceOrderId 团单订单ID
   * @param pageIndex 当前页
   * @param pageSize 分页大小
   * @return
   * @throws SQLException
   * @throws RequiredException
   * @throws SystemException
   */
  public OrderPageDto queryServiceOrderDtoByGroupOrderIdPage(long groupServiceOrderId,int pageIndex,int pageSize)
  throws SQLException, RequiredException, SystemException {
	Collection orderV = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    
    queryDomainTables();
    
    //返回结果
    OrderPageDto orderPageDto = new OrderPageDto();
    
    StringBuffer sb = new StringBuffer("SELECT ");
    sb
      .append(
        "OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.PROCESSINSTANCEID, ")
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
      .append(" FROM OM_ORDER OO ")
      .append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ")
      .append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ")
      .append(" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
      .append(" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ")
      .append(" JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ")
      .append(" JOIN OM_GROUP_ORDER_RELA OGOR ON OSO.ID=OGOR.SERVICE_ORDER_ID ");
    sb.append(" WHERE OGOR.GROUP_SERVICE_ORDER_ID=? ORDER BY OO.CREATE_DATE DESC");
    logger.debug(new StringBuffer().append("sql:").append(sb.toString()).toString());
    
    //获取总记录数
    int sumCnt = getServiceOrderDtoByGroupOrderIdCount(sb.toString(),groupServiceOrderId);
    
    // A negative pageSize is replaced by sumCnt minus pageIndex. For example, 25 records with
    // pageIndex 5 gives pageSize 20.
    if(pageSize < 0){
    	pageSize = sumCnt - pageIndex;
    }
    
    // On an empty result only totalRecords is set. This return also happens before any division by
    // pageSize.
    if(sumCnt == 0){
    	orderPageDto.setTotalRecords(0);
    	return orderPageDto;
    }
    
    //设置总页数
    orderPageDto.setTotalSize((int)Math.ceil((double)sumCnt/(double)pageSize));
    
    int queryNum = 0;
    // Pages are 1-based. An index past the end is clamped to the last page, which may be partial:
    // 25 - (3 - 1) * 10 = 5 rows. Any earlier page reads a full pageSize.
    if (pageIndex >= orderPageDto.getTotalSize()){
    	pageIndex = orderPageDto.getTotalSize() ;
    	queryNum = (sumCnt - (pageIndex-1)*pageSize) ;
    }else{
    	queryNum = pageSize ;
    }
    
    //设置当前页码
    orderPageDto.setPageIndex(pageIndex);
    
    //设置总记录数
    orderPageDto.setTotalRecords(sumCnt);
    
    //设置页面大小
    orderPageDto.setPageSize(pageSize);
    
    try {
      conn = this.getConnection();
      // The offset is the number of rows skipped before this page. Page 3 of size 10 starts after
      // 20 rows and reads queryNum rows.
      String pageSql = DAOUtils.populateQuerySQL(sb.toString(),(pageIndex-1)*pageSize ,queryNum, conn ) ;
      pstmt = conn.prepareStatement(pageSql);
      pstmt.setLong(1, groupServiceOrderId);
      rs = pstmt.executeQuery();
      orderV = getResultFromRs(rs, null);
      
      orderPageDto.setOrderDtos((OrderDto[]) orderV.toArray(new OrderDto[0]));
    
      // The paging temp table is dropped on the same connection that filled it, before cleanUp
      // releases that connection.
      DAOUtils.dropDataPageTempTable(conn);
    } finally {
      this.cleanUp(conn, null, pstmt, rs);
    }
    
    return orderPageDto;

  }
  
  /*******
   * 
   * 描述：根据团单订单ID获取该团单的所有子单品订单信息总数
   * 
   * @param sql
   * @param groupServiceOrderId
   * @return
   * @throws DAOSysException
   * @throws SQLException
   */
  public int getServiceOrderDtoByGroupOrderIdCount(String sql,long groupServiceOrderId) throws DAOSysException, SQLException {
	  String countSQL;
	  // The count SQL is derived from the page query, so both must keep the same placeholders.
	  countSQL = DAOUtils.preparedCalculateSQL(sql);
    
    Connection connsql = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try {
      connsql = this.getConnection();
      pstmt = connsql.prepareStatement(countSQL);
      pstmt.setLong(1, groupServiceOrderId);
      rs = pstmt.executeQuery();
      // This expects the count query to return exactly one row, and reads its first column as the
      // total.
      rs.next();
      int count = rs.getInt(1);
      rs.close();
      return count;
    } finally {
      this.cleanUp(connsql, null, pstmt, rs);
    }
  }

  /**
   * 根据服务订单ID获取分拣订单关联的订单集合
   * @param serviceOrderId 服务订单ID
   * @return
   * @throws SQLException 
   */
  public OrderDto[] queryDispatchOrderByOrderId(long serviceOrderId) throws SQLException{
    Collection orderV = null;
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    queryDomainTables();
    StringBuffer sb = new StringBuffer("SELECT ");
    sb
      .append(
        "OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.PROCESSINSTANCEID, ")
      .append(
        " OO.ORDER_CLASS,OO.ORDER_TITLE,OO.SERVICE_ID,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,OSO.CRM_SO_ID,")
      .append(
        " OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,")
      .append(
        " UA.AREA_NAME,PS.NAME SERVICE_NAME,")
      .append(
        " OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.LIMIT_VALUE,OO.ALERT_VALUE,OO.CREATE_DATE,")
      .append(
        " OO.STATE_DATE,OO.FINISH_DATE,OO.ALERT_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.TIME_UNIT")
      .append(" FROM OM_ORDER OO ")
      .append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ")
      .append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ")
      .append(" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ")
      .append(" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ")
      .append(" LEFT JOIN OM_DISPATCH_ORDER ODO ON OO.ID =ODO.SERVICE_ORDER_ID");
    // Because the WHERE tests a column of the left-joined OM_DISPATCH_ORDER, only orders with a
    // matching dispatch row are returned.
    sb.append(" WHERE ODO.SERVICE_ORDER_ID=?");
    logger.debug(new StringBuffer().append("sql:").append(sb.toString()).toString());
    try {
      conn = this.getConnection();
      pstmt = conn.prepareStatement(sb.toString());
      pstmt.setLong(1, serviceOrderId);
      rs = pstmt.executeQuery();
      orderV = getResultFromRs(rs, null);
    } finally {
      this.cleanUp(conn, null, pstmt, rs);
    }
    return (OrderDto[]) orderV.toArray(new OrderDto[0]);
  }
  
  /**
   * @description 服务变更生成子单查询----变更许关联单 
   * 
   * @param currentOrderId
   * @return
   * @throws SQLException 
   */
  public OrderDto[] queryChangeRelaOrders(long currentOrderId) throws SQLException{
	  // retOrderList is filled in place by qryOldOrders and then returned by it. That is why the
	  // current orders are appended after the older chain.
	  Collection<OrderDto> retOrderList = new ArrayList<OrderDto>();		//返回结果集，包括当前订单
	  Collection<OrderDto> direOrderList = new ArrayList<OrderDto>();
	  
	  Collection<OrderDto> orderList = this.qryOldOrders(currentOrderId, retOrderList);
	  // The list passed in is filled by qryCurrentOrders, and what it returns is appended after
	  // the older orders.
	  orderList.addAll(this.qryCurrentOrders(currentOrderId, direOrderList));
	  
      return (OrderDto[]) orderList.toArray(new OrderDto[0]) ;
  }
  
  /**
   * Collects the orders that the given order replaced through OM_ORDER_CHANGE_RELA, walking back
   * one generation at a time. Results are added into orderList, which is also the returned
   * collection.
   */
  private Collection<OrderDto> qryOldOrders(long currentOrderId , Collection<OrderDto> orderList) throws SQLException{
	  Collection<OrderDto> resultSet = new ArrayList<OrderDto>();
	  Connection conn = null;
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
	    queryDomainTables();
	    StringBuffer sb = new StringBuffer();
	    sb.append(" SELECT OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.PROCESSINSTANCEID,")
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
	      .append(" JOIN OM_ORDER_CHANGE_RELA OOCR ON OO.ID = OOCR.OLD_ORDER_ID ");
	    sb.append(" WHERE OOCR.CURRENT_ORDER_ID = ?");
	    try {
	      conn = this.getConnection();
	      pstmt = conn.prepareStatement(sb.toString());
	      pstmt.setLong(1, currentOrderId);
	      rs = pstmt.executeQuery();
	      resultSet = getResultFromRs(rs, null);
	    } finally {
	      this.cleanUp(conn, null, pstmt, rs);
	    }
	    // 沿变更关系继续向前追溯更早的订单
	    if(resultSet.size() > 0){
	    	orderList.addAll(resultSet);
	    	// Only the first older order found is followed further back. The recursion ends only
	    	// when a step finds no older order.
	    	this.qryOldOrders(resultSet.iterator().next().getId(), orderList);
	    }
	  return orderList;
  }
}
