/*
 * Looks up the return-fill records of orders linked to one independent product instance id through
 * the work-order return-info DAO.
 */
package com.welvitor.iom.order.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.SystemException;
import com.welvitor.iom.workorder.dao.workorderreturninfo.WorkOrderReturnInfoDAOFactory;
import com.welvitor.iom.workorder.dto.WoRetInfoDto;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public class OrderRetQuery {
	private static Logger logger = Logger.getLogger(OrderRetQuery.class);

	/**
	 * 执行产品实例ID关联定单回填查询
	 * 
	 * @param indepProdInstId
	 * @return WoRetInfoDto[]
	 * @throws UOSException
	 */
	public WoRetInfoDto[] queryWoRetInfoByIndepProdInstId(Long indepProdInstId)
			throws UOSException {
		logger.info("OrderRetQuery.queryWoRetInfoByIndepProdInstId执行产品实例ID关联定单回填查询");
		try {
			return WorkOrderReturnInfoDAOFactory.getDAO()
					.queryWoRetInfoByIndepProdInstId(indepProdInstId);
		} catch (SQLException ex) {
			// The SQLException is logged at info level before being rethrown as SystemException,
			// so it reaches the log even if a caller swallows the exception.
			logger.info(ex);
			throw new SystemException(ex);
		}
	}
}
