package com.welvitor.iom.toolmanage.dao.tooldynamic;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.toolmanage.dto.ToolDynamicDto;
import com.welvitor.iom.toolmanage.dto.ToolDynamicPageDto;

import java.sql.SQLException;

/**
 * 工具动态信息的DAO接口
 */
public interface ToolDynamicDAO {
	
	/**
	 * 新增工具动态信息
	 * @param dto
	 * @return
	 * @throws SQLException
	 * @throws TooLongException
	 * @throws RequiredException
	 * @throws UOSException
	 */
	ToolDynamicDto insrtDynamicTool(ToolDynamicDto dto) throws SQLException,TooLongException,RequiredException,UOSException;
	
	/**
	 * 更新工具动态信息
	 * @param dto
	 * @return
	 * @throws SQLException
	 * @throws TooLongException
	 * @throws RequiredException
	 */
	ToolDynamicDto updateDynamicTool(ToolDynamicDto dto) throws SQLException,TooLongException, RequiredException;
	
	/**
	 * 删除工具动态信息
	 * @param  id
	 * @return
	 * @throws SQLException
	 */	
	int deleteDynamicTool(Long id) throws SQLException;
	
	/**
	 * 删除指定工具ID的工具动态
	 * @param  toolId
	 * @return
	 * @throws SQLException
	 */	
	int deleteDynamicToolByToolId(Long toolId) throws SQLException;
	
	/**
	 * 获得全部的工具动态信息
	 * @return
	 * @throws DAOSysException
	 * @throws SQLException
	 */
	ToolDynamicDto[] selectDynamicToolDto() throws DAOSysException,SQLException;
	
	/**
	 * 按工具动态ID获得工具动态信息
	 * @return
	 * @throws DAOSysException
	 * @throws SQLException
	 */
	ToolDynamicDto[] selectDynamicToolDto(Long id) throws DAOSysException,SQLException;
	
	/**
	 * 查询工具动态信息
	 * @param id 工具ID
	 * @return
	 * @throws RequiredException
	 * @throws SystemException
	 * @throws SQLException
	 */
	ToolDynamicPageDto queryToolDynamic(Long id, int curpage,int pagesize)	
			throws RequiredException, SystemException, SQLException;
	
	/**
	 * 归还工具
	 * @param dto
	 * @return
	 * @throws RequiredException
	 * @throws SQLException
	 * @throws TooLongException
	 */
	public ToolDynamicDto updateRetDynamicTool(ToolDynamicDto dto) throws SQLException, RequiredException,TooLongException;

}
