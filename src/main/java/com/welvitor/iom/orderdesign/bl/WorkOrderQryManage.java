/*
 * Reads the EOMS order classes through OrderQueryDAO for callers that query EOMS orders.
 */
package com.welvitor.iom.orderdesign.bl;

import com.welvitor.iom.order.dao.orderquery.OrderQueryDAO;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAOFactory;
import com.welvitor.iom.order.dto.OrderClassDto;
import com.welvitor.iom.order.dto.OrderPageDto;

import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * EOMS定单查询
 */
public class WorkOrderQryManage {
    private static Logger logger=Logger.getLogger(WorkOrderQryManage.class);


    /**
     * A SQLException from the DAO is rethrown wrapped in a plain Exception, with the SQL error as
     * its cause.
     */
    public OrderClassDto[] queryOrderClassOfEoms() throws Exception {
        OrderQueryDAO orderQueryDAO = OrderQueryDAOFactory.getDAO();
        try {
            return orderQueryDAO.queryOrderClassOfEoms();
        } catch (SQLException e) {
            throw new Exception(e);
        }

    }

    public OrderPageDto qryOrderByCond() {
        return null;
    }

}
