/*
 * Declares the data access contract for the table that links an independent product instance to
 * its access lines, where each row holds an A-end access id and an optional Z-end access id.
 * Callers insert links, mark them invalid, delete them, read the linked access details back, or
 * test whether a pair exists. Several methods take an int sign that chooses between the A-end and
 * Z-end access column.
 */
package com.welvitor.iom.product.dao.indepprodinstaccess;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.iom.product.dto.AccessDto;
import com.welvitor.iom.product.dto.IndepProdInstAccessDto;

import java.sql.SQLException;

/**
 * 数据访问接口：IndepProdInstAccessDAO
 *
 */

public interface IndepProdInstAccessDAO {
 	/**
	 * 根据数据标准插入PmIndepProdInstAccess数据
	 *
	 */
	IndepProdInstAccessDto insertPmIndepProdInstAccess(IndepProdInstAccessDto inDto) throws SQLException,RequiredException,TooLongException;
	/**
	 * 根据数据标准,更新PmIndepProdInstAccess 的属性STATE值为失效和STATE_DATE值为当前时间
	 *
	 */
	int updatePmIndepProdInstAccess(long inIndepProdInstId,long inAccessId,int inSign) throws SQLException,RequiredException;
	/**
	 * @param  根据独立产品实例ID查询接入线
	 * @return 输出数据标准PmIndepProdInstAccessDto,包括A端接入线和Z端接入线
	 */
	IndepProdInstAccessDto selectPmIndepProdInstAccessById(long inId) throws SQLException,RequiredException;
	/**
	 * @param  根据独立产品实例ID,清除接入线信息
	 * @return 清除的记录数
	 */
	int deletePmIndepProdInstAccess(long inIndepProdInstId) throws SQLException;
	/**
	 * @param  根据独立产品实例ID和接入线的类型(是A端接入线还是Z端接入线),查询接入线
	 * @return 输出数据标准AccessDto
	 */
	AccessDto selectAccessByProdInst(long inId,int inSign) throws SQLException,RequiredException;
	/**
	 * Returns every matching access line as an array, whereas selectAccessByProdInst returns a
	 * single DTO; sign chooses the A-end or Z-end column in the same way.
	 */
	AccessDto[] queryAccessByProdInst(long inId,int inSign) throws SQLException;
	
	/**
	 * Looks up one access line by its own id, not through a product instance.
	 */
	public AccessDto queryAccessById(long inId) throws SQLException;
	
	/**
	 * Marks all still-valid links of one product instance as invalid in a single statement and
	 * returns the number of rows changed.
	 */
	int updateIndepProdInstAccess(long inIndepProdInstId) throws SQLException;
	
	/**
	 * 查询独立产品和接入线关联是否存在
	 * 
	 * @param indepProdInstId
	 * @param accessId
	 * @return 存在返回true
	 * @throws SQLException
	 */
	boolean isExist(Long indepProdInstId, Long accessId) throws SQLException;
}
