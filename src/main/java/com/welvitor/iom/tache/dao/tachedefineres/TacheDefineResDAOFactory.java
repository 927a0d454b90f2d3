/*
 * Builds the database-specific TacheDefineResDAO by reflection. The interface name plus the suffix
 * from IOMDAOUtils.getDbType() must name a class with a no-argument constructor, such as
 * TacheDefineResDAOOracle. Any failure is rethrown as DAOSysException carrying its message.
 */
package com.welvitor.iom.tache.dao.tachedefineres;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class TacheDefineResDAOFactory {
	private static final String className="com.welvitor.iom.tache.dao.tachedefineres.TacheDefineResDAO";
	private TacheDefineResDAOFactory(){
	}
	public static TacheDefineResDAO getDAO() throws DAOSysException{
		TacheDefineResDAO dao = null;
		try{ 
			dao = (TacheDefineResDAO) Class.forName(className+IOMDAOUtils.getDbType()).newInstance();
        }catch(Exception e){
        	throw new DAOSysException(" TacheDefineResDAOFactory.getDAO: Exception while getting DAO type : \n"+e.getMessage());
        }
        return dao;
    }

}
