package com.welvitor.iom.workorder.dao.workorderres;

import com.welvitor.iom.workorder.dto.WorkOrderResDto;

import java.sql.SQLException;

/**
 * 工单资源处理接口
 */
public interface WorkOrderResDAO {
    /**
     * 简要说明.工单资源处理
     */
    public WorkOrderResDto insertWorkOrderRes(WorkOrderResDto workOrderRes) throws SQLException;
}
