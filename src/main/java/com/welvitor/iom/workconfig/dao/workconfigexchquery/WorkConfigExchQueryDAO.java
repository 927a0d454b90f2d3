package com.welvitor.iom.workconfig.dao.workconfigexchquery;

import com.welvitor.iom.workconfig.dto.ExchDto;

import java.sql.SQLException;

/*******************************************************************************
 * 接口：查询Exch相关数据接口
 */
public interface WorkConfigExchQueryDAO
{
	/**
	 * 根据区域ID查询Exch视图信息
	 * 
	 * @param areaId
	 *            区域ID
	 * @return ExchDto[] 信息列表
	 * @throws SQLException
	 *             数据操作异常
	 */
	public ExchDto[] qryExchByAreaId(Long areaId) throws SQLException;
}
