/*
 * Creates an AttrDAO by reflection: the interface name plus the suffix from
 * IOMDAOUtils.getDbType() names the class to load, so a suffix of Oracle loads AttrDAOOracle and
 * SQLServer loads AttrDAOSQLServer. Each call builds a new instance through the no-argument
 * constructor, and every failure (class not found, not instantiable, wrong type) becomes a
 * DAOSysException that carries only the original message.
 */
package com.welvitor.iom.orderdesign.dao.attr;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * 属性表操作类工厂
 *
 */
public class AttrDAOFactory
{
	
    /** 属性表操作接口类名 */
    private static final String className = "com.welvitor.iom.orderdesign.dao.attr.AttrDAO";
	
    /** 工厂类不实例化 */
    private AttrDAOFactory()
    {	
    }
	
	/**
	 * 根据数据源类型，获取对应的属性表操作类
	 * @return AttrDAO
	 * @throws DAOSysException 
	 */
	public static AttrDAO getDAO() 
    throws DAOSysException{
		AttrDAO attrDao = null;
		
		try {
            attrDao = (AttrDAO) Class.forName(className
                                    + IOMDAOUtils.getDbType()).newInstance();  
		} catch( Exception e) {
            throw new DAOSysException(
					"AttrDAOFactory.getDAO: Exception while getting DAO type : \n" 
					+ e.getMessage());
		}
		
		return attrDao;
	}
    
}
