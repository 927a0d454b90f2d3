/*
 * Declares the persistence operations for business-object rows in PB_BUSINESS_OBJ: insert, full
 * and partial updates, a delete, lookups by id, name, catalog or the whole table, and uniqueness
 * checks for name and code. BusinessObjDAOFactory picks the implementation by appending the
 * database type to this interface's name and creating that class by reflection.
 */
package com.welvitor.iom.system.dao.businessobj;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.iom.system.dto.BusinessObjDto;

import java.sql.SQLException;
import java.util.List;

/**
 * PB_BUSINESS_OBJ Data Access Object Interface.
 */
public interface BusinessObjDAO {

	/**
	 * BusinessObjDAOImpl validates the dto first and returns the same dto, so the caller must set
	 * the ID beforehand.
	 */
	public BusinessObjDto insertBusinessObj(BusinessObjDto dto) throws SQLException,
			RequiredException, TooLongException;

	public void updateBusinessObj(BusinessObjDto dto) throws SQLException,
			RequiredException, TooLongException;
	
	public void updateBusinessObjCodeAndName(String businessObjCode,String businessObjName,long id) throws SQLException,
	RequiredException, TooLongException;
	/**
	 * 更新业务对象名称
	 */
	public int updateBusinessObjName(long id, String businessObjName) throws SQLException,
			RequiredException, TooLongException;

	/**
	 * In BusinessObjDAOImpl this keeps the row, sets STATE to '10P' and returns the number of rows
	 * changed.
	 */
	public int deleteBusinessObj(long id) throws SQLException, RequiredException;

	/**
	 * Returns null when no row has the id.
	 */
	public BusinessObjDto selectBusinessObjById(long id) throws SQLException,
			RequiredException;
	/**
	 * 根据业务对象名称查询业务对象
	 */
	public BusinessObjDto selectBusinessObjByName(String businessObjName) throws SQLException,
			RequiredException;
	/**
	 * 查询所有的业务对象
	 */
	public List selectAllBusinessObj() throws SQLException, RequiredException;

	/**
	 * 判断name是否已存在
	 */
	public boolean isExistObjName(long busiObjId, String busiObjName) throws SQLException;
	/**
	 * 判断code是否已存在
	 */
	public boolean isExistObjCode(long busiObjId, String busiObjCode)throws SQLException;

	/**
	 * 添加业务对象
	 */
	public BusinessObjDto addBusiObj(BusinessObjDto dto) throws SQLException;

	/**
	 * 目录树查询业务对象的方法
	 */
	public BusinessObjDto[] qrybusiObjByCatalogId(Long catalogId) throws SQLException ;

}
