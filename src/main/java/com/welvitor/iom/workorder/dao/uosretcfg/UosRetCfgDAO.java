/*
 * Declares the operations on return configuration rows, which UosRetCfgDAOImpl keeps in
 * UOS_RET_CFG: insert, update, delete by id, a chained lookup by service, reason and area, and a
 * listing by reason. It also declares two workflow reads, one from a process instance to its work
 * item and one from a work item to its work order.
 */
package com.welvitor.iom.workorder.dao.uosretcfg;

import com.zterc.uos.UOSException;
import com.welvitor.iom.workorder.dto.UosRetCfgDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.SQLException;

public interface UosRetCfgDAO
{
  public abstract UosRetCfgDto insertUosRetCfgDto(UosRetCfgDto vUosRetCfgDto)
    throws SQLException, UOSException;

  public abstract void updateUosRetCfgDto(UosRetCfgDto vUosRetCfgDto)
    throws SQLException;

  public abstract void deleteUosRetCfgDto(long vId)
    throws SQLException;

  public abstract UosRetCfgDto[] selectUosRetCfgDto(long serviceId, long reasonId, String areaId)
    throws SQLException;

  public abstract String selectProcessInstanceId(long processInstanceId)
    throws SQLException;

  public abstract WorkOrderDto selectWorkOrderByWorkItemId(long workItemId)
    throws SQLException;

  public abstract UosRetCfgDto[] selectUosRetCfgDtoByReasonId(long reasonId)
    throws SQLException;
}
