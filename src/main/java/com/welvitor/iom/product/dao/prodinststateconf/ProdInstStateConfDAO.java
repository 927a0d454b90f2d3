package com.welvitor.iom.product.dao.prodinststateconf;

import java.sql.SQLException;

/**
 * Looks up the state a product instance moves to when an event fires in a given source state.
 */
public interface ProdInstStateConfDAO {

	/**
	 * 获取源产品实例状态的目标状态
	 * @param srcProdInstState 原产品实例状态
	 * @param eventId 事件ID（触发状态变更）
	 * @return 目标产品实例状态
	 * @throws SQLException
	 */
	public String selectDestProdInstStateBySrcAndEvt(String srcProdInstState, long eventId) throws SQLException;
	
}
