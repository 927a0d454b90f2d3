/*
 * Creates a ProductDAO by loading, through reflection, the class named by the interface name plus
 * the database type suffix. The class has a private constructor, so it is used only through its
 * static method.
 */
package com.welvitor.iom.product.dao.product;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class ProductDAOFactory
{
	private final static String className = "com.welvitor.iom.product.dao.product.ProductDAO";	
	
	private ProductDAOFactory()
	{
	
	}

	//根据数据库类型实例化相应的ProductDAO实现
	public static ProductDAO getDAO() throws DAOSysException
	{
		ProductDAO dao = null;
		
		try
		{
			StringBuffer sb = new StringBuffer();
			// The loaded class needs a public no-argument constructor and must implement
			// ProductDAO. Otherwise the failure becomes a DAOSysException.
			dao=(ProductDAO)Class.forName(sb.append(className).append(IOMDAOUtils.getDbType()).toString()).newInstance();
		}
		catch(Exception ex)
		{
			throw new DAOSysException(new StringBuffer()
			.append("ProductDAOFactory.getDAO: Exception while getting DAO type : \n")
			.append(ex.getMessage()).toString());
		}
		
		return dao;
	}
}
