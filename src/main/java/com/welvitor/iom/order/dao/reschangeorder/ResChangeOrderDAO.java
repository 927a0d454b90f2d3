package com.welvitor.iom.order.dao.reschangeorder;

import com.welvitor.iom.order.dto.RcoSubDto;
import com.welvitor.iom.order.dto.ResChangeOrderDto;

import java.sql.SQLException;

/**
 * 资源变更工单创建处理
 */
public interface ResChangeOrderDAO{
    /**
     * 插入资源变更工单
     * @param resChangeOrderDto
     * @return
     * @throws SQLException
     */
    public ResChangeOrderDto insertResChangeOrderDto(ResChangeOrderDto resChangeOrderDto)
        throws SQLException;

    /**
     * 批量插入资源变更子单
     * @param rcoSubArray
     * @return
     * @throws SQLException
     */
    public int[] insertRcoSubDtos(RcoSubDto[] rcoSubArray) throws SQLException;

    /**
     * 更新资源变更工单
     * @param resChangeOrderDto
     * @return
     * @throws SQLException
     */
    public int updateResChangeOrderDto(ResChangeOrderDto resChangeOrderDto)
        throws SQLException;

    /**
     * 查询资源变更子单ID
     * @param resChangeOrderId
     * @return
     * @throws SQLException
     */
    public String[] qryRcoSubIds(Long resChangeOrderId)
          throws SQLException;
    /**
     * 条件查询资源变更子单
     * @param id
     * @return
     * @throws SQLException
     */
    public RcoSubDto [] qryRcoSubDtos(Long id)
        throws SQLException;


    /**
     * 查询资源变更工单（不含子单）
     * @param id
     * @return
     * @throws SQLException
     */
    public ResChangeOrderDto  qryResChangeOrderWithNoSub(Long id)
        throws SQLException;

    /**
     * 根据服务订单ID查询资源变更子单
     * @param id
     * @return
     * @throws SQLException
     */
    public RcoSubDto  qryRcoSubDtoByServiceOrderId(Long id)
        throws SQLException;

    /**
     * 根据用户ID查询资源变更子单
     * @param id
     * @return
     * @throws SQLException
     */
    public RcoSubDto  qryRcoSubDtoByProdInstId(Long id)
        throws SQLException;

    /**
     * 查询资源变更工单详情
     * @param id
     * @return
     * @throws SQLException
     */
    public ResChangeOrderDto qryResChangeOrderDetail(Long id)
        throws SQLException;
    
    /**
     * 查询资源变更子单
     * @param resChangeOrderId
     * @param prodInstId
     * @return
     * @throws SQLException
     */
    public RcoSubDto qryRcoSubIds(Long resChangeOrderId,Long prodInstId)
          throws SQLException;

    /**
     * 更新资源变更子单
     * @param dto
     * @throws SQLException
     */
    public void updateRcoSubDto(RcoSubDto dto)
          throws SQLException;
    
    /**
     * 新增资源变更子单
     * @param dto
     * @throws SQLException
     */
    public void insertRcoSubDto(RcoSubDto dto)
          throws SQLException;
    
    /**
     * 根据用户ID去查询老电路ID
     * @param prodInstId
     * @return
     * @throws SQLException
     */
    public Long queryOldResIdByProdInstId(Long prodInstId)throws SQLException;
    
    /**
     * 根据工单ID去查询工单状态
     * @param orderId
     * @return
     * @throws SQLException
     */
    public String queryOrderState(Long orderId)throws SQLException;

    /**
     * 读取资源内容字节
     * @param prod_id
     * @return
     * @throws SQLException
     */
    public byte[] readResContentbyte(Long prod_id) throws SQLException;
}
