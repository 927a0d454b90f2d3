/*
 * Builds the order-notify DAO for the configured database by adding the database-type suffix to
 * the interface name and loading that class by reflection, so the suffix must match a subclass
 * name such as OrderNotifyDAOOracle.
 */
package com.welvitor.iom.order.dao.ordernotify;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * 
 * Order Notify DAO Factory
 */
public class OrderNotifyDAOFactory {
	
    private static final String  className                          
	    = "com.welvitor.iom.order.dao.ordernotify.OrderNotifyDAO";


    private OrderNotifyDAOFactory() {
    }

    public static OrderNotifyDAO getDAO() throws DAOSysException {
        OrderNotifyDAO dao = null;

        try {
        	// Each call creates a new instance, and any failure to load, cast or instantiate is
        	// rethrown as DAOSysException carrying only the message.
        	dao = (OrderNotifyDAO) Class.forName(className
        	    + IOMDAOUtils.getDbType()).newInstance();
        }
        catch (Exception ex) {
            throw new DAOSysException(
                "OrderNotifyDAOFactory.getDAO: Exception "
                + "while getting DAO type : \n" + ex.getMessage());
        }
        return dao;
    }
}
