package com.welvitor.iom.workorder.dao.workorderconf;

import com.welvitor.iom.tache.dto.UosReturnReasonDto;
import com.welvitor.iom.workorder.dto.WorkOrderConfDto;

import java.sql.SQLException;
import java.util.List;

/**
 * Data access for work-order permission, category and audit configuration keyed by organisation
 * ID. Implementations are picked at run time by WorkOrderConfDAOFactory from the database type, so
 * a new method here must be added to WorkOrderConfDAOImpl, which the Oracle and SQLServer classes
 * inherit.
 */
public interface WorkOrderConfDAO {
	/**
	 * 工单权限配置信息录入
	 * @param workOrderConfDto
	 * @throws SQLException
	 */
	public  void insertWorkOrderConf(WorkOrderConfDto[] workOrderConfDto) throws SQLException;
	/**
	 * 根据组织ID查询工单权限配置信息
	 * @param orgId
	 * @throws SQLException
	 */
	public  WorkOrderConfDto[] queryWorkOrderConf(Long orgId) throws SQLException;
	/**
	 * 删除工单权限配置信息
	 * @param orgId
	 * @throws SQLException
	 */
	public  void deleteWorkOrderConf(Long orgId) throws SQLException;
	
	/**
	 * Unlike the other delete methods this one has no Javadoc; its scope is defined only by the
	 * implementation.
	 */
	public  void deleteOrderConf(Long orgId) throws SQLException;
	
	/**
	 * 工单类别配置信息录入
	 * @param workOrderConfDto
	 * @throws SQLException
	 */
	public  void insertOrderConf(WorkOrderConfDto[] workOrderConfDto) throws SQLException;
	/**
	 * 根据组织ID查询工单类别配置信息
	 * @param orgId
	 * @throws SQLException
	 */
	public  WorkOrderConfDto[] queryOrderConf(Long orgId) throws SQLException;
	
	/**
	 * 根据工单类别查询退单原因配置信息
	 * @param orgType
	 * @param orgId
	 * @throws SQLException
	 */
	public  UosReturnReasonDto[] queryReturnReasonByType( String orgType, Long orgId) throws SQLException;
	
	/**
	 * 删除工单审核配置信息
	 * @param orgId
	 * @throws SQLException
	 */
	public  void deleteOrderAuditConf(Long orgId) throws SQLException;
	/**
	 * 录入工单审核配置信息
	 * @param workOrderConfDto
	 * @throws SQLException
	 */
	public  void insertOrderAuditConf(WorkOrderConfDto[] workOrderConfDto) throws SQLException;
	/**
	 * 根据组织ID查询工单审核配置信息
	 * @param orgId
	 * @throws SQLException
	 */
	public  WorkOrderConfDto[] queryOrderAuditConf(Long orgId) throws SQLException;
	
	/**
	 * 查询异常配置，查询类型配置是否存在。
	 * 
	 * @param serviceSpecId
	 * @param flowCdg
	 * @param procinstStatusCD
	 * @return
	 * @throws SQLException
	 */
	public Boolean isExistsSpecExceptionCfg(Long serviceSpecId,Long flowCdg,Long procinstStatusCD) throws SQLException;
	
	/**
	 * 查询异常配置下属动作信息。 适用于查询服务异常等配置的明细信息。
	 * @param serviceSpecId
	 * @param flowCdg
	 * @param procinstStatusCD
	 * @param locationCdg
	 * @return
	 * @throws SQLException
	 */
	public List querySpecExceptionInfo(Long serviceSpecId,
			Long flowCdg,
			Long procinstStatusCD,
			Long locationCdg) throws SQLException;
}
