/*
 * Creates the order document DAO the same way as the data type factory. The base name
 * EomsOrderDocDAO plus the database type from IOMDAOUtils names the class that getDAO loads. For a
 * type of Oracle, that is EomsOrderDocDAOOracle. The class is built through its no-argument
 * constructor on every call.
 */
package com.welvitor.iom.orderdesign.dao.eomsorderdoc;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * <p>Title:EomsOrderDocDAOFactory.java</p>
 *
 */
public class EomsOrderDocDAOFactory {
	private EomsOrderDocDAOFactory() {
	}
	/*
	 * ここで利用しているのはJavaの動的ロード機能（リフレクション機能）　
	 * 「com.welvitor.iom.orderdesign.dao.eomsorderdoc.EomsOrderDocDAO」　＋　[DBMS種類]　　
	 * の名前のクラスを動的ロードして返す
	 * ClassNotFoundExceptionを避けるために、EomsOrderDocDAOOracleクラスを用意しておく
	 */
	private static final String className =
		"com.welvitor.iom.orderdesign.dao.eomsorderdoc.EomsOrderDocDAO";

	public static EomsOrderDocDAO getDAO() throws DAOSysException {
		EomsOrderDocDAO dao = null;
		try {
			// if the dao implementation class not exist it throw ClassNotFoundException
			dao =
				(
					EomsOrderDocDAO) (
						Class
							.forName(
								className
									+ IOMDAOUtils.getDbType()))
					.newInstance();
		} catch (Exception e) {
			// Failures are reported as DAOSysException carrying only the cause's message text, not
			// the cause itself.
			throw new DAOSysException(
				"EomsOrderDocDAOFactory.getDAO: "
					+ "Exception while getting DAO type : \n"
					+ e.getMessage());
		}
		return dao;
	}
}
