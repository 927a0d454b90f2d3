package com.welvitor.iom.toolmanage.dao.tooltype;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.util.xml.XMLDocException;
import com.welvitor.iom.toolmanage.dto.ToolTypeDto;

import java.sql.SQLException;

/**
 * Data access for tool types. getDAO picks the implementation class from the database type; every
 * method hands checked SQL or platform exceptions straight back to the caller.
 */
public interface ToolTypeDAO {

	/**
	 * 增加工具类型
	 * 
	 * @param value
	 * @return
	 * @throws SQLException
	 * @throws TooLongException
	 * @throws RequiredException
	 * @throws UOSException
	 */
	public ToolTypeDto insertToolType(ToolTypeDto value) throws SQLException,
			TooLongException, RequiredException, UOSException;

	/**
	 * 更新工具类型
	 * 
	 * @param value
	 * @return
	 * @throws SQLException
	 * @throws TooLongException
	 * @throws RequiredException
	 */
	public ToolTypeDto updateToolType(ToolTypeDto value) throws SQLException,
			TooLongException, RequiredException;

	/**
	 * 删除工具类型
	 * 
	 * @param toolTypeId
	 * @return
	 * @throws SQLException
	 */
	public int deleteToolType(Long toolTypeId) throws SQLException;

	/**
	 * 得到工具信息目录
	 * 
	 * @return
	 * @throws DAOSysException
	 * @throws SQLException
	 */
	public ToolTypeDto[] selectToolType() throws DAOSysException, SQLException;

	/**
	 * 得到工具类型的xml string返回
	 * 
	 * @return
	 * @throws DAOSysException
	 * @throws SQLException
	 * @throws XMLDocException
	 */
	public String selectToolTypeXml() throws DAOSysException, SQLException,
			XMLDocException;
}
