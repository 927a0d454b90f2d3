package com.welvitor.iom.toolmanage.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.util.xml.XMLDocException;
import com.welvitor.iom.toolmanage.dao.tool.ToolDAO;
import com.welvitor.iom.toolmanage.dao.tool.ToolDAOConstant;
import com.welvitor.iom.toolmanage.dao.tool.ToolDAOFactory;
import com.welvitor.iom.toolmanage.dao.tooldynamic.ToolDynamicDAOFactory;
import com.welvitor.iom.toolmanage.dao.tooltype.ToolTypeDAOFactory;
import com.welvitor.iom.toolmanage.dto.ToolDto;
import com.welvitor.iom.toolmanage.dto.ToolDynamicDto;
import com.welvitor.iom.toolmanage.dto.ToolDynamicPageDto;
import com.welvitor.iom.toolmanage.dto.ToolTypeDto;

import java.sql.SQLException;

/**
 * 工具管理业务逻辑类
 */
public class ToolManager {

	/**保存工具信息
	 * @param params  工具信息参数
	 * @return ToolDto  返回保存后的信息
	 * @throws DAOSysException
	 * @throws RequiredException
	 * @throws TooLongException
	 * @throws SQLException
	 * @throws UOSException 
	 */
	public ToolDto insertTool(ToolDto params) throws DAOSysException,
			RequiredException, TooLongException, SQLException, UOSException {
		return ToolDAOFactory.getDAO().insertTool(params);
	}

	/**更新工具信息
	 * @param params
	 * @return
	 * @throws DAOSysException
	 * @throws RequiredException
	 * @throws TooLongException
	 * @throws SQLException
	 */
	public ToolDto updateTool(ToolDto params) throws DAOSysException,
		RequiredException, TooLongException, SQLException {
	return ToolDAOFactory.getDAO().updateTool(params);
    }
	
	/**
	 * 更新工具状态
	 * @param params
	 * @return
	 * @throws DAOSysException
	 * @throws RequiredException
	 * @throws TooLongException
	 * @throws SQLException
	 */
	public ToolDto updateToolState(ToolDto params) throws DAOSysException,
	   RequiredException, TooLongException, SQLException {
	return ToolDAOFactory.getDAO().updateToolState(params);
}
	
	/**删除工具信息，同时删除其动态信息
	 * @param id  工具ID
	 * @return  int  删除结果
	 * @throws DAOSysException
	 * @throws SQLException
	 */
	public int deleteTool(Long id) throws DAOSysException,SQLException {
		// A new DAO instance is created by reflection on every call through the factory.
		ToolDAO dao=ToolDAOFactory.getDAO();
		// Dynamic records are deleted before the tool row, so no dynamic rows are left pointing at
		// a missing tool. The two calls share no transaction here.
		ToolDynamicDAOFactory.getDAO().deleteDynamicToolByToolId(id);
		return   dao.deleteTool(id);
	}

	/**插入动态工具
	 * @param params
	 * @return
	 * @throws DAOSysException
	 * @throws RequiredException
	 * @throws TooLongException
	 * @throws SQLException
	 */
	public ToolDynamicDto insertDynamic(ToolDynamicDto params) throws DAOSysException,
		RequiredException, TooLongException, SQLException,UOSException {
		// The DAO method name is spelled insrtDynamicTool.
		return ToolDynamicDAOFactory.getDAO().insrtDynamicTool(params);
	}
	
	/**更新动态工具
	 * @param params
	 * @return
	 * @throws DAOSysException
	 * @throws RequiredException
	 * @throws TooLongException
	 * @throws SQLException
	 */
	public ToolDynamicDto updateDynamic(ToolDynamicDto params) throws DAOSysException,
		RequiredException, TooLongException, SQLException {
		return ToolDynamicDAOFactory.getDAO().updateDynamicTool(params);
	}
	
	/**动态工具回退
	 * @param params
	 * @return
	 * @throws DAOSysException
	 * @throws RequiredException
	 * @throws TooLongException
	 * @throws SQLException
	 */
	public ToolDynamicDto updateRetDynamicTool(ToolDynamicDto params) throws DAOSysException,
		RequiredException, TooLongException, SQLException{
		return ToolDynamicDAOFactory.getDAO().updateRetDynamicTool(params);
	}

	/** 工具查询，根据查询条件进行查询
	 * @param params
	 * @return
	 * @throws DAOSysException
	 * @throws SQLException
	 */
	public ToolDto[] qryTools(ToolDto params) throws DAOSysException,
			SQLException {
		return ToolDAOFactory.getDAO().queryTools(params);
	}

	/**根据序列号查询工具数组
	 * @param params
	 * @return
	 * @throws DAOSysException
	 * @throws SQLException
	 */
	public ToolDto[] qryToolsBySerialNumber(String params)
			throws DAOSysException, SQLException {
		return ToolDAOFactory.getDAO().qryToolsBySerialNumber(params);
	}
	
	/**根据名称查询工具
	 * @param params
	 * @return
	 * @throws DAOSysException
	 * @throws SQLException
	 */
	public ToolDto[] qryToolsByName(String params)
		throws DAOSysException, SQLException {
		return ToolDAOFactory.getDAO().qryToolsByName(params);
	}

	/** 根据工具ID查询工具实体
	 * @param params
	 * @return
	 * @throws SQLException
	 * @throws DAOSysException
	 */
	public ToolDto selectToolByPrimaryKey(Long params) throws SQLException,
			DAOSysException {
		return ToolDAOFactory.getDAO().selectTool(params);
	}
	
	/**根据工具ID查询工具动态信息表
	 * @param toolId 工具ID
	 * @return
	 * @throws SQLException
	 * @throws DAOSysException
	 */
	public ToolDynamicDto[] selectDynamicByToolId(Long toolId) throws SQLException,
	DAOSysException {
	return ToolDynamicDAOFactory.getDAO().selectDynamicToolDto(toolId);
}


	/**
	 * The index and size arguments are passed unchanged to the paged DAO query. SQLException is
	 * wrapped in SystemException, so callers see only UOSException.
	 */
	public ToolDynamicPageDto queryToolDynamic(Long id,int index,int size)throws UOSException 
	{	ToolDynamicPageDto page = null;
		try {
			page = ToolDynamicDAOFactory.getDAO().queryToolDynamic(id,index,size);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return page;
		
	}

	/*
	 * 查询所有车辆
	 */
	public ToolDto[] selectVehicle() throws SQLException, DAOSysException {
		// Vehicles are the tools whose type name equals ToolDAOConstant.VEHICLE_ID.
		return ToolDAOFactory.getDAO().selectTools(ToolDAOConstant.VEHICLE_ID);
	}

	/*
	 * 查询出所有的工具类型
	 */
	public ToolTypeDto[] selectAllToolType() throws SQLException,
			DAOSysException {
		return ToolTypeDAOFactory.getDAO().selectToolType();
	}
	public String selectToolTypeXml() throws SQLException,
	DAOSysException, XMLDocException {
		return ToolTypeDAOFactory.getDAO().selectToolTypeXml();
	}
	
	/**
	 * This method is empty.
	 */
	public static void main(String[] args) throws SQLException,
			TooLongException, RequiredException, DAOSysException {
	}

}
