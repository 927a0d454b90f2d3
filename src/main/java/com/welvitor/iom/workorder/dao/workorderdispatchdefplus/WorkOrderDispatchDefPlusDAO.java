package com.welvitor.iom.workorder.dao.workorderdispatchdefplus;

import com.welvitor.iom.workconfig.dto.DispatchRuleDto;

import java.sql.SQLException;

/**
 * The implementation class is chosen by name at runtime, so its name must stay this interface name
 * plus the database type suffix.
 */
public abstract interface WorkOrderDispatchDefPlusDAO
{
	/**
	 * 根据kKey在os_public中查找自定义派发存储过程并调用，返回派发规则dto
	 * @param kKey
	 * @param primarId
	 * @param partId
	 * @param sGroupId
	 * @param documentGroupId
	 * @return 包含参与者Id、名称、部门Id和类型的DispatchRuleDto
	 * @throws SQLException
	 */
	public DispatchRuleDto getDispatchRuleDtoDef(Long kKey, Long primarId, Long partId,Long sGroupId, Long documentGroupId) throws SQLException;
	
}
