package com.welvitor.iom.order.dao.orderqueryfinishconfirm;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.welvitor.iom.order.dto.OrderFinishConfirmDto;
import com.welvitor.iom.order.dto.OrderPageDto;
import com.welvitor.iom.order.dto.QryConditionDto;

import java.sql.SQLException;

/**
 * Data access contract for order completion confirmation: paged queries on current and historical
 * orders, and saving the confirmation.
 */
public interface OrderQueryFinishConfirmDAO
{
    /**
     * 根据查询条件，分页返回订单信息
     * @param condition
     * @param currentPage
     * @param pageSize
     * @return
     */
   public OrderPageDto queryOrderByCond(QryConditionDto condition,int currentPage,int pageSize)
  throws RequiredException, SystemException, SQLException;
   /**
    * 根据查询条件，分页返回历史订单信息
    * @param condition
    * @param currentPage
    * @param pageSize
    * @return
    */
  public OrderPageDto queryOrderByCond4History(QryConditionDto condition,int currentPage,int pageSize)
 throws RequiredException, SystemException, SQLException;
  /**
   * 保存回单信息
   * @param dto
   * @return
   * @throws UOSException
   */
  public OrderFinishConfirmDto insertOrderFinishConfirm(OrderFinishConfirmDto dto)
  throws UOSException;
}
