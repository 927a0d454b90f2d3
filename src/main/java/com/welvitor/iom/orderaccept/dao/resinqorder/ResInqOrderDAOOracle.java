package com.welvitor.iom.orderaccept.dao.resinqorder;

/**
 * @see ResInqOrderDAOImpl
 *
 */
public class ResInqOrderDAOOracle extends ResInqOrderDAOImpl {

}
