/*
 * Declares two operations on work order reminders: inserting one and returning its new key, and
 * updating an existing one by key.
 */
package com.welvitor.iom.workorder.dao.workorderwarn;

import com.zterc.uos.UOSException;
import com.welvitor.iom.workorder.dto.WorkOrderWarnDto;

import java.sql.SQLException;

/**
 * 工单提醒处理接口
 */
public interface WorkOrderWarnDAO {
	public Long insertWorkOrderWarn(WorkOrderWarnDto dto)throws SQLException, UOSException;
	public void updateWorkOrderWarn(WorkOrderWarnDto dto)throws SQLException;
}
