package com.welvitor.iom.workorder.bl;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.welvitor.iom.workorder.dao.orderworkordercount.OrderWorkOrderCountDAOFactory;
import com.welvitor.iom.workorder.dto.OrderWorkOrderCountDto;

import java.sql.SQLException;

import org.apache.log4j.Logger;

/*
 * 工单统计
 * 
 */
public class OrderWorkOrderCount {
	/**
	 * Each query below passes the conditions and paging straight to the DAO without checking them.
	 * A SQLException is rethrown as SystemException rather than surfacing as SQLException, even
	 * though the signatures declare both.
	 */
	private static Logger log = Logger.getLogger(OrderWorkOrderCount.class.getName());

	/**
	 * 查询全部或按条件查询正在执行的订单
	 * 
	 * @param dto
	 *            输入参数，参见 OrderWorkOrderCountDto
	 * @param pageNo
	 *            页号
	 * @param pageSize
	 *            页大小
	 * @return 按条件查询正在执行的订单
	 * @throws RequiredException
	 *             必选项为空异常
	 * @throws SystemException
	 *             系统异常
	 * @throws SQLException
	 *             数据库异常
	 */
	public OrderWorkOrderCountDto queryRuningOrderCount(OrderWorkOrderCountDto dto, int pageNo, int pageSize)
			throws RequiredException, SystemException, SQLException {
		try {
			// pageNo and pageSize are passed through unchanged, so their numbering and bounds
			// follow the DAO's own rules.
			return (OrderWorkOrderCountDAOFactory.getDAO().queryRuningOrderCount(dto, pageNo, pageSize));
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	/**
	 * 查询全部或按条件查询正在执行的工单
	 * 
	 * @param dto
	 *            输入参数，参见 OrderWorkOrderCountDto
	 * @param pageNo
	 *            页号
	 * @param pageSize
	 *            页大小
	 * @return 按条件查询正在执行的工单
	 * @throws RequiredException
	 *             必选项为空异常
	 * @throws SystemException
	 *             系统异常
	 * @throws SQLException
	 *             数据库异常
	 */
	public OrderWorkOrderCountDto queryRuningWorkOrderCount(OrderWorkOrderCountDto dto, int pageNo, int pageSize)
			throws RequiredException, SystemException, SQLException {
		try {
			// The result DTO is whatever the DAO returns, and is not copied or adjusted here.
			return (OrderWorkOrderCountDAOFactory.getDAO().queryRuningWorkOrderCount(dto, pageNo, pageSize));
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	/**
	 * 客户工单数
	 * 
	 * @param dto
	 *            输入参数，参见 OrderWorkOrderCountDto
	 * @param pageNo
	 *            页号
	 * @param pageSize
	 *            页大小
	 * @return 客户工单数
	 * @throws RequiredException
	 *             必选项为空异常
	 * @throws SystemException
	 *             系统异常
	 * @throws SQLException
	 *             数据库异常
	 */
	public OrderWorkOrderCountDto queryClientOrderCount(OrderWorkOrderCountDto dto, int pageNo, int pageSize)
			throws RequiredException, SystemException, SQLException {
		try {
			// The count comes back inside the same DTO type that carries the query conditions.
			return (OrderWorkOrderCountDAOFactory.getDAO().queryClientOrderCount(dto, pageNo, pageSize));
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	/**
	 * 客户成功数
	 * 
	 * @param dto
	 *            输入参数，参见 OrderWorkOrderCountDto
	 * @param pageNo
	 *            页号
	 * @param pageSize
	 *            页大小
	 * @return 客户成功数
	 * @throws RequiredException
	 *             必选项为空异常
	 * @throws SystemException
	 *             系统异常
	 * @throws SQLException
	 *             数据库异常
	 */
	public OrderWorkOrderCountDto queryFinishWorkOrderCount(OrderWorkOrderCountDto dto, int pageNo, int pageSize)
			throws RequiredException, SystemException, SQLException {
		try {
			// Failures surface as SystemException, which wraps the original SQLException as its
			// cause.
			return (OrderWorkOrderCountDAOFactory.getDAO().queryFinishWorkOrderCount(dto, pageNo, pageSize));
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

}
