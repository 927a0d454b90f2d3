package com.welvitor.iom.order.dao.order;

/**
 * Oracle variant that inherits all behaviour from OrderDAOImpl unchanged.
 */
public class OrderDAOOracle extends OrderDAOImpl {
	

}
