/*
 * Client-side facade that passes five query calls unchanged to a UosQuery built in the
 * constructor. Because UosQuery reads the workflow type when it is built, each client keeps that
 * setting for its whole lifetime. The repair and specialty methods of UosQuery are not offered
 * here.
 */
package com.welvitor.iom.uos.client;

import com.zterc.uos.UOSException;
import com.welvitor.iom.uos.bl.UosQuery;
import com.welvitor.iom.uos.bl.UosQueryException;
import com.welvitor.iom.uos.dto.CommandQueueDto;
import com.welvitor.iom.uos.dto.ErrorPageDto;
import com.welvitor.iom.uos.dto.QryConditionDto;

import java.rmi.RemoteException;
import java.util.Date;

import javax.naming.NamingException;

public class UosQueryClient {
	/**
	 * Set once by initialize; every forwarding method relies on it being non-null.
	 */
	UosQuery uosQuery=null;

	private static org.apache.log4j.Logger log = org.apache.log4j.Logger
			.getLogger(UosQueryClient.class);

	public UosQueryClient() throws UOSException, NamingException {
		initialize();
	}

	/**
	 * Building a client costs as much as building a UosQuery, including its workflow-type
	 * parameter lookup.
	 */
	private void initialize() throws UOSException, NamingException {
		//本地化
		uosQuery=new UosQuery();
	}


	 public CommandQueueDto[] queryCommandQueueDtos(int pageNo, int pageSize, Date flowStartDate) throws UOSException, UosQueryException, RemoteException{
        return uosQuery.queryCommandQueueDtos( pageNo, pageSize, flowStartDate);
	 }
	 /**
	  * The condition and paging arguments go through in pageNo, pageSize order, matching
	  * UosQuery.queryErrorByCond, so the workflowType branch choice applies here too.
	  */
	 public ErrorPageDto queryErrorByCond(QryConditionDto condition, int pageNo, int pageSize)throws UOSException, UosQueryException, RemoteException{
        return uosQuery.queryErrorByCond(condition, pageNo, pageSize);
	 }
	 public int queryErrorRecord(Date flowStartDate) throws UOSException, UosQueryException, RemoteException{
        return uosQuery.queryErrorRecord( flowStartDate);
	 }
	 public ErrorPageDto queryNewErrorDtos(QryConditionDto condition,int pageNo, int pageSize) throws UOSException, UosQueryException, RemoteException{
        return uosQuery.queryNewErrorDtos(condition, pageNo, pageSize);
	 }
	 public int queryTotalRecord(Date flowStartDate) throws UOSException, UosQueryException, RemoteException{
        return uosQuery.queryTotalRecord(flowStartDate);
	 }
}
