/*
 * Chooses the database-specific SchedulerTestDAO class at run time by appending
 * IOMDAOUtils.getDbType() to the interface's fully qualified name and creating it reflectively.
 */
package com.welvitor.iom.datacommon.dao.schedulertest;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class SchedulerTestDAOFactory {
	private static final String CLASSNAME = "com.welvitor.iom.datacommon.dao.schedulertest.SchedulerTestDAO";
	private int id;
	private String name;

	public SchedulerTestDAOFactory() {
	}
	
	public static SchedulerTestDAO getDAO() throws DAOSysException{
	    SchedulerTestDAO schedulerTestDao = null;

      try{
          // A type of "Oracle" would load SchedulerTestDAOOracle, which needs a public no-argument
          // constructor. Any failure to find, create or cast the class is rethrown as
          // DAOSysException, keeping only the message.
          Class clazz = Class.forName(CLASSNAME + IOMDAOUtils.getDbType()); 
          schedulerTestDao = (SchedulerTestDAO)clazz.newInstance(); 
      }catch(Exception e){
          throw new DAOSysException("schedulerTestDAOFactory.getDAO: Exception while getting DAO type : \n" + e.getMessage());
      }

      return schedulerTestDao;
  }

	public int getId() {
    return id;
}

	public void setId(int id) {
    this.id = id;
}

	public String getName() {
    return name;
}

	public void setName(String name) {
    this.name = name;
}
}
