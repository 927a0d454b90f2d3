/*
 * Runnable that holds an order ID and a Staff supplied through its constructor, and exposes a
 * getter and setter for the order ID. It extends AbstractDAOImpl, and its run method has an empty
 * body, so running it performs no work.
 */
package com.welvitor.iom.orderdesign.bl;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.oaas.vo.Staff;

import org.apache.log4j.Logger;

public class SFFlowStartedThread extends  AbstractDAOImpl implements	Runnable {
	
	private static Logger logger = Logger.getLogger(SFFlowStartedThread.class);
	
	private Long orderId;
	
	private Staff staff;
	
	private int maxTryTime = 3;
	
	public SFFlowStartedThread(){
		
	}
	
	/**
	 * @param orderId
	 * @param staff
	 */
	public SFFlowStartedThread(Long orderId,Staff staff) {
		this.orderId = orderId;
		this.staff = staff;
		
	}

	public void run() {
		
	}

	/**
	 * @return the orderId
	 */
	public Long getOrderId() {
		return orderId;
	}

	/**
	 * @param orderId the orderId to set
	 */
	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

}
