/*
 * Contract for a paged query of work orders. It takes a condition DTO, a page index and a page
 * size, and returns one WorkOrderPageDto.
 */
package com.welvitor.iom.workorder.dao.familytiesworkorder;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.welvitor.iom.workorder.dto.QryConditionDto;
import com.welvitor.iom.workorder.dto.WorkOrderPageDto;

import java.sql.SQLException;

public interface FamilyTiesWorkOrderDAO
{
  public WorkOrderPageDto queryWorkOrderByCond(QryConditionDto qryCondDto, int pageIdx, int pageSize)
      throws RequiredException, SystemException, SQLException;

}
