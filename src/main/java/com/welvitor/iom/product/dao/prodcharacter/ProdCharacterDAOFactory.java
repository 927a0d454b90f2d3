/*
 * Returns the characteristic DAO for the configured database. The class name is the interface name
 * plus the IOMDAOUtils.getDbType() suffix, loaded by reflection through a public no-argument
 * constructor.
 */
package com.welvitor.iom.product.dao.prodcharacter;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class ProdCharacterDAOFactory {
  private static final String className = "com.welvitor.iom.product.dao.prodcharacter.ProdCharacterDAO";

  private ProdCharacterDAOFactory() {
  }

  public static ProdCharacterDAO getDAO() throws DAOSysException {
    ProdCharacterDAO daoInstance = null;
    try {
      // Any lookup, instantiation or cast failure is rethrown as DAOSysException, keeping only the
      // message.
      daoInstance = (ProdCharacterDAO) Class.forName(className +
          IOMDAOUtils.getDbType()).newInstance();
    }
    catch (Exception e) {
      throw new DAOSysException(" ProdCharacterDAOFactory.getDAO: Exception " +
                                "while getting DAO type : \n" + e.getMessage());
    }
    return daoInstance;
  }
}
