/*
 * Declares the data access contract for the UOS_MODORD_PROC_CFG table: insert, update and delete
 * by primary key, and lookups either by key or by a service and return reason pair.
 * Implementations are obtained through ModordProcCfgDAOFactory.
 */
package com.welvitor.iom.order.dao.modordproccfg;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.iom.order.dto.ModordProCfgDto;

import java.sql.SQLException;

public interface ModordProcCfgDAO{
	
	/**
	 * 功能：写UOS_MODORD_PROC_CFG表
	 * @param modordProCfgDto
	 * @return 设置了新主键的modordProCfgDto
	 */
	public ModordProCfgDto insertModordProCfgDto(ModordProCfgDto modordProCfgDto) throws SQLException, UOSException;
	
	/**
	 * 功能：更新UOS_MODORD_PROC_CFG表
	 * @param modordProCfgDto
	 * @return 更新的记录数
	 */
	public int updateModordProCfgDto(ModordProCfgDto modordProCfgDto) throws SQLException, RequiredException, TooLongException;

	/**
	 * 功能：删除UOS_MODORD_PROC_CFG表对应id记录
	 * @param id
	 * @return 删除的记录数
	 */
	public int deleteModordProCfgDto(long id) throws SQLException, RequiredException;
	
	/**
	 * 功能：查询UOS_MODORD_PROC_CFG表
	 * @param id
	 * @return modordProCfgDto
	 */
	public ModordProCfgDto selectModordProCfgDtoById(long id) throws SQLException;
	
	/**
	 * Looks a row up by its SERVICE_ID and RETURN_REASON_ID pair instead of its key. Both
	 * arguments are primitive longs, so neither can be passed as null.
	 */
	public ModordProCfgDto selectModordProCfgDto(long servieId,long reasionId) throws SQLException;
}
