/*
 * Declares the lookups used for order printing: choosing a print template from an order's keys,
 * loading that template's definition and detail rows, and reading a work order's keys.
 */
package com.welvitor.iom.order.dao.orderprintplus;

import com.welvitor.iom.order.dto.print.ExportPrintDto;
import com.welvitor.iom.workorder.dto.WorkOrderPlusDto;

import java.sql.SQLException;
import java.util.List;

public abstract interface OrderPrintPlusDAO
{
  public abstract Long getPrintTemplateId(Long areaId, Long tacheId, Long prodId, Long serviceId) throws SQLException;

  public abstract ExportPrintDto getPrintTemplateDefine(Long tmpId) throws SQLException;

  public abstract List getTemplateDetailList(Long tmpId) throws SQLException;

  public abstract WorkOrderPlusDto getWorkOrderPlusInfo(Long workOrderId) throws SQLException;
}
