/*
 * Declares the data access contract for tools: insert, update, state update, delete by tool or
 * type ID, and lookups by query DTO, key, type, department, serial number and name. ToolDAOFactory
 * creates implementations from a class name and ToolManager forwards its calls here. Inserts and
 * updates return a ToolDto and may raise TooLongException or RequiredException.
 */
package com.welvitor.iom.toolmanage.dao.tool;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.toolmanage.dto.ToolDto;

import java.sql.SQLException;

public interface ToolDAO {
    /*  录入工具信息 */  
    public ToolDto insertTool(ToolDto params) throws  SQLException,TooLongException,
    RequiredException, UOSException;
    
    /*  修改工具信息*/
    public ToolDto updateTool(ToolDto params) throws  SQLException,TooLongException,
    RequiredException;
    
    /*  删除工具信息*/
    public int deleteTool(Long id) throws SQLException;
    
    public int deleteToolByTypeId(Long id) throws SQLException;
    
    /*  查询工具信息*/
    public ToolDto[] queryTools(ToolDto params)throws SQLException;
    
    /*  根据主键查询 查看单个工具信息*/
    public ToolDto selectTool(Long params) throws DAOSysException, SQLException;

    /*  根据工具类型名称查询所有该类型工具列表  */
    public ToolDto[] selectTools(String type)throws SQLException, SQLException;
    
    /*  根据工具类型ID查询所有该类型工具列表,返回工具ID列表  */
    public Long[] selectToolIdsByTypeId(Long toolTypeId)throws SQLException, DAOSysException;
    
	/*  根据工具类型部门Id查询所有工具信息此类型工具列表  */
	public ToolDto[] selectToolsByDepart(Long NODE_ID )throws SQLException, DAOSysException;

	/**
	 * This overload of selectTools is keyed by a Long; ToolManager.selectVehicle passes the String
	 * constant VEHICLE_ID, so it resolves to the String version.
	 */
	public ToolDto[] selectTools(Long NODE_ID )throws SQLException, DAOSysException;

    //查询所有工具信息
    public ToolDto[] selectAllTools() throws SQLException ;
    
    /**
     * ToolDAOConstant holds a query that reads GPS_ID from WO_TOOL by ID.
     */
    public Long toolIdToGprsId(Long params)throws SQLException, DAOSysException;
    
    //更新工具状态
    public ToolDto updateToolState(ToolDto params)throws SQLException,TooLongException,
    RequiredException;
    
    public ToolDto[] qryToolsBySerialNumber(String params) throws DAOSysException, SQLException;
	
	public ToolDto[] qryToolsByName(String params) throws DAOSysException, SQLException;
}
