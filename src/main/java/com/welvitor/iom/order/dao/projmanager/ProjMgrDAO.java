package com.welvitor.iom.order.dao.projmanager;

import com.zterc.uos.UOSException;
import com.welvitor.iom.order.dto.ProjMgrDto;

import java.sql.SQLException;
import java.util.Date;

/**
 * 
 * 功能描述 <br> 订单项目经理DAO
 */
public interface ProjMgrDAO {
	
	/**
	 * 保存项目经理信息
	 * @param projMgrDto
	 * @throws SQLException
	 */
	public void insertPMOrder(ProjMgrDto projMgrDto) throws SQLException;
	
	/**
	 * 更新项目经理
	 * @param proMgrDto
	 * @throws UOSException 
	 */
	public void updatePMOrder(ProjMgrDto proMgrDto) throws UOSException;


	/**
	 * 查询项目经理ID
	 * @return
	 * @throws SQLException
	 */
	public Long queryProjMgrId() throws SQLException;

	/**
	 * 根据工单ID和状态查询项目经理信息
	 * @param workOrderId
	 * @param state
	 * @return
	 * @throws SQLException
	 */
	public ProjMgrDto queryPMOrderByWOIdAndState(Long workOrderId, String state) throws SQLException;
	
	/**
	 * 根据订单ID项目经理信息
	 * @param OrderId
	 * @return
	 * @throws SQLException
	 */
	public ProjMgrDto queryPMByOrderId(Long OrderId) throws SQLException;
	
	   /**
     * 获取受理单的商定施工时间
     *   
     * @param serviceOrderId
     * @return 商定施工时间
     * @throws SQLException 
     */
    public Date queryBespConstructDate(Long serviceOrderId) throws SQLException;
}
