/*
 * Creates a ResInqOrderDAO by reflection: the interface name plus IOMDAOUtils.getDbType() names
 * the class, so a type of "SQLServer" loads ResInqOrderDAOSQLServer, which needs a no-argument
 * constructor the factory can reach. Any failure, including an unknown type, becomes a
 * DAOSysException carrying only the cause's message.
 */
package com.welvitor.iom.orderaccept.dao.resinqorder;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class ResInqOrderDAOFactory  {
    private ResInqOrderDAOFactory(){}

    private final static String className="com.welvitor.iom.orderaccept.dao."
    	+"resinqorder.ResInqOrderDAO";


    public static ResInqOrderDAO getDAO() throws DAOSysException{
    	ResInqOrderDAO dao=null;
        try{
            dao=(ResInqOrderDAO)(Class.forName(className+IOMDAOUtils.getDbType()).newInstance());
        }catch(Exception e){
            throw new DAOSysException("ResInqOrderDAOFactory.getDAO: Exception while getting DAO type : \n"+e.getMessage());
        }
        return dao;
  }
  
}
