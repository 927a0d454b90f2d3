package com.welvitor.iom.workorder.dao.workorderarchive;

import com.welvitor.iom.workorder.dto.WorkOrderArchiveDto;

import java.sql.SQLException;

/**
 * History records of work orders. Implementations are chosen by WorkOrderArchiveDAOFactory, and
 * the insert SQL differs per database.
 */
public interface WorkOrderArchiveDAO {
  
    /**
     * 插入工单历史
     * @param workOrderArchiveDto
     * @return
     * @throws SQLException
     */
    public Long insertWorkOrderArchive(
        WorkOrderArchiveDto workOrderArchiveDto)
        throws SQLException;
    
    /**
     * 通过ID查询返回单条工单历史
     * @param Id
     * @return
     * @throws SQLException
     */
    public WorkOrderArchiveDto qryWorkOrderArchiveById(long Id) throws SQLException;
    
    /**
     * 修改工单历史的超时原因、参与方和区域信息
     * @param workOrderArchiveDto
     * @throws SQLException
     */
    public void updateWorkOrderArchive(WorkOrderArchiveDto workOrderArchiveDto)
    throws SQLException;

}
