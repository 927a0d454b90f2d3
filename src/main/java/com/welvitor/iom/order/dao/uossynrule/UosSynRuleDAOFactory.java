package com.welvitor.iom.order.dao.uossynrule;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * UosSynRuleDAO creator.
*/
public class UosSynRuleDAOFactory {
    
	/**
	 * Holds the same base name as the literal in getDAO; changing one does not change the other.
	 */
	private static final String className="com.welvitor.iom.order.dao.uossynrule.UosSynRuleDAO";

	private UosSynRuleDAOFactory(){};
   /**
    * Get an instance of the DAO class for the configured database type.
    * @return An instance of UosSynRuleDAO class.
    * @exception DAOSysException
    */
	public static UosSynRuleDAO getDAO() throws DAOSysException
	{
		Object ret=null;
		try {
			ret=(UosSynRuleDAO)Class.forName("com.welvitor.iom.order.dao.uossynrule.UosSynRuleDAO"
         		+IOMDAOUtils.getDbType()).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			throw new DAOSysException("UosSynRuleDAO.getDAO: "
					+ "Exception while getting DAO type : \n" 
					+ e.getMessage());
		}
	  
	  return (UosSynRuleDAO)ret;
	}
}
