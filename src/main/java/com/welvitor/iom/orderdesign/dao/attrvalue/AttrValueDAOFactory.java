/*
 * Creates an AttrValueDAO by reflection: the interface name plus the suffix from
 * IOMDAOUtils.getDbType() names the class to load, so a suffix of Oracle loads AttrValueDAOOracle
 * and SQLServer loads AttrValueDAOSQLServer. Each call builds a new instance through the
 * no-argument constructor, and every failure, including a wrong type, becomes a DAOSysException
 * that carries only the original message.
 */
package com.welvitor.iom.orderdesign.dao.attrvalue;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * 属性值表操作类工厂
 * 
 */
public class AttrValueDAOFactory
{
	
    /** 属性表值操作接口类名 */
    private static final String className = "com.welvitor.iom.orderdesign.dao.attrvalue.AttrValueDAO";
	
    /** 工厂类不实例化 */
    private AttrValueDAOFactory()
    {	
    }
	
	/**
	 * 根据数据源类型，获取对应的属性值表操作类
	 * @return AttrValueDAO
	 * @throws DAOSysException 
	 */
	public static AttrValueDAO getDAO() 
    throws DAOSysException{
		AttrValueDAO attrDao = null;
		
		try {
            attrDao = (AttrValueDAO) Class.forName(className
                                    + IOMDAOUtils.getDbType()).newInstance();  
		} catch( Exception e) {
            throw new DAOSysException(
					"AttrValueDAOFactory.getDAO: Exception while getting DAO type : \n" 
					+ e.getMessage());
		}
		
		return attrDao;
	}
    
}
