/*
 * Oracle-named subclass, inheriting everything from OrderQueryFinishConfirmDAOImpl, loadable by
 * name through its factory.
 */
package com.welvitor.iom.order.dao.orderqueryfinishconfirm;

public class OrderQueryFinishConfirmDAOOracle extends
                OrderQueryFinishConfirmDAOImpl
{
	public OrderQueryFinishConfirmDAOOracle()
	{
	}

}
