/*
 * Declares the database operations of the product-manager layer. These look up services and
 * service combinations for an order or event, read an event's name and priority, look up an
 * order's area, and insert, update and delete event priority rows. Each method may throw
 * SQLException.
 */
package com.welvitor.iom.product.dao.productmanager;

import com.welvitor.iom.product.dto.EventPriorityDto;
import com.welvitor.iom.product.dto.ServiceCombinationDto;
import com.welvitor.iom.product.dto.ServiceWithProductDto;

import java.sql.SQLException;

public interface ProductManagerDAO {

  /**
   * Implementations choose between two join variants according to whether orderType equals "Y".
   */
  public ServiceWithProductDto[] querySvcByOrderId(Long orderId, String orderType)
			throws SQLException;

  public ServiceCombinationDto[] querySvcCombId(String eventMolSvc)
			throws SQLException;
  
  public String queryEventNameBySvcId(Long svcId)
			throws SQLException;
  
  public Long queryEvtPriority(Long svcId)
			throws SQLException;
  
  public EventPriorityDto[] queryAllEvtPriority()
  			throws SQLException;
  
  public int addEventPriority(EventPriorityDto dto)
		throws SQLException;
  
  public void updateEventPriority(EventPriorityDto dto)
		throws SQLException;
  
  public void deleteEventPriority(Long id)
		throws SQLException;
  
  public Long queryPriority(Long evtPriority)
		throws SQLException;
  
  public String queryOrderArea(Long orderId)
		throws SQLException;
  
  public Long queryPriorityById(Long id)
		throws SQLException;
}
