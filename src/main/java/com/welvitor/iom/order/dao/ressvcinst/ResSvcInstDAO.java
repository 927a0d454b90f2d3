package com.welvitor.iom.order.dao.ressvcinst;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.order.dto.ResSvcDetailDto;
import com.welvitor.iom.product.dto.ResSvcInstDto;

import java.sql.SQLException;

/**
 * 提供对资源实例表的操作方法接口。
 */
public interface ResSvcInstDAO {
	/**
	 * 插入资源实例。
	 * 
	 * @param dto
	 *            资源实例DTO
	 * @throws DAOSysException
	 * @throws SQLException
	 */
	public void insertResSvcInst(ResSvcInstDto dto) throws DAOSysException, SQLException;
	
	/**
	 * 批量插入资源实例。
	 * 
	 * @param dtoArray
	 *            资源实例DTO数组
	 * @throws DAOSysException
	 * @throws SQLException
	 */
	public void insertResSvcInsts(ResSvcInstDto[] dtoArray) throws DAOSysException, SQLException;

	/**
	 * 批量插入资源定义实例。
	 * 
	 * @param dtoArray
	 *            资源定义实例DTO数组
	 * @throws DAOSysException
	 * @throws SQLException
	 */
	public void insertResSvcDetail(ResSvcDetailDto[] dtoArray) throws DAOSysException, SQLException;

	/**
	 * 删除资源实例。
	 * 
	 * @param resId
	 *            资源ID
	 * @throws DAOSysException
	 * @throws SQLException
	 */
	public void deleteResSvcInstByResId(Long resId) throws DAOSysException, SQLException;

	/**
	 * 删除资源定义实例。
	 * 
	 * @param resId
	 *            资源ID
	 * @throws DAOSysException
	 * @throws SQLException
	 */
	public void deleteResSvcDetailByResId(Long resId) throws DAOSysException, SQLException;
	/**
	 * 派发工单时要加载DEV_CODE和EXCH_ID。
	 * @param resId
	 * @param orderId
	 * @param resTypeId
	 * @return
	 * @throws SQLException
	 */
	public ResSvcDetailDto[] queryResCodeForDispatch(Long resId,Long orderId,String resTypeId) throws SQLException;
	/**
	 * 派发工单时加载EXCH_ID。
	 * @param orderId
	 * @return
	 * @throws SQLException
	 */
	public ResSvcDetailDto[] queryExchIdForDispatch(Long orderId) throws SQLException;

	/**
	 * 打印工单加载资源定义实例表记录。
	 * @param orderId
	 * @return
	 * @throws SQLException
	 */
	public ResSvcDetailDto[] queryDescForPrint(Long orderId) throws SQLException;
	/**
	 * 获取是否干线字段的值。
	 * @param orderId 工单ID
	 * @return
	 * @throws SQLException
	 */
	public boolean queryIsTrunk(Long orderId) throws SQLException;
}
