/*
 * Builds the data type DAO for the configured database by reflection. getDAO appends the database
 * type from IOMDAOUtils to a fixed base class name, loads that class and creates it through its
 * no-argument constructor, so every call returns a new instance.
 */
package com.welvitor.iom.orderdesign.dao.datatype;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * <p>Title:DataTypeDAOFactory.java</p>
 *
 */
public class DataTypeDAOFactory {
	private DataTypeDAOFactory() {
	}
	/*
	 * ここで利用しているのはJavaの動的ロード機能（リフレクション機能）　
	 * 「com.welvitor.iom.orderdesign.dao.datatype.DataTypeDAO」　＋　[DBMS種類]　　
	 * の名前のクラスを動的ロードして返す
	 * ClassNotFoundExceptionを避けるために、DataTypeDAOOracleクラスを用意しておく
	 */
	private static final String className =
		"com.welvitor.iom.orderdesign.dao.datatype.DataTypeDAO";

	public static DataTypeDAO getDAO() throws DAOSysException {
		DataTypeDAO dao = null;
		try {
			// if the dao implementation class not exist it throw ClassNotFoundException
			dao =
				(
					DataTypeDAO) (
						Class
							.forName(
								className
									+ IOMDAOUtils.getDbType()))
					.newInstance();
		} catch (Exception e) {
			// Any failure is rewrapped here with only the original message kept: a missing class,
			// a failed construction, or a class that does not implement DataTypeDAO.
			throw new DAOSysException(
				"DataTypeDAOFactory.getDAO: "
					+ "Exception while getting DAO type : \n"
					+ e.getMessage());
		}
		return dao;
	}
}
