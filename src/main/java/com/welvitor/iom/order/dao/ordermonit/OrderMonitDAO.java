/*
 * Declares the order monitoring persistence contract that OrderMonitDAOFactory resolves to a
 * database-specific class. It mixes paged condition queries, record writes and single lookups, all
 * of which declare SQLException, and it keeps no state.
 */
package com.welvitor.iom.order.dao.ordermonit;

import com.zterc.uos.UOSException;
import com.zterc.uos.util.xml.XMLDocException;
import com.welvitor.iom.order.dto.OrderAuditCfgDto;
import com.welvitor.iom.order.dto.OrderMonitDto;
import com.welvitor.iom.order.dto.OrderMonitPageDto;
import com.welvitor.iom.order.dto.QryConditionDto;

import java.sql.SQLException;

/**
 *续四绎六 原子操作部分
 */
public abstract interface OrderMonitDAO
{
  /**
   * The interface does not fix whether pageIndex counts from zero or one. queryOrderByCond further
   * down takes the same paging pair and returns the same page type.
   */
  public abstract OrderMonitPageDto queryOrderMonitByCond(QryConditionDto orderQueryDto, int pageIndex, int pageSize)
    throws SQLException, UOSException;

  public abstract void insertOrderMonit(OrderMonitDto orderMonitDto)
    throws SQLException, UOSException;

  public abstract void updateOrderMonit(OrderMonitDto orderDto)
    throws SQLException;

  /**
   * Declares XMLDocException besides SQLException, so callers must also handle an XML document
   * failure.
   */
  public abstract String queryReturnReason()
    throws SQLException, XMLDocException;

  public abstract OrderAuditCfgDto[] queryOrderAuditCfg()
    throws SQLException;

  public abstract OrderMonitDto queryOrderMonitByOrderId(Long orderId)
    throws SQLException;

  public abstract OrderMonitPageDto queryOrderByCond(QryConditionDto orderQueryDto, int pageIndex, int pageSize)
  throws SQLException, UOSException ;
    
 
}
