/*
 * Runs one read-then-insert round through SchedulerTestDAO: it reads a number, adds one and
 * inserts it with a string made of a fixed prefix and the current time in milliseconds.
 */
package com.welvitor.iom.datacommon;

import com.zterc.uos.UOSException;
import com.welvitor.iom.datacommon.dao.schedulertest.SchedulerTestDAO;
import com.welvitor.iom.datacommon.dao.schedulertest.SchedulerTestDAOFactory;

import java.sql.SQLException;

import javax.naming.NamingException;
import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;

public class SchedulerTest {
public int excuteTest()throws UOSException,NamingException,SystemException,NotSupportedException,SystemException,IllegalStateException,SecurityException,HeuristicRollbackException,HeuristicMixedException,RollbackException {
	int a=0;
	// The DAO is obtained outside the try, so a failure here propagates instead of producing 0.
	SchedulerTestDAO dao =SchedulerTestDAOFactory.getDAO();
	int number=0;
	String s="";
    number =0;
	try{
		number =dao.qry();
		number++;
		s="baggio"+System.currentTimeMillis();
		dao.insert(number,s);
	a=1;
	} 
	catch (SQLException e)
	{
		// Only SQLException yields 0, after the stack trace is printed; 1 means both calls
		// completed.
		a=0;
		e.printStackTrace();
	}
	return a;
	
}
}
