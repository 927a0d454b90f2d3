/*
 * Declares insert, update and select-by-id of auto work order records, each reporting database
 * failure as SQLException; the factory picks a database-specific implementation.
 */
package com.welvitor.iom.workorder.dao.autoworkorder;

import com.welvitor.iom.workorder.dto.AutoWorkOrderDto;

public interface AutoWorkOrderDAO {
   
	public void insertAutoWorkOrder(AutoWorkOrderDto autoworkorderdto)throws java.sql.SQLException;
	public void updateAutoWorkOrder(AutoWorkOrderDto autoworkorderdto)throws java.sql.SQLException;
	public AutoWorkOrderDto selectAutoWorkOrderDtoById(java.lang.Long id)throws java.sql.SQLException;
	
  }
