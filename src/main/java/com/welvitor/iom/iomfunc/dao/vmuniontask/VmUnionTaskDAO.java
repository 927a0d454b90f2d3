package com.welvitor.iom.iomfunc.dao.vmuniontask;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.welvitor.iom.workorder.dto.WorkOrderPageDto;

import java.sql.SQLException;

public abstract interface VmUnionTaskDAO
{
  /**
   * Returns one page of work orders assigned to a staff member, job or org; the three ids are
   * matched against PARTY_ID by party type.
   */
  public abstract WorkOrderPageDto getUnionTasks(long paramLong1, long paramLong2, long paramLong3, int paramInt1, int paramInt2)
    throws UOSException, SQLException, RequiredException;

  public abstract WorkOrderPageDto getUnionTasksByStaffOrgJob(long paramLong, String paramString1, String paramString2, int paramInt1, int paramInt2)
    throws SQLException, UOSException;
}
