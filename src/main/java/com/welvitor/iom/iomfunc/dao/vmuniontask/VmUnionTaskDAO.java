/*
 * Declares the lookups for one page of work orders addressed to a staff member, job or
 * organisation. Each lookup returns a WorkOrderPageDto, and VmUnionTaskDAOFactory picks the
 * implementation.
 */
package com.welvitor.iom.iomfunc.dao.vmuniontask;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.welvitor.iom.workorder.dto.WorkOrderPageDto;

import java.sql.SQLException;

public abstract interface VmUnionTaskDAO
{
  public abstract WorkOrderPageDto getUnionTasks(long staffId, long jobId, long orgId, int pageIndex, int pageSize)
    throws UOSException, SQLException, RequiredException;

  public abstract WorkOrderPageDto getUnionTasksByStaffOrgJob(long staffId, String jobIds, String orgIds, int pageIndex, int pageSize)
    throws SQLException, UOSException;
}
