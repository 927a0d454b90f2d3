package com.welvitor.iom.product.dao.resassign;

import com.welvitor.iom.product.dto.ResAssignDto;

import java.sql.SQLException;

/**
 * 资源分配接口类
 */
public interface ResAssignDAO {

    /**
     * 插入一条资源分配记录
     * 
     * @param resAssignDto 资源分配Dto对象
     * @return 成功插入资源分配
     * @throws SQLException 数据库异常
     */
    public Long insertResAssign(ResAssignDto resAssignDto) throws SQLException;

    /**
     * 更新一条资源分配记录（更新不为空的工单ID、流程参数、地市ID）
     * 
     * @param resAssignDto 资源分配Dto对象
     * @throws SQLException 数据库异常
     */
    public void updateResAssign(ResAssignDto resAssignDto) throws SQLException;

    /**
     * 读取资源分配的流水数据
     * 
     * @param indepProdInstId 独立产品实例ID
     * @return 读取得到的数据
     * @throws SQLException 数据库异常
     */
    public byte[] readResContentbyte(long indepProdInstId)
            throws SQLException;

    /**
     * 读取资源分配的流水数据的长度
     * 
     * @param indepProdInstId 独立产品实例ID
     * @return 读取得到的数据的长度
     * @throws SQLException 数据库异常
     */
    public Long qryResContent(long indepProdInstId) throws SQLException;

    /**
     * 通过工单ID查询资源分配信息
     * 
     * @param workOrderId 工单id
     * @return 得到的资源分配信息
     * @throws SQLException 数据库异常
     */
    public ResAssignDto selectResAssignByWorkId(Long workOrderId)
            throws SQLException;

    /**
     * 通过资源分配ID查询资源分配信息
     * 
     * @param id 资源分配id
     * @return 得到的资源分配信息
     * @throws SQLException 数据库异常
     */
    public ResAssignDto selectResAssignById(Long id) throws SQLException;

}
