/*
 * Returns a new ToolDAO for the configured database by appending IOMDAOUtils.getDbType() to the
 * interface name, so a suffix such as Sybase loads ToolDAOSybase.
 */
package com.welvitor.iom.dataquery.dao.tool;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * ToolDAOFactory包含数据库接口类的方法
 */
public class ToolDAOFactory {
  /**
   * DAO的package结构
   */
  private final static String className =
      "com.welvitor.iom.dataquery.dao.tool.ToolDAO";

  /**
   * 获得DAO(以数据库类型区分,如:ToolDAOSybase)
   *
   * @return ToolDAO
   * @throws DAOSysException
   */
  public static ToolDAO getDAO() throws DAOSysException {
    ToolDAO dao = null;
    String daoClass = "";
    try {
      daoClass = className + IOMDAOUtils.getDbType();
      // newInstance needs a public no-argument constructor. Any failure becomes a DAOSysException
      // with the message only.
      dao = (ToolDAO) (Class.forName(daoClass).newInstance());
    } catch (Exception e) {
      throw new DAOSysException(
          "ToolDAOFactory.getDAO: Exception while getting DAO type : \n" +
          e.getMessage());
    }
    return dao;
  }
}
