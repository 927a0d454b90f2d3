package com.welvitor.iom.product.dao.indepprodinstres;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.iom.product.dto.IndepProdInstResDto;

import java.sql.SQLException;

public interface IndepProdInstResDAO {
	
	/**
	 * Only the instance id is required; the row is written with state 10A and both dates set to
	 * the insert time, and the same dto is returned unchanged.
	 */
	public IndepProdInstResDto insertPmIndepProdInstRes(IndepProdInstResDto indepProdInstResDto) throws SQLException,RequiredException, TooLongException;
	/**
	 * When no active RIM-bound row matches, the returned dto is empty rather than null.
	 */
	public IndepProdInstResDto selectPmIndepProdInstResById(long indepProdInstId) throws SQLException,RequiredException;
	
	/**
	 * 释放资源绑定
	 * @param indepProdInstId IP实例Id
	 * @throws SQLException
	 * @throws RequiredException
	 * @throws TooLongException
	 * @param resAssignId 资源id
	 * @return 释放条数
	 */
	public int updatePmIndepProdInstRes(long indepProdInstId,long resAssignId) throws SQLException,RequiredException, TooLongException;
	/**
	 * 删除绑定关系
	 * @param indepProdInstId
	 * @return
	 * @throws SQLException
	 */
	public int deletePmIndepProdInstRes(long indepProdInstId) throws SQLException,RequiredException, TooLongException;
	/**
	 * 根据IP实例Id修改资源绑定状态
	 * @param indepProdInstId
	 * @param state
	 * @throws SQLException
	 */
	public void updateIndepProdInstResByIPI(Long indepProdInstId,String state) throws SQLException;
	
	/**
	 * Reports whether a row exists for the pair in any state.
	 */
	public boolean isExist(Long indepProdInstId,Long resAssignId)throws SQLException;
	
	/**
	 * Overwrites state and stamps STATE_DATE with the current time; returns the number of rows
	 * matched.
	 */
	public int updatePmIndepProdInstResStateByPK(long indepProdInstId,long resAssignId,String state)throws SQLException,RequiredException,TooLongException;
	
}
