/*
 * Declares only a static logger and an empty public constructor.
 */
package com.welvitor.iom.custorder.bl;

import org.apache.log4j.Logger;

public class OrderOper {

	private static Logger log = Logger.getLogger(
		  OrderOper.class.getName());


	public OrderOper() {}

}
