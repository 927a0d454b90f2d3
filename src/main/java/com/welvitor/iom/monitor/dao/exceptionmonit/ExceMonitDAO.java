package com.welvitor.iom.monitor.dao.exceptionmonit;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.welvitor.iom.monitor.dto.MonitEvtCfgDto;
import com.welvitor.iom.monitor.dto.MonitEvtInstDto;
import com.welvitor.iom.monitor.dto.MonitorDto;

import java.sql.SQLException;

/**
 * 异常监控数据库操作接口
 *
 */
public interface ExceMonitDAO {

	/**
	 * 查询未确认事件
	 * @return MonitEvtInstDto[]
	 * @throws SQLException
	 */
	public MonitEvtInstDto[] findNotConfirmEvtInst() throws SQLException;
	
	/**
	 * 确认事件
	 * @param instId
	 * @param confirmer
	 * @throws SQLException
	 */
	public void confirmEvtInst(Long instId,String confirmer) throws SQLException;
	
	/**
	 * 根据实例ID返回此事件的详细信息
	 * 
	 * @param   instId 实例ID
	 * @param   p_currpage 当前页
	 * @param	p_rowsperpage 每页记录数
	 * @return  MonitorDto dto
	 * @throws  SystemException
	 * @throws  RequiredException
	 * @throws  SQLException    
	 */	
	public MonitorDto getDetailsPageByinstId(long instId, int p_currpage, int p_rowsperpage)throws SQLException,RequiredException,SystemException;
	
	/**
	 * 查询PB_MONITEVT_CFG表集合
	 * @return MonitEvtCfgDto[]
	 * @throws SQLException
	 */
	public MonitEvtCfgDto[] selectMonitEvtCfgDtos()throws SQLException;
	/**
	 * 删除PB_MONITEVT_CFG表对象
	 * @param evtCfgId  主键ID
	 * @throws SQLException
	 */
	public void deleteMonitEvtCfgDtoById(long evtCfgId)throws SQLException;
	/**
	 * 插入PB_MONITEVT_CFG表对象
	 * @param monitevtCfgVO 
	 * @return MonitEvtCfgDto
	 * @throws SQLException
	 */
	public MonitEvtCfgDto insertMonitEvtCfgDtoById(MonitEvtCfgDto monitevtCfgVO)throws SQLException;
	/**
	 * 更新PB_MONITEVT_CFG表对象
	 * @param monitevtCfgVO
	 * @throws SQLException
	 */
	public MonitEvtCfgDto updateMonitEvtCfgDtoById(MonitEvtCfgDto monitevtCfgVO)throws SQLException;


    /**
    * 根据实例ID返回此事件的详细信息
    *
    * @param   instId 实例ID
    * @param   p_currpage 当前页
    * @param	p_rowsperpage 每页记录数
    * @return  MonitorDto dto
    * @throws  SystemException
    * @throws  RequiredException
    * @throws  SQLException
    */
    public MonitorDto getEvtDetailByinstId(long instId, int p_currpage, int p_rowsperpage)throws SQLException,RequiredException,SystemException;
}
