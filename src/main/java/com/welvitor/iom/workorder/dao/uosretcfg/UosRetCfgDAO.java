package com.welvitor.iom.workorder.dao.uosretcfg;

import com.zterc.uos.UOSException;
import com.welvitor.iom.workorder.dto.UosRetCfgDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.SQLException;

/**
 * Data-access contract for return configuration rows in UOS_RET_CFG and the related work item and
 * work order lookups.
 */
public interface UosRetCfgDAO
{
  public abstract UosRetCfgDto insertUosRetCfgDto(UosRetCfgDto paramUosRetCfgDto)
    throws SQLException, UOSException;

  public abstract void updateUosRetCfgDto(UosRetCfgDto paramUosRetCfgDto)
    throws SQLException;

  public abstract void deleteUosRetCfgDto(long paramLong)
    throws SQLException;

  /**
   * The three arguments are the service id, the reason id and the area id, in that order.
   */
  public abstract UosRetCfgDto[] selectUosRetCfgDto(long paramLong1, long paramLong2, String paramString)
    throws SQLException;

  public abstract String selectProcessInstanceId(long paramLong)
    throws SQLException;

  public abstract WorkOrderDto selectWorkOrderByWorkItemId(long paramLong)
    throws SQLException;

  public abstract UosRetCfgDto[] selectUosRetCfgDtoByReasonId(long paramLong)
    throws SQLException;
}
