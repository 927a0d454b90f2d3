package com.welvitor.iom.workconfig.dao.workconfigfinaldest;

import com.welvitor.iom.workconfig.dto.DispatchFinalDto;

import java.sql.SQLException;

/**
 * 查询最终派单信息接口
 */
public interface WorkConfigDispatchFinalDAO
{
	/**
	 * 根据区域ID获取最终派单信息
	 * 
	 * @param areaId
	 *            - 区域ID
	 * @return DispatchFinalDto
	 * @throws SQLException
	 *             数据库操作异常
	 */
	public DispatchFinalDto queryFinalDispatchInfo(Long areaId) throws SQLException;
}
