package com.welvitor.iom.order.dao.uossynrule;

	/**
	 * DAO Implementation for Oracle Database.
	 */
	public class UosSynRuleDAOOracle  extends UosSynRuleDAOImpl{

	}
